/*
 * Adapter over AppInfo items that shows each item's title image through ImageLoader and, when
 * showPreviews is set, a background preview from its url. The preview comes from ImageLoader or
 * from Picasso depending on DebugSettings.useGlide. An item shows its checkbox and mask when
 * selection mode is on or its title equals selectedKey. Rows are recycled through ViewHolder.
 */
package app.themes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import droid.photokeypad.myphotokeyboard.cartoon.R;

import java.io.File;
import java.util.ArrayList;

import com.squareup.picasso.Picasso;

import belnobex.AppInfo;
import utils.DebugSettings;

public class ThemeListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<AppInfo> items;
    ImageLoader imageLoader;
    /**
     * Static and shared by every adapter instance; each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    String selectedKey;
    boolean selectionActive;//if selectionActive then every item shows its checkbox and mask
    boolean showPreviews;
    public ThemeListAdapter(final Activity a, ArrayList<AppInfo> items, String selected, boolean selectionActive, String pname, boolean showPreviews) {

        this.activity = a;
        this.items = items;
        this.showPreviews=showPreviews;
        // Every key this adapter passes to the loader is looked up in the assets of the pname
        // package on a file-cache miss.
        imageLoader=new ImageLoader(a,pname);
        selectedKey=selected;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        a.getPackageManager();
        activity.getResources().getDimension(R.dimen.subtheme_height);
        this.selectionActive=selectionActive;
    }

    public void setSelectionActive(boolean isActive){
        selectionActive=isActive;
        notifyDataSetChanged();
    }
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        // Picking a key ends selection mode, so only the matching item keeps its checkbox and
        // mask.
        selectionActive=false;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to items.
        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi=convertView;

        AppInfo appInfo = (AppInfo)getItem(position);

        // Only a fresh inflate builds a holder; recycled rows reuse the one stored in the view's
        // tag.
        if(convertView==null){
            vi = inflater.inflate(R.layout.sssub_theme_raw_item, null);
            holder = new ViewHolder();
            holder.thumbnail=vi.findViewById(R.id.imageView1);
            holder.backImage=vi.findViewById(R.id.imageViewBack);
            holder.mask=vi.findViewById(R.id.rl_black_mask);
            vi.setTag(holder);
        } else
            holder = (ViewHolder)vi.getTag();

        // selectedKey must not be null here, since equals is called on it.
        if(selectionActive||selectedKey.equals(appInfo.title)) {
            vi.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.VISIBLE);
        }
        else {
            vi.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
            holder.mask.setVisibility(View.GONE);
        }
        imageLoader.displayImage(appInfo.title, holder.thumbnail);

        if(showPreviews) {
            if (!DebugSettings.useGlide) {
                Log.d("main", "" + appInfo.url);
                imageLoader.displayImage(appInfo.url, holder.backImage);
            } else {
                // The url is treated as a local file path, scaled to the view's bounds and
                // center-cropped.
                Picasso.with(activity).load(new File(appInfo.url)).fit().centerCrop().into(holder.backImage);
            }
        }

        return vi;
    }

    public static class ViewHolder {
        ImageView thumbnail;
        ImageView backImage;
        View mask;
    }

}
