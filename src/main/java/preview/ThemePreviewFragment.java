package preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.cartoon.ThemesOnlineViewPagerActivity;

import imageloader.ImageLoader;

/**
 * One page of the online preview: the preview image at imageUrl. The first image to arrive ends
 * the loading dialog.
 */
public class ThemePreviewFragment extends c0.d_2 {
	String imageUrl;

	public void setPreviewData(String imageUrl, int index, String packageName) {
		this.imageUrl = imageUrl;
	}

	@Override
	public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(i());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.with(i()).load(imageUrl).into(imageView, new com.squareup.picasso.Callback() {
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
