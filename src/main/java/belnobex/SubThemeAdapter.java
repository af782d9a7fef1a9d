/*
 * Shows thumbnails from image URL strings and marks chosen ones with a checkbox icon and a dark
 * mask. A row is marked when showAll is on or its URL equals selectedItem. setShowAll toggles
 * marking of every row, while setSelectedItem picks one row and switches showAll off; both redraw
 * through notifyDataSetChanged. Picasso fits each image to its ImageView.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.cartoon.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public class SubThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> items;
	/**
	 * Static, so every instance shares it and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	String selectedItem;
	boolean showAll;

	public SubThemeAdapter(Activity a, ArrayList<String> items,
			String selectedItem, boolean showAl) {
		activity = a;
		this.items = items;
		this.selectedItem = selectedItem;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PackageManager pm = activity.getPackageManager();
		Resources r = activity.getResources();
		float bottombarheight = r.getDimension(R.dimen.subtheme_height);
		showAll = showAl;
	}

	/**
	 * selectedItem is left as it was, so turning showAll off brings back the single marked row.
	 */
	public void setShowAll(boolean show) {
		showAll = show;
		notifyDataSetChanged();
	}

	/**
	 * Picking an item always clears showAll, so only that item stays marked.
	 */
	public void setSelectedItem(String selected) {
		this.selectedItem = selected;
		showAll = false;
		notifyDataSetChanged();
	}

	public int getCount() {

		return items.size();

	}

	public Object getItem(int position) {
		// Returns the URL string itself, unlike getItemId, which returns the position.
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		ImageView thumb;
		View mask;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sssub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.thumb = convertView
					.findViewById(R.id.imageView1);
			holder.mask = convertView.findViewById(R.id.rl_black_mask);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches must set visibility, since a recycled row keeps whatever checkbox and mask
		// state its last item left.
		if (showAll || item.equals(selectedItem)) {
			final ImageView ivCheckBox = convertView
					.findViewById(R.id.iv_checkbox);
			ivCheckBox.setVisibility(View.VISIBLE);
			holder.mask.setVisibility(View.VISIBLE);
		} else {
			final ImageView ivCheckBox = convertView
					.findViewById(R.id.iv_checkbox);
			ivCheckBox.setVisibility(View.GONE);
			holder.mask.setVisibility(View.GONE);
		}

		// fit() waits until the ImageView has been measured, then scales the image to its bounds.
		Picasso.with(activity).load(item).fit()
				.into(holder.thumb);
		convertView.setTag(holder);
		return convertView;
	}

}
