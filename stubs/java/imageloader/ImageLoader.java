// Stands for an image loader's entry point (with/load/resize/fit/into): hands on to Picasso.
package imageloader;

import android.content.Context;
import com.squareup.picasso.Picasso;

public class ImageLoader {
	public static Picasso with(Context context) {
		return Picasso.with(context);
	}
}
