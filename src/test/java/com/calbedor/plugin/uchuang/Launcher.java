package com.calbedor.plugin.uchuang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: {@code mvn -B test -Dtest=Launcher [-Duri=autohome://articleplatform/home] [-Dactivity=<class>]
 * [-Dextras=k=v,k=v] [-Dvisits=2] [-Dshot=target/screen.png] [-Dahuser.id=1001 -Dahuser.name=小明 -Dahuser.token=token-1001]}.
 * Robolectric is the host: it creates the Application from the manifest and opens the Activity the intent resolves to;
 * the content stand-in server answers; the visible texts are printed and the screen is written as a PNG. The screen is
 * opened {@code visits} times, closing the one before, as a returning user does: cache-first screens (the home's channel
 * list) show the server's data from the second visit on.
 * (Its name keeps it out of the default test run.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: the 320x470 default hides the home's tab bar and feed
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri", "autohome://articleplatform/home")));
        String activity = System.getProperty("activity");
        if (activity != null && !activity.isEmpty()) {
            intent = new Intent().setClassName("com.calbedor.plugin.uchuang", activity);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity started = null;
        for (int visit = Integer.getInteger("visits", 2); visit > 0; visit--) {
            if (started != null) started.finish();
            started = Start.open(new Intent(intent)).get();
        }
        System.out.println("=== " + started.getClass().getName() + " ===");
        System.out.print(Start.screenText(started));
        File png = new File(System.getProperty("shot", "target/screen.png"));
        Start.shot(started, png);
        System.out.println("=== screen written to " + png.getPath() + " ===");
    }
}
