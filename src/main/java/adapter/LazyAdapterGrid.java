/*
 * Binds grid cells from a list of hash maps into a recycled gridview_item layout, with an HTML
 * title and a thumbnail loaded through ImageDownloader. Tapping a thumbnail opens BigImage with
 * the item's link. For any type but Videos, a long press saves the thumbnail's current bitmap as a
 * JPEG under Static.imageDirectory on a background thread, then posts an empty message to
 * LazyAdapterHandler. The constructor fixes the cell size and the IsHindi flag, and for the
 * Visuals type it also builds a ContentGallery on the screen's views.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.Convert;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.SDCard;
import asist.Screen;
import asist.Static;

import async.Download;

import cache.Files;

import cinema.santabanta.com.BigImage;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdView;

import dialog.Dialogs;

import drawer.MenuTop;

import handlers.LazyAdapterHandler;
import handlers.LazyAdapterHandlerWhatsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.Content;
import master.ContentGallery;
import master.ContentJokes;
import master.ContentVideos;

import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

public class LazyAdapterGrid extends BaseAdapter 
{
    private Activity activity;
    private ArrayList<HashMap<Object, Object>> list;
	private Context mContext;
    private LayoutInflater inflater=null;
	private Method method;
	private HashMap<Object,Object>hashmap=new HashMap<Object,Object>();
	/**
	 * Set from c in the constructor; zero makes getCount use list.size(), any other value replaces
	 * it.
	 */
	public int count=0;
	/**
	 * One downloader serves every cell of this adapter.
	 */
	private final ImageDownloader imageDownloader=new ImageDownloader();
	private boolean slide=false;
	/**
	 * Thumbnail width and height from the WidthItem and HeightItem extras; with null extras both
	 * stay 0, so new thumbs get zero-size layout params.
	 */
	private int w=0, h=0;
	/**
	 * Static, so one value is shared by every instance in the process.
	 */
	public static boolean ShowPicSMS=false;

	private Content content;
	private ContentGallery content_visuals;
	private ContentJokes content_jokes;
	private ContentVideos content_videos;
	private Download download;
	private String type;
	
	private int meanings=0, meaningsenglish=0;

	private FavouriteTable favouriteTable;
	private LikeTable likeTable;

	private float multiplier=0f;
	private Dialogs.Share dialogShare;
	private boolean fb=false,messages=false,whatsapp=false;
	private String fbpackageName, fbname, messagespackageName, messagesname, whatsapppackageName, whatsappname;
	private List<ResolveInfo> sharelist;
	private String Name="";
	private Typeface tf;
	private String language="";
	private SettingsTable settingsTable;
	public boolean IsHindi=false;
	private String author="";
	private ListView master;
	private LazyAdapterHandler lazyHandler;
	private LazyAdapterHandlerWhatsApp lazyHandler_whatsapp;
	private double ScreenSize=0;
	private LazyAdapterGrid la=this;
	
    public LazyAdapterGrid(Context context, Activity a, 
    	ArrayList<HashMap<Object, Object>> listdata,
    	GridView listview_content, 
		ListView listview_sort,
		TextView screen_title, 
		LinearLayout linear_backcat, 
		String typ,
		final int progressBarFrameID,
		final int progressBarTwoID,
		final int c, 
		final MenuTop menuTop,
		final AdView adView,
		HashMap<Object, Object> extras) 
	{
        activity = a;
		mContext = context;
		type=typ;
		count=c;
		// Both tags are read with toString, so the screen title and the grid must carry tags
		// before this adapter is built; a null tag throws here.
		Name=screen_title.getTag().toString();
		language=listview_content.getTag().toString();
		if(extras!=null)
		{
			w=Convert.ToInt(extras.get(RSSNode.WidthItem));
			h=Convert.ToInt(extras.get(RSSNode.HeightItem));
		}

		list=listdata;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the Visuals type gets a gallery; for other types content_visuals stays null.
		if(Is.True(type, RSSNode.Visuals))content_visuals = new ContentGallery(mContext, a, listview_content, listview_sort, screen_title, linear_backcat, progressBarFrameID, progressBarTwoID, menuTop, adView);
		method=new Method(a, context);
		lazyHandler=new LazyAdapterHandler(this, context);
		ScreenSize=Screen.Inch(a);
		// Reads the language from the grid's tag rather than from the title tag; Hindi with
		// Screen.Inch under 6 sets titles to 22sp.
		if(Is.Contain(language,RSSNode.Hindi)&&Screen.Inch(a)<6)IsHindi=true;
    }

	public int getCount()
	{ 
	   return count==0?list.size():count;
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
        if (convertView==null) 
		{
        	try {
        		vi=inflater.inflate(R.layout.gridview_item, null);
		
        		holder=new ViewHolder();
        		holder.title=(TextView)vi.findViewById(R.id.title);
        		holder.thumb=(ImageView)vi.findViewById(R.id.thumb);
		
        		@SuppressWarnings("deprecation")
        		LinearLayout.LayoutParams imgPrm=new LinearLayout.LayoutParams(w,h);
        		holder.thumb.setLayoutParams(imgPrm);
        		 vi.setTag(holder);
        		}
        		catch(Exception e){return null;}
        		}
        else
            holder=(ViewHolder)vi.getTag();
		try
		{
			final HashMap<Object,Object>map=list.get(position);
			// Only QuestionMark hides the title; any other value, the Null marker included, is
			// parsed as HTML.
			if(map.get(RSSNode.Title).toString().equals(RSSNode.QuestionMark))
			{
				holder.title.setVisibility(View.GONE);
				holder.title.setText("");
			}
			else
			{
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(Html.fromHtml(map.get(RSSNode.Title).toString()));
				if(IsHindi)holder.title.setTextSize(22);
			}

			final String image=map.get(RSSNode.Image).toString();
			// Null or QuestionMark means no image: the thumb is hidden, its bitmap cleared and its
			// clicks disabled, so a recycled cell shows nothing of the previous item.
			if(!image.equals(RSSNode.Null)&&!image.equals(RSSNode.QuestionMark))
			{
				holder.thumb.setVisibility(View.VISIBLE);
				imageDownloader.download(image,holder.thumb);
				holder.thumb.setClickable(true);
				// Final copy so the anonymous long-click listener can capture the holder.
				final ViewHolder holder1=holder;
				holder.thumb.setOnLongClickListener(new View.OnLongClickListener()
				{
					public boolean onLongClick(View view)
					{
						// Returning false leaves the long press unhandled, so lifting the finger
						// can still run the click listener and open BigImage.
						if(!Is.True(type,RSSNode.Videos))DownloadVisual(holder1.thumb,image);
						return false;
					}
				});
				holder.thumb.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
							Intent intent = new Intent(mContext,BigImage.class);
							// BigImage receives the item's Link value, not the image URL.
							intent.putExtra(RSSNode.Link, map.get(RSSNode.Link).toString());
							activity.startActivity(intent);
					}
				});
			}
			else
			{
				holder.thumb.setVisibility(View.GONE);
				holder.thumb.setImageBitmap(null);
				holder.thumb.setClickable(false);
			}
		}
        catch(Exception e){}
        return vi;
    }
	
	/**
	 * Returns name when att is QuestionMark, Null or Empty, otherwise att; for example att Empty
	 * with name N gives N.
	 */
	private String SetVideoShareSubject(String att, String name)
	{
		String subject=null;
		if(att.equals(RSSNode.QuestionMark)||att.equals(RSSNode.Null)||att.equals(RSSNode.Empty))subject=name;
		else subject=att;
		return subject;
	}
	
	/**
	 * The checks run in order and each match overwrites the title, so when several hold, the
	 * HindiRestricted one wins.
	 */
	private String MainTitleSMS(String name)
	{
		String title=name;
		if(Is.True(name,RSSNode.SMS))title="SantaBanta SMS";
		if(Is.True(name,RSSNode.Restricted))title="SantaBanta Mature SMS";
		if(Is.True(name,RSSNode.Hindi))title="SantaBanta Hindi SMS";
		if(Is.True(name,RSSNode.HindiRestricted))title="SantaBanta Mature Hindi SMS";
		return title;
	}
	
	/**
	 * Only a present subject is replaced, and only for the SMS type; for other types the subject
	 * comes back unchanged.
	 */
	private String SetTitle(String subject,String type)
	{
		if(!subject.equals(RSSNode.Null)&&!subject.equals(RSSNode.QuestionMark)&&!subject.equals(RSSNode.Empty))
		{
			if(Is.True(type,RSSNode.SMS))subject="SantaBanta SMS";
			Is.True(type,RSSNode.Jokes);
			Is.True(type,RSSNode.Visuals);
		}
		return subject;
	}
	
	/**
	 * Saves the bitmap the thumb already shows rather than fetching the URL again, so the file
	 * holds whatever the view displays when the thread runs; without an SD card it does nothing.
	 */
	private void DownloadVisual(final ImageView imageview, final String ImageUrl)
	{
		if(SDCard.isSdPresent())
		{
			final Thread save = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// A drawable that is null or not a BitmapDrawable throws here, and the
						// catch below only logs it.
						Drawable drawable=imageview.getDrawable();
						Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();
						if(bitmap!=null)
						{
							// The file name is the URL text after the last slash: a.jpg at the end
							// of a path saves as imageDirectory/a.jpg, and a URL with no slash
							// uses the whole string, since lastIndexOf gives -1.
							Download.SaveAsJpg(bitmap,""+Static.imageDirectory+"/"+ImageUrl.substring(ImageUrl.lastIndexOf('/')+1,ImageUrl.length())+"");
							// The message carries no data; the handler is told only that a save
							// finished.
							Message message=lazyHandler.obtainMessage();
							lazyHandler.sendMessage(message);
						}
					}
					catch(Exception e)
					{
						Logs.Show("LazyAdapter.DownloadVisual",""+e+"");
					}
				}
			});
			save.start();
		}
	}

	/**
	 * Saves the image the same way as DownloadVisual, then posts a map of package, app name,
	 * subject and file path to the WhatsApp handler. The parameters shadow the fields of the same
	 * name, so the passed values go into the map.
	 */
	private void DownloadVisualAndSend(final ImageView imageview, final String ImageUrl, final String whatsapppackageName, final String whatsappname, final String subject)
	{
		if(SDCard.isSdPresent())
		{
			final Thread save = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Drawable drawable=imageview.getDrawable();
						Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();
						if(bitmap!=null)
						{
							Download.SaveAsJpg(bitmap,""+Static.imageDirectory+"/"+ImageUrl.substring(ImageUrl.lastIndexOf('/')+1,ImageUrl.length())+"");
							String image=Static.imageDirectory+"/"+ImageUrl.substring(ImageUrl.lastIndexOf('/')+1,ImageUrl.length())+"";
							// The path is rebuilt to match the save, so the message is sent only
							// if that file now exists.
							if(Files.HasFile(image))
							{
								HashMap<Object,Object>data=new HashMap<Object,Object>();
								data.put("whatsapppackageName", whatsapppackageName);
								data.put("whatsappname", whatsappname);
								data.put("subject", subject);
								data.put("image", image);

								Message message=lazyHandler_whatsapp.obtainMessage(0, data);
								lazyHandler_whatsapp.sendMessage(message);
							}
						}
					}
					catch(Exception e)
					{
						Logs.Show("LazyAdapter.DownloadVisualAndSend",""+e+"");
					}
				}
			});
			save.start();
		}
	}

    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void CopyText(TextView text)
    {
    	ClipboardManager clipboard=(ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
    	clipboard.setText(text.getText());
    }
}
