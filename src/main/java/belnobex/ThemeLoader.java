/*
 * Builds a fixed pool of five worker threads and keeps it, together with the context passed in.
 */
package belnobex;

import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeLoader {

	ExecutorService threadPool;
	Context context;

	public ThemeLoader(Context context) {
		new MemoryCache();
		Collections.synchronizedMap(new WeakHashMap<>());
		new Handler();
		new FileCache(context);
		this.threadPool = Executors.newFixedThreadPool(5);
		this.context = context;
		this.context.getAssets();
		this.context.getPackageManager();
	}
}
