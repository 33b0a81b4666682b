/*
 * Binds a list of feed category maps to rows that show the title, with a marker image shown only
 * on the row whose link resolves to the adapter's current feed URL. Rows reuse their views through
 * a ViewHolder kept in the view's tag. Each bound map is stored on the title view, where code
 * holding only that view can read it back.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import asist.RSSPaths;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListViewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<Object, Object>> data;
    private LayoutInflater inflater = null;
    public int count = 20;
    private String RSSUrl = "";
    private String type = "";

    /**
     * RSSUrlParams is the URL that rows are compared against, and typeParams is written into every
     * map that getView binds.
     */
    public CategoryListViewAdapter(Activity a, ArrayList<HashMap<Object, Object>> d, String RSSUrlParams, String typeParams) {
        activity = a;
        data = d;
        RSSUrl = RSSUrlParams;
        type = typeParams;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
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
            vi = inflater.inflate(R.layout.list_item_categories, null);
            holder = new ViewHolder();

            holder.content = (TextView) vi.findViewById(R.id.content);
            holder.thumb = (ImageView) vi.findViewById(R.id.thumb);

            vi.setTag(holder);

        } else
            holder = (ViewHolder) vi.getTag();

        // Any exception, such as a map missing Link or Title, is swallowed, and the row keeps
        // whatever it was inflated or last bound with.
        try {
            HashMap<Object, Object> map = data.get(position);
            // This writes into the caller's map, so the shared data list carries the type once its
            // rows have been shown.
            map.put(RSSNode.Type, type);
            // The marker decision compares the adapter's RSSUrl with the item's link after the
            // link is passed through RSSPaths.urlSettings and then RSSPaths.url.
            String RSSUrlItem = RSSPaths.url(RSSPaths.urlSettings(map.get(RSSNode.Link).toString()));
            if (RSSUrlItem.equals(RSSUrl)) {
                holder.thumb.setVisibility(View.VISIBLE);
            } else {
                holder.thumb.setVisibility(View.GONE);
            }
            holder.content.setText(Html.fromHtml(map.get(RSSNode.Title).toString()));
            holder.content.setTag(map);
        } catch (Exception ex) {
        }

        return vi;
    }

}
