/*
 * Binds category rows from a list of hash maps, one map per row, into a recycled row layout
 * through ViewHolder. Each row shows a title, then either a views text or a thumbnail, and a
 * forward control. Clicking the forward control passes the row's link to one Categories instance
 * that the constructor builds from the screen's list, title and back bar. The constructor also
 * sets IsHindi once, and getView reads it on every bind.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.Is;
import asist.Misc;
import asist.Screen;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import drawer.MenuTopCategory;

import java.util.ArrayList;
import java.util.HashMap;

import master.Categories;

public class LazyAdapterCategory extends BaseAdapter 
{

    private Activity activity;
    private ArrayList<HashMap<Object, Object>> data;
	private Context mContext;
    private LayoutInflater inflater=null;
	/**
	 * When zero, getCount uses data.size(); any other value is reported as it stands. For example,
	 * count 5 over 12 maps gives 5 rows.
	 */
	public int count=0;
	/**
	 * Zero selects the default category row layout; any other value is used as the layout id to
	 * inflate.
	 */
	private int inflaterid=0;
	private Categories categories;
	/**
	 * True when the title tag contains the Hindi marker and Screen.Inch is under 6; getView then
	 * sets titles to 22sp.
	 */
	public boolean IsHindi=false;
	
    public LazyAdapterCategory(Activity a, 
    	Context m,
    	ArrayList<HashMap<Object, Object>> listdata,
		ListView listview_content,
		TextView screen_title,
		LinearLayout linear_backcat,
		MenuTopCategory menuTopCategory)
	{
        activity = a;
      	mContext = m;
		data=listdata;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Built once and shared by every row's forward click, so all rows navigate through the
		// same screen views.
		categories = new Categories(activity, mContext, listview_content, screen_title, linear_backcat, menuTopCategory);
		// The title tag is read only here, so a later tag change does not update IsHindi.
		if(Is.Contain(screen_title.getTag(),RSSNode.Hindi)&&Screen.Inch(a)<6)IsHindi=true;
    }

    public int getCount() 
	{
        return count==0?data.size():count;
    }

    public Object getItem(int position) 
	{
        // Returns the position, not the row's map; the map is read back from the content view's
        // tag set in getView.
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
        // Only a new row is inflated and searched for children; a recycled row returns its holder
        // through the tag, so every child below is reset for the new position.
        if(convertView==null)
		{
			if(inflaterid==0)vi = inflater.inflate(R.layout.listview_item_activity_categories, null);
			else vi=inflater.inflate(inflaterid, null);

            holder=new ViewHolder();
            holder.content=(TextView)vi.findViewById(R.id.content);
			holder.views=(TextView)vi.findViewById(R.id.views);
            holder.thumb=(ImageView)vi.findViewById(R.id.thumb);
			holder.forward=(FrameLayout)vi.findViewById(R.id.forward);
            vi.setTag(holder);
        }
        else holder=(ViewHolder)vi.getTag();
        
		try
		{
	        final HashMap<Object,Object> map=data.get(position);
			final HashMap<Object,Object> att=Misc.hashMap(map.get(RSSNode.ItemAtt));
			// Null and QuestionMark both hide the title, and the text is cleared so a recycled row
			// keeps no stale title.
			if(map.get(RSSNode.Title).toString().equals(RSSNode.Null)||map.get(RSSNode.Title).toString().equals(RSSNode.QuestionMark))
			{
				holder.content.setVisibility(View.GONE);
				holder.content.setText("");
			}
			else
			{
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(Html.fromHtml(map.get(RSSNode.Title).toString()));
				if(IsHindi)holder.content.setTextSize(22);
			}
			
			// Views text and thumbnail are exclusive: Null, Empty or QuestionMark shows the
			// thumbnail, any other value shows the text and hides the thumbnail.
			if(map.get(RSSNode.Views).toString().equals(RSSNode.Null)||map.get(RSSNode.Views).toString().equals(RSSNode.Empty)||map.get(RSSNode.Views).toString().equals(RSSNode.QuestionMark))
			{
				holder.views.setVisibility(View.GONE);
				holder.views.setText("");
				holder.thumb.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.views.setVisibility(View.VISIBLE);
				holder.views.setText(map.get(RSSNode.Views).toString());
				holder.thumb.setVisibility(View.GONE);
			}
			
			if(!map.get(RSSNode.Link).toString().equals(RSSNode.Null))
			{
				holder.forward.setVisibility(View.VISIBLE);
				holder.forward.setClickable(true);
				holder.forward.setOnClickListener(new View.OnClickListener()
				{
				  	public void onClick(View view)
					{
					  	categories.Display(map.get(RSSNode.Link).toString(), RSSNode.Empty);
					}
				});
			}
			else
			{
				holder.forward.setVisibility(View.VISIBLE);
				holder.forward.setClickable(false);
			}
			
			// Runs last and overrides the visibility set above, so a row whose parent attribute
			// matches Visuals or SMS hides the forward control even when it has a link.
			if(Is.True(att.get(RSSNode.Parent),RSSNode.Visuals)||Is.True(att.get(RSSNode.Parent),RSSNode.SMS))holder.forward.setVisibility(View.GONE);
			else holder.forward.setVisibility(View.VISIBLE);

			holder.content.setTag(map);
        }
		catch(Exception e){}
        return vi;
    }	
}
