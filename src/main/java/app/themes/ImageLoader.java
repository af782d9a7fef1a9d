/*
 * Loads bitmaps for ImageViews off the UI thread and posts them back through a Handler.
 * displayImage records the latest key for each view in a synchronized weak map. It then shows a
 * memory-cache hit at once, or queues a PhotosLoader on a five-thread pool. The loader first
 * decodes a downsampled copy from the file cache, then falls back to the assets of the package
 * whose Resources the constructor fetched. It stores the result in the memory cache and posts a
 * BitmapDisplayer. isImageViewReused is checked before loading, after loading and again on the UI
 * thread, so a recycled view only ever shows the bitmap for its most recent key.
 */
package app.themes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import belnobex.FileCache;
import belnobex.MemoryCache;

public class ImageLoader {

    MemoryCache memoryCache=new MemoryCache();
    FileCache fileCache;
    private Map<ImageView, String> imageViews= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;
    /**
     * Handler() binds to the looper of the constructing thread, so the loader must be built on the
     * UI thread for displays to land there.
     */
    Handler handler=new Handler();//handler to display images in UI thread
    Resources resources;
    PackageManager packageManager;
    Context context;
    public ImageLoader(Context context, String pname){
        fileCache=new FileCache(context);
        executor=Executors.newFixedThreadPool(5);
        this.context=context;
        context.getAssets();
        packageManager=this.context.getPackageManager();
        try {
            // If the package is not found, resources stays null, and any later asset fallback
            // throws inside loadBitmap's catch and yields null.
            resources=packageManager.getResourcesForApplication(pname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions without allocating pixels; the stream is
            // consumed, so a second stream is opened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves while both halves stay at least 70. Example: 500x300 goes to 250x150 (scale
            // 2), then 125x75 (scale 4), then stops since 62<70, so inSampleSize is 4. A non-image
            // gives outWidth -1, which breaks at once with scale 1.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream stream2=new FileInputStream(f);
            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch(IOException e){
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap loadBitmap(String ser){
        File f= fileCache.getCacheFile(ser);

        //from file cache
        Bitmap b = decodeFile(f);
        if(b!=null)
            return b;

        //from the theme package's assets
        try {
            // The key is used as an asset path inside the other package, decoded at full size with
            // no sampling.
            InputStream stream = resources.getAssets().open(ser);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Throwable ex){
            ex.printStackTrace();
            Log.d("main", "ex: " + ex);
            // On OutOfMemoryError the memory cache is emptied to free space, and this request
            // still returns null.
            if(ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    private void queuePhoto(String url, ImageView imageView)
    {
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        executor.submit(new PhotosLoader(p));
    }

    public void displayImage(String url, ImageView imageView)
    {
        // Recorded before the cache check, so a loader still running for this view's previous key
        // will see a mismatch and drop its result.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else
        {
            queuePhoto(url, imageView);
            // Resource id 0 leaves the view without a drawable while the queued load runs.
            imageView.setImageResource(0);
        }
    }

    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public PhotoToLoad(String u, ImageView i){
            url=u;
            imageView=i;
        }
    }

    class PhotosLoader implements Runnable {
        PhotoToLoad photo;

        PhotosLoader(PhotoToLoad photo) {
            this.photo = photo;
        }

        @Override
        public void run() {
            try {
                if (isImageViewReused(photo))
                    return;
                Bitmap bmp = loadBitmap(photo.url);

                // Cached even if the view has since been rebound, so a later request for the same
                // key hits memory.
                memoryCache.put(photo.url, bmp);
                if (isImageViewReused(photo))
                    return;
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photo);
                handler.post(bd);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    boolean isImageViewReused(PhotoToLoad photoToLoad)
    {
        String tag=imageViews.get(photoToLoad.imageView);
        // True when the view has no recorded key or a different one. Example: view bound to
        // "a.png" then "b.png" makes the "a.png" loader return true.
        if(tag==null||!tag.equals(photoToLoad.url))
            return true;
        return false;
    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photo;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photo=p;}
        public void run()
        {
            // Checked again on the UI thread because the view may be rebound between post and run.
            if(isImageViewReused(photo))
                return;
            if(bitmap!=null)
                photo.imageView.setImageBitmap(bitmap);
            else
                photo.imageView.setImageResource(0);
        }
    }
}
