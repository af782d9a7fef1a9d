// Stands for an image loader's memory cache: Universal Image Loader's WeakMemoryCache.
package o3;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c_2 extends WeakMemoryCache {
}
