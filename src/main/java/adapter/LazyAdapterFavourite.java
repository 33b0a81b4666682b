/*
 * Turns a list of favourite items into list rows that show the title, category, description and
 * images, and gives each row like, dislike, favourite, share, forward and send buttons. Each item
 * is a map of RSS fields with a nested attribute map. The constructor scans the share targets once
 * and keeps the package and class of those whose labels match. It also reads the SetPicSMS
 * setting, so getView only branches on stored flags. getView fills a recycled ViewHolder, reads
 * favourite and like state from the local tables, and wires click handlers that update those
 * tables, post ratings through Star.PostData and refresh the content adapter for the current type.
 * Saving an image runs on a background thread that writes the view's current bitmap as a JPEG,
 * then posts a Message to one of two handlers.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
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
import android.widget.Toast;

import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.RSSPaths;
import asist.SDCard;
import asist.Screen;
import asist.Star;
import asist.Static;

import async.Download;

import cache.Files;
import cache.SoftRef;

import cinema.santabanta.com.ActivityVideo;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdView;

import dialog.Dialogs;

import handlers.LazyAdapterFavouritesHandler;
import handlers.LazyAdapterFavouritesHandlerWhatsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.Content;
import master.ContentFavourites;
import master.ContentJokes;
import master.ContentVideos;
import master.ContentVisuals;

import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

public class LazyAdapterFavourite extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Static, so it is shared by every instance; each constructor overwrites it from the SetPicSMS
	 * setting, and when it is true getView loads every SMS picture without waiting for a tap.
	 */
	public static boolean ShowPicSMS = false;

	private ContentVisuals content_visuals;
	private ContentJokes content_jokes;
	private ListView listview_sort;
	private Typeface tf;
	private FavouriteTable favouriteTable;
	private LikeTable likeTable; //Like & Dislike
	private SettingsTable settingsTable;
	private HashMap<Object, Object> hashmap = new HashMap<Object, Object>();
	/**
	 * Row count override, where zero means use list.size(); the favourite click handler sets it to
	 * the list size after removing a row, so getCount keeps following the list.
	 */
	public int count = 0;
	/**
	 * One downloader serves every row of this adapter: thumbnails, pic messages and the ad image.
	 */
	private ImageDownloader imageDownloader = new ImageDownloader();
	private boolean slide = false;
	private int w = 0;
	private int h = 0;
	private Activity activity;
	private ArrayList<HashMap<Object, Object>> list;
	private String[] data;
	private int meanings = 0;
	private int meaningsenglish = 0;
	// Sharing
	private List<ResolveInfo> sharelist;
	private Dialogs.Share dialogShare;
	private String type;
	private String fbpackageName;
	private String fbname;
	private String whatsapppackageName;
	private String whatsappname;
	private String messagespackageName;
	private String messagesname;
	private float multiplier = 0;
	/**
	 * Set by the constructor when a share target with a matching label exists. fb chooses between
	 * the direct target and the web sharer, while messages and whatsapp show or hide their row
	 * buttons.
	 */
	private boolean fb = false;
	private boolean messages = false;
	private boolean whatsapp = false;
	private ListView listview_content;
	private Method method;
	private Context mContext;
	/**
	 * lazyHandler gets an empty message after DownloadVisual saves an image. lazyHandler_whatsapp
	 * gets a map with the saved path and target from DownloadVisualAndSend.
	 */
	private LazyAdapterFavouritesHandler lazyHandler;
	private LazyAdapterFavouritesHandlerWhatsApp lazyHandler_whatsapp;
	/**
	 * Screen diagonal from Screen.Inch; below 6 it enlarges Hindi titles and descriptions, above 6
	 * it widens video thumbnails.
	 */
	private double ScreenSize = 0;

	/**
	 * Only built when type is SMS; for other types it stays null.
	 */
	private ContentFavourites content;
	/**
	 * Expects each map in listdata to hold Title, Description, Link, Guid, Url, Image and Picsms
	 * plus an ItemAtt map. The same list object is kept rather than copied, so rows removed by the
	 * favourite handler also disappear from the caller's list.
	 */
	public LazyAdapterFavourite(Context context, Activity activity,
								ArrayList<HashMap<Object, Object>> listdata, ListView listview_content,
								ListView listview_sort, TextView screen_title, String type, AdView adView) {
		this.activity = activity;
		this.mContext = context;
		this.type = type;
		this.list = listdata;
		this.listview_content = listview_content;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.likeTable = new LikeTable(mContext);
		this.favouriteTable = new FavouriteTable(mContext);
		this.settingsTable = new SettingsTable(mContext);

		if (Is.True(type, RSSNode.SMS)){
			this.content = new ContentFavourites(mContext, activity, listview_content, listview_sort, screen_title, type, adView);
		}

		if (Is.True(type, RSSNode.Jokes)) {
		}
		if (Is.True(type, RSSNode.Visuals)) {
		}
		this.dialogShare = new Dialogs.Share(activity);
		// The share dialog's activity list is read once here, so binding a row never queries the
		// package manager.
		this.sharelist = dialogShare.activities();

		// Labels are matched with Is.True. If several targets match the same name, the last one in
		// the list wins, because each match overwrites the stored package and class names.
		for (int i = 0; i != sharelist.size(); i++) {

			final ResolveInfo gettingsharedetail = sharelist.get(i);
			PackageManager pkgMgr = activity.getPackageManager();
			final String selectedShare = gettingsharedetail.loadLabel(pkgMgr)
					.toString();

			if (Is.True(selectedShare, "facebook")) {
				fbpackageName = gettingsharedetail.activityInfo.packageName;
				fbname = gettingsharedetail.activityInfo.name;
				fb = true;
			}

			// Either label selects the messages target, which makes the forward button visible in
			// each row.
			if (Is.True(selectedShare, "messages") || Is.True(selectedShare, "messaging")) {

				messagespackageName = gettingsharedetail.activityInfo.packageName;
				messagesname = gettingsharedetail.activityInfo.name;
				messages = true;

			}

			
			if (Is.True(selectedShare, "whatsapp")) {

				whatsapppackageName = gettingsharedetail.activityInfo.packageName;
				whatsappname = gettingsharedetail.activityInfo.name;
				whatsapp = true;
			}
		}
		// Method backs the ad block's click, which calls GooglePlay.
		this.method = new Method(activity, mContext);
		this.lazyHandler = new LazyAdapterFavouritesHandler(this, mContext);
		this.lazyHandler_whatsapp = new LazyAdapterFavouritesHandlerWhatsApp(this, mContext, activity);

		// The settings table is opened only around this single read and closed straight after it.
		this.settingsTable.open();
		if (Is.True(this.settingsTable.selectValue_("SetPicSMS"),
				RSSNode.True)) {
			// Assigning through this still writes the static field, so the most recently built
			// adapter's setting applies to every instance.
			this.ShowPicSMS = true;
		} else {
			this.ShowPicSMS = false;
		}
		this.settingsTable.close();

		this.ScreenSize = Screen.Inch(activity);
	}

	public int getCount() {
		// Example: with 12 rows and count 0 this returns 12; after the favourite handler removes a
		// row, count is 11 and so is the list.
		return count == 0 ? list.size() : count;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the row map; code that needs the item data reads list
		// directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row and rebinds every view for position. Because rows are recycled, each
	 * branch resets the visibility, clickability and bitmap it doesn't use, so nothing carries
	 * over from an item bound earlier.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// Inflating once per new row and caching the child views in a ViewHolder tag means
		// findViewById runs only when a row is first created.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.gridview_items, null);
			holder = new ViewHolder();

			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.content = (TextView) vi.findViewById(R.id.content);
			holder.description = (TextView) vi.findViewById(R.id.description);
			holder.like = (LinearLayout) vi.findViewById(R.id.like);
			holder.dislike = (LinearLayout) vi.findViewById(R.id.dislike);
			holder.picsms = (LinearLayout) vi.findViewById(R.id.picsms);
			holder.master = (LinearLayout) vi.findViewById(R.id.master);
			holder.master_ad = (LinearLayout) vi.findViewById(R.id.layout_ad);

			holder.thumb = (ImageView) vi.findViewById(R.id.thumb);
			holder.thumb_video = (ImageView) vi.findViewById(R.id.thumb_video);
			holder.thumb_picsms = (ImageView) vi.findViewById(R.id.thumb_picsms);
			holder.adimage = (ImageView) vi.findViewById(R.id.ad_image);

			holder.like_image = (ImageView) vi.findViewById(R.id.like_image);
			holder.dislike_image = (ImageView) vi
					.findViewById(R.id.dislike_image);
			holder.favourite_image = (ImageView) vi
					.findViewById(R.id.favourite_image);

			holder.share = (FrameLayout) vi.findViewById(R.id.share);
			holder.forward = (FrameLayout) vi.findViewById(R.id.forward);
			holder.facebook = (FrameLayout) vi.findViewById(R.id.facebook);
			holder.favourite = (FrameLayout) vi.findViewById(R.id.favourite);
			holder.whatsapp = (FrameLayout) vi.findViewById(R.id.whatsapp);
			holder.thumb_frame = (FrameLayout) vi.findViewById(R.id.thumb_frame);
			holder.adView = (AdView) vi.findViewById(R.id.adView);
			// These tags hold RSSNode.True or RSSNode.False and serve as the toggle state the
			// click handlers read; they are rebound from the tables on every bind.
			holder.like.setTag(RSSNode.False);
			holder.dislike.setTag(RSSNode.False);
			holder.favourite.setTag(RSSNode.False);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Any exception while binding is swallowed by the outer catch, which leaves the row partly
		// bound instead of ending the list.
		try {

			if (position == 0) {
				holder.adView.setVisibility(View.GONE);
			} else {
				holder.adView.setVisibility(View.GONE);
			}
			
			// Only the row at position 9 shows the promotional block, which opens the store page
			// on click and loads its image from RSSPaths.getAdImage. Every other row hides the
			// block and drops the image, so a recycled row can't keep it.
			if(position == 9){
				
				holder.master_ad.setVisibility(View.VISIBLE);
				holder.master_ad.setClickable(true);
				holder.master_ad.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						method.GooglePlay();
						
					}
				});
				
				imageDownloader
				.download(
						RSSPaths.getAdImage,
						holder.adimage);	
				
			}else{
				
				holder.master_ad.setVisibility(View.GONE);
				holder.master_ad.setClickable(false);
				holder.adimage.setImageBitmap(null);
				
			}

			/*****************Favourite Items *********************/
			HashMap<Object, Object> map = list.get(position);
			// Misc.hashMap yields the attribute map that holds the category name, category URL and
			// rating URL.
			HashMap<Object, Object> att = Misc.hashMap(map.get(RSSNode.ItemAtt));

			// The category is hidden when its value equals the question-mark, null or empty
			// marker; otherwise it is rendered from HTML.
			if (att.get(RSSNode.CatName).toString()
					.equals(RSSNode.QuestionMark) || att.get(RSSNode.CatName).toString()
					.equals(RSSNode.Null) || att.get(RSSNode.CatName).toString()
					.equals(RSSNode.Empty)) {
				holder.content.setVisibility(View.GONE);
				holder.content.setText("");
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(Html.fromHtml(att.get(RSSNode.CatName)
						.toString()));
			}

			// The title is hidden only for the question-mark marker; any other value is rendered
			// from HTML.
			if (map.get(RSSNode.Title).toString().equals(RSSNode.QuestionMark)) {

				holder.title.setVisibility(View.GONE);
				holder.title.setText("");

			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(Html.fromHtml(map.get(RSSNode.Title) .toString()));
				// Hindi categories on screens under 6 inches get 22sp text.
				if(Is.Contain(att.get(RSSNode.CatName).toString(), RSSNode.Hindi) && this.ScreenSize < 6){
					holder.title.setTextSize(22);
				}

			}

			if ((map.get(RSSNode.Description).toString().equals(RSSNode.Null) ||
					map.get(RSSNode.Description).toString().equals(RSSNode.QuestionMark)) ||
					map.get(RSSNode.Description).toString().equals(RSSNode.Empty) ){
				holder.description.setVisibility(View.GONE);
				holder.description.setText("");
			} else {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(Html.fromHtml((map
						.get(RSSNode.Description)).toString()));
				if(Is.Contain(att.get(RSSNode.CatName).toString(), RSSNode.Hindi) && this.ScreenSize < 6){
					holder.description.setTextSize(22);
				}
			}

			// The item link rides on the description view as its tag.
			holder.description.setTag(map.get(RSSNode.Link).toString());

			// These finals are captured by the listeners created below, so each listener acts on
			// the item bound when it was made, not on a later item that reuses the row.
			final String guid = map.get(RSSNode.Guid).toString();
			// SetTitle replaces a real title with a fixed label for SMS, so the share subject
			// differs from the displayed title.
			final String subject = SetTitle(Html.fromHtml((map.get(RSSNode.Title)).toString()).toString(), type);
			final String description = Html.fromHtml((map.get(RSSNode.Description)) .toString()).toString();
			final String url = map.get(RSSNode.Url).toString();
			final String category = Html.fromHtml(att.get(RSSNode.CatName) .toString()).toString();
			final String categoryurl = att.get(RSSNode.CatUrlItem).toString();
			final String image = map.get(RSSNode.Image).toString();
			final String picsms = map.get(RSSNode.Picsms).toString();
			final String ratingurl = att.get(RSSNode.RatingUrlItem).toString();
			
			// SMS pictures have three states. With ShowPicSMS on, the picture always loads. With
			// it off, the picture loads only if SoftRef.ShowPicSMS reports the guid as already
			// revealed. Otherwise a picsms button appears when a picture value exists, and tapping
			// it reveals and loads the picture.
			if(Is.True(type, RSSNode.SMS)){
				if (!ShowPicSMS) {
					if(!SoftRef.ShowPicSMS(guid)){
						holder.picsms.setVisibility(View.GONE);
						holder.thumb_picsms.setImageBitmap(null);
						holder.thumb_picsms.setVisibility(View.GONE);
						holder.thumb_picsms.setClickable(false);
						if ((!picsms.equals(RSSNode.Null) && !picsms.equals(RSSNode.QuestionMark)
								&& !picsms.equals(RSSNode.Empty)) && !Is.True(type, RSSNode.Videos)){

							holder.picsms.setVisibility(View.VISIBLE);
							holder.picsms.setClickable(true);
							holder.picsms.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Recording the guid sends later binds of this item down the
									// already-revealed branch, so the picture stays visible after
									// scrolling away and back.
									SoftRef.picsms.add(guid);
									holder.thumb_picsms.setVisibility(View.VISIBLE);
									holder.thumb_picsms.setClickable(true);
									holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
										@Override
										public boolean onLongClick(View v) {
											// A long press saves the displayed bitmap; returning
											// false leaves the event unconsumed.
											DownloadVisual(holder.thumb_picsms, picsms);
											return false;
										}
									});
									imageDownloader
											.download(picsms, holder.thumb_picsms);
								}
							});

						} else{
							holder.thumb_picsms.setImageBitmap(null);
							holder.thumb_picsms.setVisibility(View.GONE);
							holder.thumb_picsms.setClickable(false);
							holder.picsms.setClickable(false);
						}
					} else{
						holder.picsms.setClickable(false);
						holder.picsms.setVisibility(View.VISIBLE);
						holder.thumb_picsms.setClickable(true);
						holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								DownloadVisual(holder.thumb_picsms, picsms);
								return false;
							}
						});
						holder.thumb_picsms.setVisibility(View.VISIBLE);
						imageDownloader
								.download(picsms, holder.thumb_picsms);
					}
				} else {
					holder.picsms.setClickable(false);
					holder.picsms.setVisibility(View.GONE);
					holder.thumb_picsms.setVisibility(View.VISIBLE);
					holder.thumb_picsms.setClickable(true);
					holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							DownloadVisual(holder.thumb_picsms, picsms);
							return false;
						}
					});
					imageDownloader
							.download(picsms, holder.thumb_picsms);
				}
			} else{
				// Types other than SMS never show pic messages.
				holder.thumb_picsms.setImageBitmap(null);
				holder.thumb_picsms.setVisibility(View.GONE);
				holder.thumb_picsms.setClickable(false);
				holder.picsms.setClickable(false);
			}
			

			// HasRow_ on guid and type picks the filled or outline favourite icon; the table is
			// opened just for this lookup.
			this.favouriteTable.open();
			/*************** Favourite ***************/
			if (this.favouriteTable.HasRow_(guid, type)) {
				holder.favourite.setTag(RSSNode.True);
				holder.favourite_image
						.setImageResource(R.drawable.icon_favourite_done_selected);
			} else {
				holder.favourite.setTag(RSSNode.False);
				holder.favourite_image
						.setImageResource(R.drawable.icon_favourite);

			}
			this.favouriteTable.close();
			/******************************************/

			this.likeTable.open();
			/******************* Like / Dislike *******************/
			if (this.likeTable.HasRow_(guid, type)) {
				if (this.likeTable.selectValue_(guid, type).equals(RSSNode.Like)) {
					holder.like.setTag(RSSNode.True);
					holder.dislike.setTag(RSSNode.False);
					holder.like_image
							.setImageResource(R.drawable.icon_like_done);
					holder.dislike_image
							.setImageResource(R.drawable.icon_dislike);
				} else {
					holder.like.setTag(RSSNode.False);
					holder.dislike.setTag(RSSNode.True);
					holder.like_image.setImageResource(R.drawable.icon_like);
					holder.dislike_image
							.setImageResource(R.drawable.icon_dislike_done);
				}
			} else{
				// Neither liked nor disliked
				holder.like.setTag(RSSNode.False);
				holder.dislike.setTag(RSSNode.False);
				holder.like_image.setImageResource(R.drawable.icon_like);
				holder.dislike_image.setImageResource(R.drawable.icon_dislike);
			}
			this.likeTable.close();
			/******************************************************/

			holder.like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like
					if(!ratingurl.equals (RSSNode.Empty)) {
						if (holder.like.getTag().equals(RSSNode.True)) {
							likeTable.open();
							if (likeTable.HasRow_(guid, type)) {
								likeTable.deleteRow(guid, type);
							}
							likeTable.close();
							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.False);
							holder.like_image.setImageResource(R.drawable.icon_like);
							holder.dislike_image
									.setImageResource(R.drawable.icon_dislike);
							Star.PostData(ratingurl,
									RSSNode.Dislike);
						} else {

							likeTable.open();
							if (likeTable.HasRow_(guid, type)) {
								likeTable.updateSetting_(guid, type, RSSNode.Like);
							} else {
								likeTable.createSetting_(guid, type, RSSNode.Like);
							}
							likeTable.close();

							holder.like.setTag("true");
							holder.dislike.setTag(RSSNode.False);
							holder.like_image
									.setImageResource(R.drawable.icon_like_done);
							holder.dislike_image
									.setImageResource(R.drawable.icon_dislike);
							Star.PostData(
									ratingurl,
									RSSNode.Like);
						}

						// Only the adapter matching type, when it exists, is told its data
						// changed, so that list rebinds with the new rating state.
						if (Is.True(type, RSSNode.SMS)) {
							if (Content.adapter != null) {
								Content.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Jokes)) {
							if (ContentJokes.adapter != null) {
								ContentJokes.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Visuals)) {
							if (ContentVisuals.adapter != null) {
								ContentVisuals.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Videos)) {
							if (ContentVideos.adapter != null) {
								ContentVideos.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
			// Mirrors the like handler. Clearing an existing dislike deletes the row and posts
			// Like; setting a dislike stores Dislike, marks the dislike icon and posts Dislike.
			holder.dislike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dislike
					if (!ratingurl.equals(RSSNode.Empty)) {
						if (holder.dislike.getTag().equals(RSSNode.True)) {
							likeTable.open();
							if (likeTable.HasRow_(guid, type)) {
								likeTable.deleteRow(guid, type);
							}
							likeTable.close();
							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.False);
							holder.like_image.setImageResource(R.drawable.icon_like);
							holder.dislike_image
									.setImageResource(R.drawable.icon_dislike);
							Star.PostData(ratingurl,
									RSSNode.Like);
						} else {

							likeTable.open();
							if (likeTable.HasRow_(guid, type)) {
								likeTable.updateSetting_(guid, type,
										RSSNode.Dislike);
							} else {
								likeTable.createSetting_(guid, type, RSSNode.Dislike);
							}
							likeTable.close();

							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.True);
							holder.like_image.setImageResource(R.drawable.icon_like);
							holder.dislike_image
									.setImageResource(R.drawable.icon_dislike_done);
							Star.PostData(
									ratingurl,
									RSSNode.Dislike);
						}

						if (Is.True(type, RSSNode.SMS)) {
							if (Content.adapter != null) {
								Content.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Jokes)) {
							if (ContentJokes.adapter != null) {
								ContentJokes.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Visuals)) {
							if (ContentVisuals.adapter != null) {
								ContentVisuals.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Videos)) {
							if (ContentVideos.adapter != null) {
								ContentVideos.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			});

			// Share
			holder.share.setOnClickListener(new View.OnClickListener() {
				// Builds a fresh Share dialog per click and turns br tags in the description into
				// newlines. Videos with a null, question-mark or empty description use the subject
				// instead. The dialogShare field is replaced, so the forward and whatsapp handlers
				// then use this newest dialog.
				@Override
				public void onClick(View v) {
					if (Is.True(type, RSSNode.Visuals)) {
						dialogShare = new Dialogs.Share(activity, subject, description
								.replaceAll("<br>",
										"\n").replaceAll(
												"<br />",
								"\n"), url, "visuals");
					} else if (Is.True(type, RSSNode.Jokes)) {
						dialogShare = new Dialogs.Share(activity, subject, description
								.replaceAll("<br>",
										"\n").replaceAll(
												"<br />",
								"\n"), url, "jokes");
					} else if (Is.True(type, RSSNode.Videos)) {
						String video_share_desc;
						if (description.equals(RSSNode.Null)
								|| description.equals(RSSNode.QuestionMark)
								|| description.equals(RSSNode.Empty)) {
							video_share_desc = subject;
						} else {
							video_share_desc = description.replaceAll("<br>",
									"\n").replaceAll("<br />",
											"\n");
						}
						dialogShare = new Dialogs.Share(activity, subject, video_share_desc, url,
								"videos");
					} else {
						dialogShare = new Dialogs.Share(activity, type, description
								.replaceAll("<br>",
										"\n").replaceAll(
												"<br />",
								"\n"), url);
					}
					dialogShare.show();
				}
			});

			// Messages
			if (messages) {
				holder.forward.setVisibility(View.VISIBLE);
				holder.forward.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Is.True(type, RSSNode.Visuals)) {
							dialogShare.Email(messagespackageName, messagesname, activity,
									subject, subject + "\n\n" + url);
						} else if (Is.True(type, RSSNode.Jokes)) {
							dialogShare.Email(messagespackageName, messagesname, activity,
									subject, subject + "\n\n" + description
									+ " \n\nfrom contenthub.example");
						} else if (Is.True(type, RSSNode.Videos)) {
							dialogShare
									.Email(messagespackageName, messagesname, activity,
											subject,
											subject + "\n\n"
											+ url + " \n\nfrom contenthub.example");
						} else {
							dialogShare.Email(messagespackageName, messagesname, activity,
									subject, description
									+ " \n\nfrom contenthub.example");
						}
					}
				});
			} else {
				holder.forward.setVisibility(View.GONE);
			}

			// Facebook
			holder.facebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (fb) {
						dialogShare
								.SocialNetwork(fbpackageName, fbname, activity, subject, url);
					} else {
						String urlfb = "http://www.facebook.com/sharer.php?u="
								+ url;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urlfb));
						activity.startActivity(intent);
					}
				}
			});
			try {
				// A click toggles the stored favourite, then removes this row from the list in
				// either direction. It sets count to the new size and refreshes this adapter and
				// the one for type. The adapter is read back from listview_content, so that list
				// must use this class or the cast fails.
				holder.favourite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						favouriteTable.open();
						if (holder.favourite.getTag().equals(RSSNode.True)) {
							/** Delete */
							if (favouriteTable.HasRow_(guid, type)) {
								favouriteTable.deleteRow_(guid, type);
							}
							holder.favourite.setTag(RSSNode.False);
							holder.favourite_image
									.setImageResource(R.drawable.icon_favourite);

						} else {
							/** Favourite */
							favouriteTable.HasRow_(guid, type);

							holder.favourite.setTag(RSSNode.True);
							holder.favourite_image
									.setImageResource(R.drawable.icon_favourite_done);
						}
						favouriteTable.close();

						ListView listView = listview_content;

						LazyAdapterFavourite adapter = (LazyAdapterFavourite) listView
								.getAdapter();
						list.remove(position);
						ContentFavourites.deleteDataRSS = false;
						adapter.count = list.size();
						adapter.notifyDataSetChanged();
						if (Is.True(type, RSSNode.SMS)) {
							if (Content.adapter != null) {
								Content.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Jokes)) {
							if (ContentJokes.adapter != null) {
								ContentJokes.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Visuals)) {
							if (ContentVisuals.adapter != null) {
								ContentVisuals.adapter.notifyDataSetChanged();
							}
						}
						if (Is.True(type, RSSNode.Videos)) {
							if (ContentVideos.adapter != null) {
								ContentVideos.adapter.notifyDataSetChanged();
							}
						}
					}
				});
			} catch (Exception e) {
				Logs.Show("Delete Favourites",
						e.toString());
				Toast.makeText(mContext, "" + e, Toast.LENGTH_LONG).show();
			}

			// Whatsapp
			if (whatsapp) {
				holder.whatsapp.setVisibility(View.VISIBLE);
				holder.whatsapp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (Is.True(type, RSSNode.Visuals)) {

							DownloadVisualAndSend(holder.thumb, image, whatsapppackageName,
									whatsappname, subject);

						} else if (Is.True(type, RSSNode.Jokes)) {
							dialogShare.Email(whatsapppackageName, whatsappname, activity,
									subject, description
									+ " \n\nfrom contenthub.example", "");
						} else if (Is.True(type, RSSNode.Videos)) {
							dialogShare
									.Email(whatsapppackageName, whatsappname, activity,
											category + " Videos: " + subject,
											"\n\n" + url + " \n\nfrom contenthub.example");
						} else {
							// A picsms marked absent means a text-only message. Otherwise the
							// picture currently shown in thumb_picsms is saved and sent.
							if (picsms.equals(RSSNode.Null) || picsms.equals(RSSNode.QuestionMark)
									|| picsms.equals(RSSNode.Empty)) {
								dialogShare.Email(whatsapppackageName, whatsappname, activity,
										subject, description
										+ " \n\nfrom contenthub.example", "");
							}else{
								DownloadVisualAndSend(holder.thumb_picsms, picsms, whatsapppackageName,
										whatsappname, subject);
							}
						}
					}
				});
			} else {
				holder.whatsapp.setVisibility(View.GONE);
			}

			// The thumbnail shows unless the image value equals the null or question-mark marker.
			if (!image.equals(RSSNode.Null) && !image.equals(RSSNode.QuestionMark)) {
				// On screens over 6 inches, video thumbnails are fixed at 500 by 313 pixels, about
				// a 1.6 to 1 ratio.
				if (Is.True(type, RSSNode.Videos) && this.ScreenSize > 6) {
					ViewGroup.LayoutParams layoutParams = holder.thumb
							.getLayoutParams();
					layoutParams.width = 500;
					layoutParams.height = 313;
					holder.thumb.setLayoutParams(layoutParams);
				}
				holder.thumb.setVisibility(View.VISIBLE);
				holder.thumb_frame.setVisibility(View.VISIBLE);
				imageDownloader.download(image, holder.thumb);
				holder.thumb.setClickable(true);
				holder.thumb.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A long press saves only thumbnails that are not videos.
						if (!Is.True(type, RSSNode.Videos)) {
							DownloadVisual(holder.thumb, image);
						}
						return false;
					}
				});
				if (Is.True(type, RSSNode.Videos)) {
					holder.thumb_video.setVisibility(View.VISIBLE);
					// For videos, the picsms field is split on newlines. Only with exactly three
					// parts does a tap start ActivityVideo, using parts 1 and 2 as the video type
					// and file. Example: "a\nb\nc" passes b and c; two lines leave the thumb
					// without a click handler.
					final String pattens[] = picsms.split("\n");
					if (pattens.length == 3) {
						holder.thumb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent video = new Intent(mContext,
										ActivityVideo.class);
								video.putExtra(RSSNode.VideoType, pattens[1]);
								video.putExtra(RSSNode.VideoFile, pattens[2]);
								activity.startActivity(video);
							}
						});
					} else {
						holder.thumb.setOnClickListener(null);
					}
				} else {
					holder.thumb_video.setVisibility(View.GONE);
					holder.thumb.setClickable(false);
				}
			} else {
				holder.thumb.setVisibility(View.GONE);
				holder.thumb_frame.setVisibility(View.GONE);
				holder.thumb.setImageBitmap(null);
				holder.thumb.setClickable(false);
			}

		} catch (Exception e) {
		}
		return vi;
	}

	/**
	 * True when the first line of input matches the Videos type; a null input throws inside the
	 * try and yields false.
	 */
	private boolean IsVideo(String input) {
		boolean b = false;
		try {
			String pattens[] = input.split("\n");
			if (Is.True(pattens[0], RSSNode.Videos)) {
				b = true;
			}
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * For SMS items with a real title, the subject becomes a fixed label. Marker titles and other
	 * types pass through unchanged.
	 */
	private String SetTitle(String title, String type) {
		if (!title.equals(RSSNode.Null) && !title.equals(RSSNode.QuestionMark)
				&& !title.equals(RSSNode.Empty)) {
			if (Is.True(type, RSSNode.SMS)) {
				title = "ContentHub SMS";
			}
			if (Is.True(type, RSSNode.Jokes)) {
			}
			if (Is.True(type, RSSNode.Visuals)) {
			}
		}
		return title;
	}

	/**
	 * Saves the bitmap the view currently shows, not a fresh download, and does so only when
	 * SDCard reports storage. The file goes in the image directory, named after the URL's last
	 * path segment: ".../x/a1.jpg" becomes Static.imageDirectory + "/a1.jpg". A drawable that
	 * isn't a BitmapDrawable throws, and the exception is caught and logged.
	 */
	private void DownloadVisual(final ImageView imageview,
			final String ImageUrl) {
		if (SDCard.isSdPresent()) {
			Thread save = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Drawable drawable = imageview.getDrawable();
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							Download.SaveAsJpg(
									bitmap,
									Static.imageDirectory + "/"
											+ ImageUrl.substring(ImageUrl
											.lastIndexOf('/') + 1,
									ImageUrl.length()));
							// The empty message tells lazyHandler the save finished; it is sent
							// only when a bitmap was present.
							Message message = lazyHandler
									.obtainMessage();
							lazyHandler.sendMessage(message);
						}
					} catch (Exception e) {
						Logs.Show("LazyAdapter.DownloadVisual", "" + e);
					}
				}
			});
			save.start();
		}
	}

	/**
	 * Performs the same save as DownloadVisual. If the file then exists, it puts the target
	 * package, class, subject and file path in a map and sends it as the obj of message 0 to
	 * lazyHandler_whatsapp.
	 */
	private void DownloadVisualAndSend(final ImageView imageview,
			final String ImageUrl, final String packagename,
			final String classname, final String content) {
		if (SDCard.isSdPresent()) {
			Thread save = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Drawable drawable = imageview.getDrawable();
						Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
						if (bitmap != null) {
							Download.SaveAsJpg(
									bitmap,
									Static.imageDirectory + "/"
											+ ImageUrl.substring(ImageUrl
											.lastIndexOf('/') + 1,
									ImageUrl.length()));
							// The path is rebuilt exactly as in the save, so HasFile checks the
							// file just written.
							String image = Static.imageDirectory
									+ "/"
									+ ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1,
									ImageUrl.length());
							if (Files.HasFile(image)) {
								HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
								hashMap.put("whatsapppackageName", packagename);
								hashMap.put("whatsappname", classname);
								hashMap.put("subject", content);
								hashMap.put("image", image);
								Message message = lazyHandler_whatsapp.obtainMessage(
										0, hashMap);
								lazyHandler_whatsapp.sendMessage(message);
							}
						}
					} catch (Exception e) {
						Logs.Show(
								"LazyAdapter.DownloadVisualAndSend", "" + e);
					}
				}
			});
			save.start();
		}
	}
}
