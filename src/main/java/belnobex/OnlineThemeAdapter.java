/*
 * Backs a list or grid of OnlineTheme entries, each row showing a remote thumbnail loaded by
 * Picasso and a title in a font taken from assets. The constructor reads the pixel size of the
 * frame drawable, and every thumbnail is resized to that width and height. getView reuses rows
 * through a ViewHolder stored as the row's tag.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.cartoon.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import theme.ThemeStartup;

public class OnlineThemeAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<OnlineTheme> items;
	/**
	 * Static, so all instances share it and each constructor replaces it with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	int itemWidth;
	Typeface typeface;

	int itemHeight;

	/**
	 * The list is kept by reference; changes to it show only after notifyDataSetChanged.
	 */
	public OnlineThemeAdapter(Activity a, ArrayList<OnlineTheme> items) {
		activity = a;
		this.items = items;
		ThemeStartup.getInstance();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(a.getAssets(),
				"fontstyle/rob.ttf");

		// only the frame's size is read, the bitmap itself is not decoded
		BitmapFactory.Options dimensions = new BitmapFactory.Options();
		dimensions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(a.getResources(), R.drawable.theme_item_frame, dimensions);
		itemWidth = dimensions.outWidth;
		itemHeight = dimensions.outHeight;
		FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(itemWidth,
				itemHeight);

	}

	public int getCount() {

		return items.size();

	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		ImageView thumb;
		TextView title;

	}

	/**
	 * New rows are inflated and their views looked up once, while recycled rows get them back from
	 * the tag set at the end of each call. Picasso replaces any pending load for a reused
	 * ImageView, so a scrolled row does not end up showing another item's image.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OnlineTheme item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ssonline_raw_item, null);
			holder = new ViewHolder();
			holder.thumb = convertView
					.findViewById(R.id.imageView1);
			holder.title = convertView
					.findViewById(R.id.textView1);
			holder.title.setTypeface(typeface);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Picasso.with(activity).load(item.imageUrl)
				.resize(itemWidth, itemHeight).into(holder.thumb);

		// Concatenating with "" shows a null title as the text "null" instead of throwing.
		holder.title.setText("" + item.title);
		convertView.setTag(holder);
		return convertView;
	}




}
