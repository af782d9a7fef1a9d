/*
 * Loads album thumbnails into ImageViews off the UI thread. displayImage records the url each view
 * now wants, then shows a memory-cached bitmap at once or queues a PhotosLoader on a pool of five
 * threads. The loader tries the file cache first, then a PNG under "albums/" in another installed
 * app's assets. It puts the result in the memory cache and posts a BitmapDisplayer to the handler.
 * Loader and displayer both check urlByView, so a view rebound to another url keeps its newer
 * image.
 */
package belnobex;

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

public class AlbumImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	/**
	 * Maps each view to the url it last asked for; a later displayImage replaces it. The keys are
	 * weak, so views can still be collected, and the map is synchronized because pool threads read
	 * it while the UI thread writes it.
	 */
	private Map<ImageView, String> urlByView = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executor;
	/**
	 * A Handler built with no arguments binds to the looper of the constructing thread, so posted
	 * displayers reach the UI only if this loader is built on the UI thread.
	 */
	Handler handler = new Handler();
	Context context;
	PackageManager packageManager;
	Resources remoteResources;

	/**
	 * masterApp names the package whose assets hold the albums. If it is not installed,
	 * remoteResources stays null, the asset read in getBitmap throws, and the loader yields null
	 * bitmaps.
	 */
	public AlbumImageLoader(Context context, String masterApp) {
		this.fileCache = new FileCache(context);
		this.executor = Executors.newFixedThreadPool(5);
		this.context = context;
		context.getAssets();
		this.packageManager = this.context.getPackageManager();
		try {
			this.remoteResources = packageManager
					.getResourcesForApplication(masterApp);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the file cache first, then the asset. Any Throwable, including a NullPointerException
	 * from a missing remoteResources, ends in null. An OutOfMemoryError also empties the memory
	 * cache to free room for later loads.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap cachedBitmap = decodeFile(this.fileCache.getCacheFile(url));
		if (cachedBitmap != null)
			return cachedBitmap;
		try {
			InputStream stream = this.remoteResources.getAssets().open("albums/" + url + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.d("main", "ex: " + e);
			if ((e instanceof OutOfMemoryError))
				this.memoryCache.clear();
		}
		return null;
	}

	/**
	 * Reads only the bounds on the first pass, then picks a power-of-two sample size. For 300x200:
	 * halves to 150x100 at scale 2, then 75/50 would drop below 70, so it decodes with
	 * inSampleSize 2. A missing file returns null quietly as a cache miss.
	 */
	private Bitmap decodeFile(File file) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(file);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			int width = options.outWidth;
			int height = options.outHeight;
			int scale = 1;
			// Halve the size until either side would drop below 70 px
			while (true) {
				if ((width / 2 < 70) || (height / 2 < 70)) {
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					decodeOptions.inSampleSize = scale;
					FileInputStream input = new FileInputStream(
							file);
					Bitmap bitmap = BitmapFactory.decodeStream(
							input, null, decodeOptions);
					input.close();
					return bitmap;
				}
				width /= 2;
				height /= 2;
				scale *= 2;
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void queuePhoto(String url, ImageView imageView) {
		PhotosLoader loader = new PhotosLoader(new PhotoToLoad(
				url, imageView));
		this.executor.submit(loader);
	}

	/**
	 * The url is recorded before anything else, so a job still running for this view's old url
	 * sees itself as stale. setImageResource(0) blanks the view while the new image loads.
	 */
	public void displayImage(String url, ImageView imageView) {
		this.urlByView.put(imageView, url);
		Bitmap bitmap = this.memoryCache.get(url);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else {
			queuePhoto(url, imageView);
			imageView.setImageResource(0);
		}
	}

	/**
	 * True when the view now wants another url or has no entry, meaning this job's result must not
	 * be shown.
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		String url = this.urlByView.get(photoToLoad.imageView);
		return (url == null) || (!url.equals(photoToLoad.url));
	}

	/**
	 * Runs on the handler's thread and checks reuse again, because the view may have been rebound
	 * between the post and this run. A null bitmap blanks the view.
	 */
	class BitmapDisplayer implements Runnable {
		PhotoToLoad photoToLoad;
		Bitmap bitmap;

		public BitmapDisplayer(Bitmap bitmap,
				PhotoToLoad photoToLoad) {
			this.bitmap = bitmap;
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (imageViewReused(this.photoToLoad))
				return;
			if (this.bitmap != null) {
				photoToLoad.imageView.setImageBitmap(this.bitmap);
				return;
			} else {
				photoToLoad.imageView.setImageResource(0);
				return;
			}
		}
	}

	/**
	 * Runs on a pool thread. It checks reuse before loading to skip needless work and again after,
	 * since decoding takes time. The result, null included, goes to memoryCache.put. Any Throwable
	 * is only logged, so one failure does not end the pool thread.
	 */
	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			try {
				if (AlbumImageLoader.this.imageViewReused(this.photoToLoad))
					return;
				Bitmap bitmap = AlbumImageLoader.this
						.getBitmap(this.photoToLoad.url);
				AlbumImageLoader.this.memoryCache.put(this.photoToLoad.url,
						bitmap);
				if (AlbumImageLoader.this.imageViewReused(this.photoToLoad))
					return;
				BitmapDisplayer displayer = new BitmapDisplayer(
						bitmap, this.photoToLoad);
				AlbumImageLoader.this.handler.post(displayer);
				return;
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private class PhotoToLoad {
		public ImageView imageView;
		public String url;

		public PhotoToLoad(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}
}
