// Stands for an image loader's singleton (a() gets it, b(config) initialises it): Universal Image Loader's ImageLoader.
package p3;

import com.nostra13.universalimageloader.core.ImageLoader;

public class c_2 {
	static final c_2 I = new c_2();

	public static c_2 a() {
		return I;
	}

	public void b(d_2 config) {
		ImageLoader.getInstance().init(config.c);
	}
}
