// Stands for an image loader's configuration and its builder b_2: Universal Image Loader's ImageLoaderConfiguration.
package p3;

import android.content.Context;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {
	final ImageLoaderConfiguration c;

	d_2(ImageLoaderConfiguration c) {
		this.c = c;
	}

	public static class b_2 {
		final ImageLoaderConfiguration.Builder b;

		public b_2(Context context) {
			b = new ImageLoaderConfiguration.Builder(context);
		}

		public b_2 w(p3.b_2 options) {
			b.defaultDisplayImageOptions(options.o);
			return this;
		}

		public b_2 y(o3.c_2 cache) {
			b.memoryCache(cache);
			return this;
		}

		public d_2 v() {
			return new d_2(b.build());
		}
	}
}
