/*
 * Stores a soft reference per string key in a synchronized map, so get returns null both for an
 * unknown key and for a key whose bitmap the collector has reclaimed.
 */
package belnobex;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by key, held softly so that the system can reclaim them under memory pressure.
 */
public class MemoryCache {
	private Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public Bitmap get(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		return ref == null ? null : ref.get();
	}

	public void put(String key, Bitmap bitmap) {
		// A second put under the same key replaces the earlier reference.
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}
}
