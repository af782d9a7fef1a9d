/*
 * Loads a bitmap for one key in the background and sets it on an ImageView when done.
 * doInBackground tries this task's memoryCache first. It then tries a FileCache file named by the
 * key, decoded downsampled toward 70 px. Last it tries the album_icon drawable of the installed
 * app whose package name is the key. The ImageView is held weakly, so a view that is gone by then
 * is skipped.
 */
package belnobex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

    Resources packageResources;
    PackageManager packageManager;
    /**
     * A new instance per task; loadFromPackage is the only method here that puts bitmaps into it.
     */
    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    private final WeakReference<ImageView> imageViewReference;
    private String currentUrl = "";
    Context context;

    public ThumbnailLoadTask(Context context, ImageView imageView) {
        this.context = context;
        fileCache = new FileCache(context);
        packageManager = context.getPackageManager();
        imageViewReference = new WeakReference<>(imageView);
    }

    /**
     * Treats packageUrl as an installed package name and returns that package's album_icon
     * drawable as a bitmap. An unknown package, a missing resource (getIdentifier returns 0, which
     * getDrawable rejects) or a drawable that is not a BitmapDrawable all end in null.
     */
    private Bitmap loadFromPackage(Resources resources, String packageUrl, int reqWidth, int reqHeight) {
        try {
            packageResources = packageManager.getResourcesForApplication(packageUrl);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        int resId = packageResources.getIdentifier("album_icon",
                "drawable", packageUrl);
        try {
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = packageResources.getDrawable(resId, context.getTheme());
            } else {
                drawable = packageResources.getDrawable(resId);
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            memoryCache.put(packageUrl, bitmap);
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d("main", "ex: " + e);
            // An OutOfMemoryError also empties the memory cache before null is returned.
            if (e instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    /**
     * Decodes in two passes: bounds only, then pixels with a power-of-two inSampleSize. A missing
     * file quietly gives null.
     */
    private Bitmap decodeSampledFile(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream inStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inStream, null, o);
            inStream.close();

            int REQUIRED_WIDTH = 70;
            int REQUIRED_HEIGHT = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;

            // Halves while both halves stay at least 70: 300x200 becomes 150x100 with scale 2,
            // then 75x50 stops the loop since 50 < 70. An undecodable file leaves outWidth at -1,
            // so scale stays 1 and the second decode returns null.
            while (true) {
                if (width_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HEIGHT) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            FileInputStream inStream2 = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inStream2, null, o2);
            inStream2.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * params[0] is required, so a call with no arguments throws. Memory, file and package are
     * tried in that order, each only when the previous one gave null.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        currentUrl = params[0];
        Bitmap memoryBitmap = null;
        memoryBitmap = memoryCache.get(currentUrl);
        if (memoryBitmap != null) {
            Log.d("main", currentUrl + "   Load from cache");
            return memoryBitmap;
        } else {
            File f = fileCache.getCacheFile(currentUrl);
            Bitmap bmp = decodeSampledFile(f);
            if (bmp != null) {
                Log.d("main", currentUrl + "   Load from filecache");
                return bmp;
            } else {
                bmp = loadFromPackage(context.getResources(), currentUrl, 100, 100);
                return bmp;
            }
        }
    }

    /**
     * Runs on the UI thread; a null bitmap or a collected ImageView leaves the view unchanged.
     */
    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
