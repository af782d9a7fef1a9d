// Stands for an obfuscated image loader (p loader, k/j load, f fit, b centre crop, d into): hands on to Picasso.
package x3;

import android.content.Context;
import android.widget.ImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.io.File;

public class t_2 {
	final Picasso p;

	t_2(Picasso p) {
		this.p = p;
	}

	public static t_2 p(Context context) {
		return new t_2(Picasso.with(context));
	}

	public a k(String uri) {
		return new a(p.load(uri));
	}

	public a j(File file) {
		return new a(p.load(file));
	}

	public static class a {
		final RequestCreator r;

		a(RequestCreator r) {
			this.r = r;
		}

		public a f() {
			r.fit();
			return this;
		}

		public a b() {
			r.fit().centerCrop();
			return this;
		}

		public void d(ImageView view) {
			r.into(view);
		}
	}
}
