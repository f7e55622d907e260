#!/bin/bash
# Unpacks the support-library AARs (classes into target/classes), then links the plug-in's resources
# with theirs (and stubs/res) into R classes and a resource APK that Robolectric reads.
set -e
T="$1"; S=(); P=()
mkdir -p "$T/classes"
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); P+=("$(grep -ao 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
[ -d stubs/res ] && S=(-S stubs/res "${S[@]}")
EXTRA=$(IFS=:; echo "${P[*]}")
ASSETS=()
if [ -d src/main/h5 ]; then
  rm -rf "$T/assets"; mkdir -p "$T/assets"
  (cd src/main/h5 && zip -qr "$T/assets/cgc.zip" .)
  ASSETS=(-A "$T/assets")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.calbedor.plugin.uchuang
P
