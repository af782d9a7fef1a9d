/*
 * Pager adapter that creates one page per image name. Each page inflates sspager_item and loads
 * its image from the tutorial folder of the app's assets with Picasso. Pages are added to the
 * container when created and removed when destroyed, and the page view is itself the key object
 * the pager tracks.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

class TutorialPagerAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflater;

	ArrayList<String> imageNames;

	public TutorialPagerAdapter(Context context, ArrayList<String> imgNames) {
		this.context = context;
		this.imageNames = imgNames;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return imageNames.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check against the view returned by instantiateItem. The cast requires the
		// root of sspager_item to be a LinearLayout; any other root throws ClassCastException.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.sspager_item, container,
				false);

		ImageView imageView = itemView.findViewById(R.id.imageView);

		Picasso.with(context).load("file:///android_asset/tutorial/" + imageNames.get(position).trim())
				.into(imageView);
		// instantiateItem must attach the page to the container itself, because ViewPager does not
		// add the returned view.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
}
