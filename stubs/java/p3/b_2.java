// Stands for an image loader's display options and their builder b_3: Universal Image Loader's DisplayImageOptions.
package p3;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class b_2 {
	final DisplayImageOptions o;

	b_2(DisplayImageOptions o) {
		this.o = o;
	}

	public static class b_3 {
		final DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();

		public b_3 w(boolean inMemory) {
			b.cacheInMemory(inMemory);
			return this;
		}

		public b_3 x(q3.a_2 scale) {
			b.imageScaleType(ImageScaleType.valueOf(scale.name()));
			return this;
		}

		public b_3 v(boolean onDisk) {
			b.cacheOnDisk(onDisk);
			return this;
		}

		public b_3 t(Bitmap.Config config) {
			b.bitmapConfig(config);
			return this;
		}

		public b_2 u() {
			return new b_2(b.build());
		}
	}
}
