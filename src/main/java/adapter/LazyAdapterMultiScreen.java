/*
 * Binds feed item maps to grid cells that show a title, a time line and a thumbnail, with the
 * thumbnail image loaded through the adapter's ImageDownloader from each item's image URL. The
 * constructors fix the thumbnail size, either the given w and h or WRAP_CONTENT for the slide
 * form, and that size is applied once, when a cell is inflated. The number of cells comes from
 * count rather than from the list. Each cell stores the item's link on the thumbnail and the whole
 * map on its master layout.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import master.MultiScreen;

public class LazyAdapterMultiScreen extends BaseAdapter {

    private Activity activity;
    private String[] data;
    private LayoutInflater inflater = null;
    /**
     * Default cell count, taken from MultiScreen.maxcount; among the constructors, only the
     * six-argument one overrides it.
     */
    public int count = MultiScreen.maxcount;
    private Typeface tf;
    private final ImageDownloader imageDownloader = new ImageDownloader();
    private boolean slide = false;
    private ArrayList<HashMap<Object, Object>> list;
    private int w = 0;
    private int h = 0;
    /**
     * Stays 0 unless a size constructor is used; the slide constructor sizes the thumb to its
     * picture.
     */
    private float multiplier = 0.0f;

    public LazyAdapterMultiScreen(Activity a, ArrayList<HashMap<Object, Object>> listdata, int wParams, int hParams, float multiplierParams) {
        activity = a;
        list = listdata;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        w = wParams;
        h = hParams;
        multiplier = multiplierParams;
    }

    public LazyAdapterMultiScreen(Activity a, ArrayList<HashMap<Object, Object>> listdata, int wParams, int hParams, float multiplierParams, int countParams) {
        activity = a;
        list = listdata;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        w = wParams;
        h = hParams;
        multiplier = multiplierParams;
        count=countParams;
    }

    /**
     * Leaves count at its default and sizes the thumbnail to WRAP_CONTENT in both directions.
     */
    public LazyAdapterMultiScreen(Activity a, ArrayList<HashMap<Object, Object>> listdata, boolean slideParams) {
        activity = a;
        list = listdata;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        slide = slideParams;
        w = h = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Returns count, independent of list.size(). Positions that the list does not cover throw
     * inside getView's try and leave the cell as it was inflated or last bound.
     */
    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.gridview_item, null);
            holder = new ViewHolder();
            holder.content = (TextView) vi.findViewById(R.id.content);
            holder.description = (TextView) vi.findViewById(R.id.description);
            holder.thumb = (ImageView) vi.findViewById(R.id.thumb);
            holder.master = (LinearLayout) vi.findViewById(R.id.master);
            // The size is set only here, at inflation, and a recycled cell keeps it; this works
            // because w and h are fixed for the adapter's lifetime.
            LinearLayout.LayoutParams imgPrm = new LinearLayout.LayoutParams(w, h);
            holder.thumb.setLayoutParams(imgPrm);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        try {
            HashMap<Object, Object> map = list.get(position);
            holder.content.setText(Html.fromHtml(map.get(RSSNode.Title).toString()));
            holder.description.setText(map.get(RSSNode.Time).toString());
            if (tf!=null)
                holder.content.setTypeface(tf);
            // These tags let code holding only the thumbnail or the master view read back the
            // item's link or its full map.
            holder.thumb.setTag(map.get(RSSNode.Link).toString());
            holder.master.setTag(map);
            String itemImageUrl = map.get(RSSNode.Image).toString();
            // Hands the image URL and the target view to the adapter's single ImageDownloader,
            // which all cells of this adapter share.
            imageDownloader.download(itemImageUrl, holder.thumb);
        } catch (Exception ex) {
        }
        return vi;
    }
}
