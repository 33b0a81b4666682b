/*
 * Binds a plain list of hash maps into list_item rows through ViewHolder, one map per row. A row
 * whose Link equals Static.Settings shows the settings frame in place of the text view; every
 * other row shows its Title. The row count is always the list size, and each row's map goes on its
 * content view's tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import asist.Static;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter 
{
    private Activity activity;
    private ArrayList<HashMap<Object, Object>> data;
    private LayoutInflater inflater=null;
	
    public ListViewAdapter(Activity a, 
    	ArrayList<HashMap<Object, Object>> listdata) 
	{
        activity = a;
		data=listdata;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
    }

    public int getCount() 
	{
        // There is no count override here; an empty list gives no rows.
        return data.size();
    }

    public Object getItem(int position) 
	{
        return position;
    }

    public long getItemId(int position) 
	{
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) 
	{
        View vi=convertView;
        ViewHolder holder;
        // Only new rows inflate and look up their children; recycled rows get their holder back
        // from the tag.
        if(convertView==null)
		{
            vi=inflater.inflate(R.layout.list_item, null);
            holder=new ViewHolder();
            holder.content=(TextView)vi.findViewById(R.id.content);
            holder.frame=(FrameLayout)vi.findViewById(R.id.list_framelayout_settings);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
        // The new map is replaced at once by the list's own map, so the tag set below holds that
        // same map object.
        HashMap<Object,Object>map=new HashMap<Object,Object>();
        // Bound on every call, so a recycled view shows the text and visibility of this position.
        map=data.get(position);
        // Exactly one of the two children is visible per row, chosen by this comparison.
        if(map.get(RSSNode.Link).toString().equals(Static.Settings))
        {
        	holder.content.setVisibility(View.GONE);
        	holder.frame.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.content.setVisibility(View.VISIBLE);
        	holder.frame.setVisibility(View.GONE);
        }
        // Text is set even on settings rows, where the content view is hidden.
        holder.content.setText(map.get(RSSNode.Title).toString());
        holder.content.setTag(map);
        
        return vi;
    }   
}
