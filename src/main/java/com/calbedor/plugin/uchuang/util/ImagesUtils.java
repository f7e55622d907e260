/*
 * Image helpers that decode, rotate, scale, crop and save bitmaps, and render views into bitmaps.
 * Path methods read files from disk or the network into bitmaps. The transform methods build new
 * bitmaps with a Matrix, and rotate and scaleBitmap recycle their input once they have a distinct
 * result. The save methods write bitmaps under external storage and return the path written.
 * getExifOrientation returns a degree that rotate and savePcitureForRaw can use. All of the
 * methods are static, and none of them share state.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.constant.CommonPageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagesUtils {
    private static final String TAG = ImagesUtils.class.getSimpleName();

    /**
     * Opens the file and decodes it through its file descriptor. A missing file, an I/O error or
     * an OutOfMemoryError each return null instead of throwing, and the stream is closed in the
     * finally block on every path.
     */
    public static Bitmap getRawBitmap(String imgurl) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;                     //Disable Dithering mode
        opts.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
        opts.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        Bitmap bitmap= null;
        FileInputStream fs = null;
        File file = new File(imgurl);
        try {
            fs = new FileInputStream(file);

            if(fs != null) bitmap = AHBitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        } finally{
            if(fs!=null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The file name comes from getPhotoFileName and sits under the publish raw photo directory.
     * The screen width and 600 are passed to ImageUtils.saveCache as they are, and its return
     * value is handed back unchanged.
     */
    public static String saveCacheForRaw(Context context, Bitmap res) {
        String photoNmae = getPhotoFileName();
        String path =  DiskUtil.SaveDir.getSDCARDPublishRawPhoto() + File.separator + photoNmae;
        return ImageUtils.saveCache(res, path, ScreenUtils.getScreenWidth(context), 600);
    }

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG a literal prefix, and the milliseconds field keeps names distinct
        // unless two calls fall in the same millisecond, in which case they get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");
        return dateFormat.format(date) + ".jpg";

    }

    /**
     * degree 角度
     **/
    public static Bitmap rotate(int degree, Bitmap bm) {
        Matrix m = new Matrix();
        // Returns null when bm is null or degree is 0, so a caller that gets 0 from
        // getExifOrientation must keep its own bitmap.
        if (bm == null || degree == 0) {
            return null;
        }
        m.setRotate(degree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        Bitmap newBitmap = null;
        try {
            newBitmap = AHBitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            // createBitmap may return the source itself when nothing changes. The input is
            // recycled only when a new bitmap was made, so the caller must not touch bm after a
            // successful rotation. On OutOfMemoryError the result is null and bm stays usable.
            if (bm != newBitmap) {
                bm.recycle();
                System.gc();
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return newBitmap;
    }

    public static int[] getBitmapSize(String pathName) {
        int[] sizes = new int[2];
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated. If the file can't be decoded,
        // BitmapFactory leaves outWidth and outHeight at -1, and that is what the array holds.
        opt.inJustDecodeBounds =true;
        AHBitmapFactory.decodeFile(pathName, opt);
        sizes[0] = opt.outWidth;
        sizes[1] = opt.outHeight;
        return sizes;
    }

    public static int getRecId(Context context, String recName) {
        return getRecId(context, recName, "drawable");
    }

    /**
     * An empty name returns 0 without a lookup. getIdentifier also returns 0 when nothing matches.
     * The package is fixed, so the lookup searches the plugin's resources whatever package the
     * context belongs to.
     */
    public static int getRecId(Context context, String recName, String defType) {
        if(TextUtils.isEmpty(recName)) return 0;
        return context.getResources().getIdentifier(recName, defType, "com.calbedor.plugin.uchuang");
    }

    public static void setBackground(View imageView, Drawable drawable){
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.setBackground(drawable);
        }else{
            imageView.setBackground(drawable);
        }
    }

    /**
     * 通过网络获取图像
     */
	public static Bitmap getBitmapFormNet(String imageUrl) {
        // Blocking download. On the main thread Android throws NetworkOnMainThreadException, and
        // the broad catch turns that into a null return, just as it does for a bad URL or
        // undecodable data.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL aURL = new URL(imageUrl);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bitmap = AHBitmapFactory.decodeStream(is);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 将图片放大
     *
     * @param bitmap 原图
     * @param sx     水平放大的倍数
     * @param sy     垂直放大的倍数
     * @return Bitmap 放大后的图像
     */
    public static Bitmap bitmapScaleBig(Bitmap bitmap, float sx, float sy) {
        // Factors below 1 shrink the image. Filtering is on, and the source bitmap is neither
        // changed nor recycled.
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // 创建新图像
        Bitmap dstbmp = AHBitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return dstbmp;
    }

    /**
     * 截取一部分图像
     *
     * @param bitmap  原图
     * @param startX  开始截取的X方法坐标
     * @param startY  开始截取的y方法坐标
     * @param boundsX 截取的宽度
     * @param boundsY 截取的高度
     * @return Bitmap 截图后的图片
     */
    public static Bitmap cutBitmapBaseCoordinate(Bitmap bitmap, int startX, int startY, int boundsX, int boundsY) {
        // createBitmap throws IllegalArgumentException when the region runs past the source edges,
        // for example startX 50 with boundsX 100 on a 120-pixel-wide bitmap. That exception is
        // caught, and null is returned.
        Bitmap resBitmap = null;
        try {
            resBitmap = AHBitmap.createBitmap(bitmap, startX, startY, boundsX, boundsY);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return resBitmap;
    }

    /**
     * 缩小图片
     *
     * @param image  需要调节的图片
     * @param maxKbyte 期望的最大KB
     * @return bitmap 处理后的图片
     */
    public static Bitmap scaleBitmap(Bitmap image, int maxKbyte){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.PNG, 80, baos);
        // The byte size scales with the area, so the side factor is the square root of the target
        // ratio. With maxKbyte 100 and a 409600-byte PNG, 102400/409600 is 0.25 and the root is
        // 0.5, which halves each side. min caps the factor at 1 so that an image already small
        // enough is never enlarged.
        float linearZoom = Math.min(1f, (float) Math.sqrt(((float) maxKbyte*1024) / baos.toByteArray().length));
        Matrix matrix = new Matrix();  
        matrix.setScale(linearZoom, linearZoom);  
        Bitmap linearZoomBitmap = AHBitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),  
                matrix, true);
        baos.reset();
        linearZoomBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        // The area estimate is not exact, so each pass shrinks both sides by 10% and compresses
        // again until the PNG fits. Each pass allocates a new bitmap, and the bitmap of the
        // previous pass is not recycled.
        while(baos.toByteArray().length > maxKbyte*1024){
        	matrix.setScale(0.9f, 0.9f);  
            linearZoomBitmap = AHBitmap.createBitmap(linearZoomBitmap, 0, 0, linearZoomBitmap.getWidth(), linearZoomBitmap.getHeight(),  
                    matrix, true);
            baos.reset();
            linearZoomBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        }
        
        // The input is recycled here unless it is the returned bitmap, so the caller must not reuse it.
        if(image != null && image != linearZoomBitmap && !image.isRecycled()){
        	image.recycle();
        }
        
        return linearZoomBitmap;
    }
    
    /**
     * 保存图片到相册
     * @param context 上下文相关
     * @param bmp 图片位图源
     * @return 图片存储路径
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // The folder sits directly under the external storage root. If mkdir fails, the
        // FileOutputStream constructor throws FileNotFoundException and the method returns null.
        File appDir = new File(Environment.getExternalStorageDirectory(), "chejiahao");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names are the current milliseconds, so two saves in the same millisecond write to the
        // same file. JPEG at quality 100 drops any alpha channel.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	return null;
        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return file.getAbsolutePath();
    }
    
    
    public static void deleteCropImg(){
        // Targets the same folder that saveImageToGallery writes into. The boolean result of
        // delete is not checked.
        File appDir = new File(Environment.getExternalStorageDirectory(), "chejiahao");
        if (appDir.exists()) {
            appDir.delete();
        }
    }

    /**
     * 获取图片旋转角度
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            // An unreadable file leaves exif null, and the method returns 0.
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {

        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // Only the three pure rotation tags map to a degree. Flipped, transposed, normal
                // or missing orientations all give 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return degree;
    }

    public static String savePcitureForRaw(Context context, int rotateAngle, String originPicture){
        String picturePath = null;
        Bitmap orientedBitmap = null;
        Bitmap bitmap = ImageUtils.getBitmap(originPicture, rotateAngle % 90);
        if(bitmap != null){
            // When the angle is 0 the decoded bitmap is used as it is, so exactly one bitmap is
            // saved and then recycled.
            if (rotateAngle != 0)
                orientedBitmap = ImageUtils.rotate(bitmap, rotateAngle);
            else
                orientedBitmap = bitmap;

            picturePath = saveCacheForRaw(context, orientedBitmap);

            if(!orientedBitmap.isRecycled()){
                orientedBitmap.recycle();
            }
        }
        // If decoding failed or saving returned an empty path, the caller gets the original path
        // back, so the result is never empty unless originPicture was.
        if(TextUtils.isEmpty(picturePath)){
            picturePath = originPicture;
        }

        return picturePath;
    }

    /**
     * @decription 将布局转换成Bitmap
     */
    public static Bitmap getBitmapFromXml( Context context , final View view, int pageType){
        Bitmap bitmap = createBitmap(context,view, pageType);
        return bitmap;
    }


    private static Bitmap createBitmap( Context context ,View v, int pageType ) {

        // The measure uses exact screen dimensions. The layout then forces the height to
        // width*16/9, so a measured width of 1080 gives a 1080x1920 bitmap, whatever the screen
        // height is.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context),
                    View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context),
                    View.MeasureSpec.EXACTLY));

        //整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredWidth()*16/9);
        int measuredWidth = v.getWidth();
        int measuredHeight = v.getHeight();

        Bitmap bitmap = AHBitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        //Canvas背景 ，不能是透明
        boolean sharePageType = (pageType != CommonPageType.DriverGuideList.value() && pageType != CommonPageType.DriverGuideImmersiveVideo.value());
        //判断加载的view当前的类型
        if(sharePageType){
            canvas.drawColor(context.getResources().getColor(R.color.new_color06));
        }

        // Lays the view out again with the same bounds right before drawing, so the drawing
        // matches the bitmap size.
        v.layout(0, 0, measuredWidth, measuredHeight);

        //把view上的东西都画到画布上
        v.draw(canvas);

        return bitmap;
    }

 /**
  * Halves both sides, so 1080x1920 becomes 540x960, a quarter of the pixels. The input is not
  * recycled.
  */
 public static Bitmap matrix(Bitmap bit){
    Matrix matrix = new Matrix();
    matrix.setScale(0.5f, 0.5f);
    Bitmap bitmap = AHBitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(),matrix, true);
    return  bitmap;
    }

    /**
     * @decription 将布局转换成Bitmap
     */
    public static Bitmap getScreenBitmapFromXml(Context context, final View view) {
        Bitmap bitmap = createScreenBitmap(context, view);
        return bitmap;
    }


    private static Bitmap createScreenBitmap(Context context, View v) {

        v.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context),
                        View.MeasureSpec.EXACTLY));

        //整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, ScreenUtils.dip2px(context, 355), ScreenUtils.dip2px(context,499));
        int measuredWidth = v.getWidth();
        int measuredHeight = v.getHeight();

        // RGB_565 has no alpha channel. The opaque fill below gives the areas the view leaves
        // transparent a defined color.
        Bitmap bitmap = AHBitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        //Canvas背景 ，不能是透明
        int color = context.getResources().getColor(R.color.new_c_a4);
        canvas.drawColor(color);
        v.layout(0, 0, measuredWidth, measuredHeight);
        //把view上的东西都画到画布上
        v.draw(canvas);

        return bitmap;
    }
    /**
     * Returns null for a null view. Otherwise the view is measured at screen size, laid out at the
     * given w by h, and given 10 dp of side padding before the drawing cache is built. The
     * returned bitmap belongs to the view's drawing cache, not to the caller.
     */
    public static Bitmap baseViewCreatBitmap(Context context, View view, final int w, final int h){
        Bitmap b = null;
        if(view == null)
            return b;
        view.setDrawingCacheEnabled(true);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.setPadding(ScreenUtils.dip2px(context, 10), 0, ScreenUtils.dip2px(context, 10), 0);
        view.buildDrawingCache();
        b = view.getDrawingCache();
        return b;
    }
}
