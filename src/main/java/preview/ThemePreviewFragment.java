/*
 * setPreviewData must run before the view is created, because onCreateView loads whatever imageUrl
 * holds at that moment into a new full-page image view. Only the URL is kept; the index and
 * package arguments are dropped.
 */
package preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import droid.photokeypad.myphotokeyboard.cartoon.ThemesOnlineViewPagerActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * One page of the online preview: the preview image at imageUrl. The first image to arrive ends
 * the loading dialog.
 */
public class ThemePreviewFragment extends Fragment {
	String imageUrl;

	public void setPreviewData(String imageUrl, int index, String packageName) {
		this.imageUrl = imageUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A failed load does nothing here, so this page leaves the loading dialog open.
		Picasso.with(getActivity()).load(imageUrl).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				ThemesOnlineViewPagerActivity.dismissLoadingDialog();
			}

			@Override
			public void onError() {
			}
		});
		return imageView;
	}
}
