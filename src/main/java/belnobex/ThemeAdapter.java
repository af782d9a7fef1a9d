/*
 * Adapts a list of ThemeItem to grid cells, each a thumbnail plus a check mark that shows only for
 * the item whose name equals AdPrefs.folderName. The item's type picks the thumbnail source:
 * Picasso for an asset URL, AlbumImageLoader for an album name, or a ThumbnailLoadTask for a
 * package name. Recycled cells keep their child views in a ViewHolder tag.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import droid.photokeypad.myphotokeyboard.cartoon.R;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ThemeItem> items;
	/**
	 * Static, so it is shared by every adapter, and each new adapter replaces it.
	 */
	private static LayoutInflater inflater = null;
	public AlbumImageLoader imageLoader;
	String selectedTheme;
	
	ThumbnailLoadTask currentTask;

	public ThemeAdapter(Activity a, ArrayList<ThemeItem> items,
						String selectedTheme) {
		this.activity = a;
		this.items = items;
		// Read once here, so a later change to AdPrefs.folderName shows only after a new adapter
		// is built.
		this.selectedTheme = AdPrefs.folderName;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new ThemeLoader(activity.getApplicationContext());
		imageLoader = new AlbumImageLoader(activity.getApplicationContext(), activity.getResources().getString(R.string.master_app_package));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the ThemeItem.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ThemeItem item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ssraw_item_themes, null);
			holder = new ViewHolder();
			holder.thumbnail = convertView
					.findViewById(R.id.btnAlbum);
			holder.checkBox = convertView
					.findViewById(R.id.ivCheckBox);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// Cells are recycled, so the check mark must be set both ways or an old cell keeps its
		// earlier state.
		if (item.name.equals(this.selectedTheme)) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// 0: bundled asset icon, 1: album from the master app, 2: installed theme package
		switch (item.type) {
		case 0:
			Picasso.with(activity).load(item.name).fit().into(holder.thumbnail);
			break;
		case 1:
			imageLoader.displayImage(item.name, holder.thumbnail);
			break;
		case 2:
			// A new task is made for each bind; currentTask keeps only the latest one.
			currentTask = new ThumbnailLoadTask(activity, holder.thumbnail);
			currentTask.execute(new String[] { item.name });
			break;
		default:
			break;
		}
		return convertView;
	}
	
	public static class ViewHolder {
		ImageView thumbnail;
		ImageView checkBox;
	}
}
