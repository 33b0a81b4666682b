/*
 * Builds a "Share" dialog listing every installed activity that accepts a plain-text ACTION_SEND,
 * sorted by display name, and sends the chosen row's content straight to that activity by explicit
 * class name. A constructor stores the activity and, in four of its five forms, builds the dialog
 * at once; show() then displays it. A tap is routed by the app's label into a social, message,
 * mail or default text intent, and each builds its body differently. For mail in the handler-based
 * forms, a worker thread saves the ImageView's bitmap as a JPEG and posts its path and the other
 * fields to a handler.
 */
package dialog;

import adapter.LazyAdapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Is;
import asist.Logs;
import asist.SDCard;
import asist.Static;

import async.Download;

import cache.Files;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import handlers.LazyAdapterHandlerMail;
import handlers.LazyAdapterHandlerMailNoAdapter;
import handlers.LazyAdapterHandlerWhatsApp;
import handlers.LazyAdapterHandlerWhatsAppNoAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only groups nested classes; it holds no state of its own.
 */
public class Dialogs {

	/* Class Share
	 * To display the popup list for sharing any thing to other apps
	 * 
	 */
	public static class Share
	{
		/**
		 * Built by whichever CreateDialog the constructor calls and displayed by show(); the
		 * single-Activity constructor never assigns it.
		 */
		private AlertDialog social ;
		
		private LazyAdapterHandlerWhatsAppNoAdapter lazyHandler_whatsapp_noadapter ;

		/**
		 * Set only by the no-adapter constructor and read only by the eight-argument
		 * DownloadVisualAndSendMail, which that constructor's dialog calls for mail targets.
		 */
		LazyAdapterHandlerMailNoAdapter lazyHandler_mail_noadapter ;

		/**
		 * Set by the two LazyAdapter constructors; DownloadVisualAndSend posts to it.
		 */
		LazyAdapterHandlerWhatsApp lazyHandler_whatsapp ;

		/**
		 * Set by the two LazyAdapter constructors and read by the seven-argument
		 * DownloadVisualAndSendMail, so the mail branch of their dialog finds it set.
		 */
		LazyAdapterHandlerMail lazyHandler_mail ;

		/**
		 * Every constructor assigns this first, because CreateDialog reads it right away to build
		 * the dialog and query the package manager.
		 */
		Activity activity ;
		
		
		/* Constructor 
		 * for simple sharing
		 */
		public Share(Activity activity, String subject, String content, String Url )
		{
			this.activity = activity ;
			// "sms" is neither "visuals" nor "jokes", so a messaging target gets content followed
			// by the signature line.
			CreateDialog(subject, content, Url, "sms");
		}
		
		
		/* Constructor 
		 * for simple sharing with a given share type
		 */
		public Share(Activity activity, String subject, String content, String Url, String type )
		{
			this.activity = activity ;
			// In the messages branch, type "visuals" sends the subject plus the URL; "jokes" and
			// any other value send the content plus the signature.
			CreateDialog(subject, content, Url, type);
		}
		
		
		/* Constructor 
		 * using lazyadapter
		 */
		public Share(Activity activity, Context mContext, LazyAdapter la, String subject, String content, 
				String Url, String type, ImageView iv, String image, String whatsapppackageName, String whatsappname )
		{
			this.activity = activity ;
			
			// The handlers are built before CreateDialog so that the mail branch of its listener,
			// which posts to lazyHandler_mail from a worker thread, finds them set.
			lazyHandler_whatsapp = new LazyAdapterHandlerWhatsApp( la, mContext, activity);
			
			lazyHandler_mail = new LazyAdapterHandlerMail( la, mContext, activity );
			
			// Passes an empty htmlbody; otherwise the same as the twelve-argument constructor.
			CreateDialog(subject, content, Url, type, iv, image,   whatsapppackageName,  whatsappname, "" );
		}		
		
		

		/* Constructor 
		 * using lazyadapter
		 */
		public Share(Activity activity, Context mContext, LazyAdapter la, String subject, String content,
				String Url, String type, ImageView iv, String image, String whatsapppackageName, 
				String whatsappname, String htmlbody )
		{
			this.activity = activity ;
			
			lazyHandler_whatsapp = new LazyAdapterHandlerWhatsApp( la, mContext, activity);
			
			lazyHandler_mail = new LazyAdapterHandlerMail( la, mContext, activity );
			
			CreateDialog(subject, content, Url, type, iv, image,   whatsapppackageName,  whatsappname, htmlbody );
		}
		
		/**
		 * Stores only the activity: no dialog and no handler are created, so only the send helpers
		 * and activities() have what they need.
		 */
		public Share(Activity activity)
		{
			this.activity = activity ;
		}
		
		
		/* Constructor 
		 * using lazyadapternoadapter
		 */
		public Share(Activity activity, Context mContext, String subject, String content, 
				String Url, String type, ImageView iv, String image, String whatsapppackageName, 
				String whatsappname, String htmlbody, String catname )
		{
			this.activity = activity ;
			lazyHandler_whatsapp_noadapter = new LazyAdapterHandlerWhatsAppNoAdapter( mContext, activity);
			lazyHandler_mail_noadapter = new LazyAdapterHandlerMailNoAdapter( mContext, activity );
			// catname is passed down and becomes the "type" entry of the mail message map.
			CreateDialog(subject, content, Url, type, iv, image,   whatsapppackageName,  whatsappname, htmlbody, catname );
		}
		
		
		
		/* Builds the share list dialog
		 * using lazyadapter
		 */
		private void CreateDialog(final String subject, final String content, final String Url, 
				final String type,
				final ImageView iv, final String image, final String whatsapppackageName, 
				final String whatsappname, final String htmlbody )
		{

			AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			builder1.setTitle("Share");

			// The same list instance feeds the adapter and the listener, so the tapped row index
			// picks the ResolveInfo that row displayed.
			final List<ResolveInfo> list = activities();

			ListAdapterDialog la1 = new ListAdapterDialog(activity, list);

			builder1.setAdapter(la1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							ResolveInfo info = list.get(item);

							PackageManager pkgMgr = activity.getPackageManager();

							// The user-visible label, not the package name, picks the branch.
							// Tests run in order and the first match wins, so a label passing both
							// the whatsapp and mail tests goes to whatsapp.
							String selectedShare = info.loadLabel(pkgMgr).toString();

							if (Is.True(selectedShare, "facebook") ||
									Is.True(selectedShare, "peep") ||
									Is.True(selectedShare, "friend stream") ||
									Is.True(selectedShare, "plurk") ||
									Is.True(selectedShare, "go!chat"))
							{
								// Social targets get only the URL as text; the subject goes as
								// EXTRA_SUBJECT if it is not a sentinel value.
								SocialNetwork(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, Url);
							}
							else if ( Is.True(selectedShare, "whatsapp" ))
							{
								// For Url "u" the text is "\n\nu \n\nfrom sharesite.example"; the
								// subject travels only as EXTRA_SUBJECT.
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, "\n\n" + Url+" \n\nfrom sharesite.example");
							}
							else if ( Is.True(selectedShare, "messages") ||
									Is.True(selectedShare, "messaging"))
							{
								// With subject "S" and Url "u", "visuals" sends "S\n\nu", while
								// "jokes" drops the URL and sends "S \n - By sharesite.example".
								if ( type.equals( "visuals" )){
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + "\n\n" + Url);
								}
								else if ( type.equals( "jokes" )){
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + " \n - By sharesite.example");
								}
								else{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + "\n\n" + Url + " \n - By sharesite.example");
								}
							}

							else if (Is.True(selectedShare, "gmail") ||
									Is.True(selectedShare, "mail"))
							{


								// The body defaults to the URL alone; content "C" and Url "u" give
								// "C\n\nu". Content equal to RSSNode.Empty counts as none. The
								// string is passed as the Url parameter and ends up under "url" in
								// the handler's map.
								String _content = Url ;

								if (!content.equals(RSSNode.Empty))
									_content = content + "\n\n" + Url;

								// Nothing is sent here directly; the send happens later from a
								// worker thread, and without an SD card nothing happens at all.
								DownloadVisualAndSendMail(iv, image, info.activityInfo.packageName,
										info.activityInfo.name, subject, _content, htmlbody );

								Log.e("++++++++++++++++++++++++++++++++++++++", subject);
							}

							else{
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, subject + 
										"\n\n" + Url + " \n - By sharesite.example");
							}

							// For every branch except mail, dismissal comes after the intent was
							// started or the toast shown.
							dialog.dismiss();
						}
					});
			// The dialog is only created here; show() has to be called to display it.
			social = builder1.create();
		}
		
		
		/* Builds the share list dialog
		 * using lazyadapternoadapter
		 */
		private void CreateDialog(final String subject, final String content, final String Url, 
				final String type,
				final ImageView iv, final String image, final String whatsapppackageName, 
				final String whatsappname, final String htmlbody, final String catname )
		{

			AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			builder1.setTitle("Share");

			final List<ResolveInfo> list = activities();

			ListAdapterDialog la1 = new ListAdapterDialog(activity, list);

			builder1.setAdapter(la1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							ResolveInfo info = list.get(item);

							PackageManager pkgMgr = activity.getPackageManager();

							String selectedShare = info.loadLabel(pkgMgr).toString();

							if (Is.True(selectedShare, "facebook") ||
									Is.True(selectedShare, "peep") ||
									Is.True(selectedShare, "friend stream") ||
									Is.True(selectedShare, "plurk") ||
									Is.True(selectedShare, "go!chat"))
							{
								SocialNetwork(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, Url);
							}
							else if ( Is.True(selectedShare, "whatsapp" ))
							{
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, "\n\n" + Url+" \n\nfrom sharesite.example");
							}
							else if ( Is.True(selectedShare, "messages") ||
									Is.True(selectedShare, "messaging"))
							{
								if ( type.equals( "visuals" ))
								{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + "\n\n" + Url);
								}
								else if ( type.equals( "jokes" ))
								{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + " \n - By sharesite.example");
								}
								else
								{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + "\n\n" + Url + " \n - By sharesite.example");
								}
							}

							else if (Is.True(selectedShare, "gmail") ||
									Is.True(selectedShare, "mail"))
							{


								String _content = Url ;

								if (!content.equals(RSSNode.Empty))
									_content = content + "\n\n" + Url;

								// The extra catname argument selects the eight-argument overload,
								// and so lazyHandler_mail_noadapter, which the no-adapter
								// constructor sets.
								DownloadVisualAndSendMail(iv, image, info.activityInfo.packageName,
										info.activityInfo.name, subject, _content, htmlbody, catname );

								Log.e("++++++++++++++++++++++++++++++++++++++", subject);
							}

							else{
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, subject + 
										"\n\n" + Url + " \n - By sharesite.example");
							}

							dialog.dismiss();
						}
					});
			social = builder1.create();
		}		
		
		
		/* Builds the share list dialog
		 * for plain text sharing
		 */
		private void CreateDialog(final String subject, final String content, final String Url, 
				final String type )
		{

			AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
			builder1.setTitle("Share");

			final List<ResolveInfo> list = activities();

			ListAdapterDialog la1 = new ListAdapterDialog(activity, list);

			builder1.setAdapter(la1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							ResolveInfo info = list.get(item);

							PackageManager pkgMgr = activity.getPackageManager();

							String selectedShare = info.loadLabel(pkgMgr).toString();

							// Here whatsapp is grouped with the social targets, so it gets only
							// the URL as text.
							if (Is.True(selectedShare, "facebook") ||
									Is.True(selectedShare, "peep") ||
									Is.True(selectedShare, "friend stream") ||
									Is.True(selectedShare, "plurk") ||
									Is.True(selectedShare, "go!chat") ||
									Is.True(selectedShare, "whatsapp"))
							{
								SocialNetwork(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, Url);
							}
							else if ( Is.True(selectedShare, "messages") ||
									Is.True(selectedShare, "messaging"))
							{
								if ( type.equals( "visuals" ))
								{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											subject + "\n\n" + Url);
								}
								else if ( type.equals( "jokes" ))
								{
									// Unlike the other two dialogs, "jokes" and the default send
									// content, not subject: content "C" gives "C \n - By
									// sharesite.example".
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											content + " \n - By sharesite.example");
								}
								else
								{
									Email(info.activityInfo.packageName,
											info.activityInfo.name, activity, subject, 
											content + " \n - By sharesite.example");
								}
							}

							else if (Is.True(selectedShare, "gmail") ||
									Is.True(selectedShare, "mail"))
							{
								// Mail goes straight out as plain text with no image step: content
								// "C" and Url "u" give "C\n\nu\n\nSent from App\n" followed by the
								// store link.
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, 
										content + "\n\n" + Url + "\n\nSent from App\n" 
										+ "https://play.google.com/store/apps/details?id=com.example.app");
							}

							else{
								Email(info.activityInfo.packageName,
										info.activityInfo.name, activity, subject, 
										content + " \n - By sharesite.example");
							}

							dialog.dismiss();
						}
					});
			social = builder1.create();
		}
		
		/* quick image download and share for whatsapp
		 */
		private void DownloadVisualAndSend(final ImageView imageview, final String ImageUrl, 
				final String whatsapppackageName, final String whatsappname, final String subject )
		{
			// The whole save-and-post runs only when SDCard reports a card; otherwise the call
			// returns having done nothing.
			if ( SDCard.isSdPresent())
			{
				Thread save = new Thread( new Runnable(){
					public void run() {
						try{
							// The ImageView is read on the worker thread. A null drawable, or one
							// that is not a BitmapDrawable, throws; the catch below logs it and no
							// message is posted.
							Drawable drawable = imageview.getDrawable();
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							if (bitmap != null)
							{
								Download.SaveAsJpg(bitmap, Static.imageDirectory + "/" +
										ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length() ));

								String image = Static.imageDirectory + "/" +
									ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length());

								// The message is posted only if the file exists after the save, so
								// a failed write sends nothing.
								if ( Files.HasFile(image))
								{
									Map<Object, Object> map = new HashMap<Object, Object>();
									
									map.put("whatsapppackageName", whatsapppackageName);
									map.put("whatsappname", whatsappname);
									map.put("subject", subject);
									map.put("image", image);
									
									// obtainMessage(0, map) sets what to 0 and obj to the map; the
									// map's keys are all the data the handler receives.
									Message message = lazyHandler_whatsapp.obtainMessage(0, map);
									
									lazyHandler_whatsapp.sendMessage(message);
								}
							}
							
						}catch (Exception e)
						{
							Logs.Show( "LazyAdapter.DownloadVisualAndSend", "" + e );
						}
					}
				});

				save.start();
			}
		}
		

		/* quick image download and share for email
		 */
		final void DownloadVisualAndSendMail(final ImageView imageview, 
				final String ImageUrl, final String packageName,	final String name, 
				final String subject, final String Url, final String htmlbody )
		{
			// Same save-and-post steps as DownloadVisualAndSend, but the map also carries the body
			// under "url", the htmlbody, and a fixed type of "visuals".
			if ( SDCard.isSdPresent())
			{
				Thread save = new Thread( new Runnable(){
					public void run() {
						try{
							Drawable drawable = imageview.getDrawable();
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							if (bitmap != null)
							{
								Download.SaveAsJpg(bitmap, Static.imageDirectory + "/" +
										ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length() ));

								String image = Static.imageDirectory + "/" +
									ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length());

								if ( Files.HasFile(image))
								{
									Map<Object, Object> map = new HashMap<Object, Object>();
									
									map.put("packageName", packageName);
									map.put("name", name);
									map.put("subject", subject);
									map.put("image", image);
									map.put("type", "visuals");
									map.put("url", Url);
									map.put("htmlbody", htmlbody);
									
									// Posts to lazyHandler_mail, which only the two LazyAdapter
									// constructors set.
									Message message = lazyHandler_mail.obtainMessage(0, map);
									
									lazyHandler_mail.sendMessage(message);
								}
							}
							
						}catch (Exception e)
						{
							Logs.Show( "LazyAdapter.DownloadVisualAndSend", "" + e );
						}
					}
				});

				save.start();
			}
		}	
		
		
		
		/* quick image download and share for email
		 */
		final void DownloadVisualAndSendMail(final ImageView imageview, 
				final String ImageUrl, final String packageName,	final String name, 
				final String subject, final String Url, final String htmlbody, final String type )
		{
			if ( SDCard.isSdPresent())
			{
				Thread save = new Thread( new Runnable(){
					public void run() {
						try{
							Drawable drawable = imageview.getDrawable();
							Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
							if (bitmap != null)
							{
								Download.SaveAsJpg(bitmap, Static.imageDirectory + "/" +
										ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length() ));

								String image = Static.imageDirectory + "/" +
									ImageUrl.substring(ImageUrl.lastIndexOf('/') + 1, ImageUrl.length());

								if ( Files.HasFile(image))
								{
									Map<Object, Object> map = new HashMap<Object, Object>();
									
									map.put("packageName", packageName);
									map.put("name", name);
									map.put("subject", subject);
									map.put("image", image);
									// Here type is the catname from the no-adapter dialog rather
									// than a fixed value.
									map.put("type", type);
									map.put("url", Url);
									map.put("htmlbody", htmlbody);
									
									// Posts to lazyHandler_mail_noadapter, which only the
									// no-adapter constructor sets.
									Message message = lazyHandler_mail_noadapter.obtainMessage(0, map);
									
									lazyHandler_mail_noadapter.sendMessage(message);
								}
							}
							
						}catch (Exception e)
						{
							Logs.Show( "LazyAdapter.DownloadVisualAndSend", "" + e );
						}
					}
				});

				save.start();
			}
		}			
		
		
		public void show()
		{
			// social is set only by constructors that call CreateDialog.
			social.show();
		}
		
		
		/**
		 * Starts the exact target by package and class name, bypassing the system chooser. The
		 * subject is added only when it is not RSSNode's QuestionMark, Empty or Null value. Any
		 * exception, such as the target no longer being installed, becomes an "Application not
		 * found" toast.
		 */
		public void SocialNetwork(String packageName, String name, Activity activity, final String subject, String text) {
			try{
				Intent fbIntent = new Intent(Intent.ACTION_SEND);
				if (!subject.equals(RSSNode.QuestionMark) && !subject.equals(RSSNode.Empty) && !subject.equals( RSSNode.Null ))
					fbIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				fbIntent.putExtra(Intent.EXTRA_TEXT, text);
				fbIntent.setType("text/plain");
				fbIntent.setClassName(packageName, name);
				activity.startActivity(fbIntent);
			}catch(Exception e)
			{
				Toast.makeText(activity, "Application not found", Toast.LENGTH_SHORT).show();
			}
		}
		

		/**
		 * Builds the same text/plain intent as SocialNetwork; the dialogs use it for every target
		 * that is neither social nor mail.
		 */
		public void Email(String packageName, String name, Activity activity, final String subject, String text) {
			try{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				if (!subject.equals(RSSNode.QuestionMark) && !subject.equals(RSSNode.Empty) && !subject.equals( RSSNode.Null ))
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, text);
				emailIntent.setType("text/plain");
	    		emailIntent.setClassName(packageName, name);
	    		activity.startActivity(emailIntent);
			}catch(Exception e)
			{
				Toast.makeText(activity, "Application not found", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		/**
		 * A real subject is put in front of the text instead of going as an extra: "S" and "t"
		 * give "S\n\nt". An empty imageurl sends that text; otherwise only the file is sent, as an
		 * image/jpg stream, without the text.
		 */
		public void Email(String packageName, String name, Activity activity, final String subject, String text, String imageurl) {
			try{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				
				if (!subject.equals(RSSNode.QuestionMark) && !subject.equals(RSSNode.Empty) && !subject.equals( RSSNode.Null ))
				{
					text = subject + "\n\n" + text ;
				}
				
				if ( imageurl.equals(""))
				{
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				}
				else
				{
					emailIntent.setType("image/jpg");
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
							.parse("file://" + imageurl));
				}
				emailIntent.setClassName(packageName, name);
	    		activity.startActivity(emailIntent);
			}catch(Exception e)
			{
				Toast.makeText(activity, "Application not found", Toast.LENGTH_SHORT).show();
			}
		}
		

		/**
		 * EXTRA_SUBJECT is set even for sentinel subjects, and a real subject is also put in front
		 * of the text.
		 */
		public void Email(String packageName, String name, Activity activity, final String subject, String text, String imageurl, String type, String htmlbody) {
			try{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				
				if (!subject.equals(RSSNode.QuestionMark) && !subject.equals(RSSNode.Empty) && !subject.equals( RSSNode.Null ))
				{
					text = subject + "\n\n" + text ;
				}
				
				if ( imageurl.equals(""))
				{
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				}
				else
				{
					// With an image the type stays text/plain and the store link is appended.
					// Unless Is.True(htmlbody, "") holds, the Html.fromHtml rendering of htmlbody
					// replaces the text, so in that case the link is not sent.
					emailIntent.setType("text/plain");
					text = text + "\n\nSent from App\n" + "https://play.google.com/store/apps/details?id=com.example.app" ;
					
					if ( !Is.True(htmlbody, "")){
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(htmlbody));
					}
					else{
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
					}
					
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
							.parse( "file://" + imageurl ));
				}
				emailIntent.setClassName(packageName, name);
	    		activity.startActivity(emailIntent);
			}catch(Exception e)
			{
				Toast.makeText(activity, "Application not found", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		/* for getting the list of application which is installed in mobile to share
		 */
		public List<ResolveInfo> activities()
		{
			// Finds every activity that accepts ACTION_SEND with text/plain, the type the share
			// intents use. It then sorts them by visible label, which fixes the row order and so
			// the index mapping in the listeners.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");

			List<ResolveInfo> _activities = activity.getPackageManager()
			.queryIntentActivities(sendIntent, 0);

			PackageManager pkgMgr = activity.getPackageManager();

			Collections.sort(_activities,
					new ResolveInfo.DisplayNameComparator(pkgMgr));

			return _activities;
		}	
		
		
		/**
		 * public class ListAdapterDialog
		 */
		public class ListAdapterDialog extends BaseAdapter {
			ActivityManager activityMan;
			List<ActivityManager.RunningAppProcessInfo> process;
			Activity activity;
			public List<ResolveInfo> list;
			Context mContext;
			LayoutInflater inflater;

			public ListAdapterDialog(){}

			/**
			 * Keeps the caller's list by reference; the listener indexes the same list, so it must
			 * not change while the dialog is open.
			 */
			public ListAdapterDialog(Activity a, List<ResolveInfo> list) {

				this.activity = a;
				this.list = list;

				inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			/**
			 * Every row reports id 0; the listener works from the position, not the id.
			 */
			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are inflated once and then reused through the ViewHolder kept in the tag.
				// Padding and the white background are set only at inflation because they are the
				// same for every row.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.listview_dialog, null);
					holder = new ViewHolder();

					holder.content = (TextView) convertView
					.findViewById(R.id.content);
					holder.thumb = (ImageView) convertView
					.findViewById(R.id.thumb);

					holder.thumb.setPadding(1, 1, 1, 1);

					convertView.setBackgroundColor(Color.WHITE);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Label and icon are set on every call, because a reused row still shows the
				// previous app.
				ResolveInfo info = list.get(position);

				PackageManager pkgMgr = activity.getPackageManager();

				String selectedShare = info.loadLabel(pkgMgr).toString();

				holder.content.setText(selectedShare);
				holder.content.setTag(selectedShare);

				// draw may return null; the null clears a reused row's icon instead of leaving the
				// previous app's icon.
				holder.thumb.setImageDrawable(draw(activity, pkgMgr, position,
						info));

				return convertView;
			}

			private Drawable draw(Activity a, PackageManager pkgMgr,
					int position, ResolveInfo info) {
				// getApplicationIcon throws when the package cannot be found; the exception is
				// swallowed and null is returned.
				Drawable drawable = null;
				try {
					drawable = pkgMgr
					.getApplicationIcon(info.activityInfo.packageName);

				} catch (Exception e) {

				}

				return drawable;
			}

			/**
			 * Caches the row's label and icon views so reused rows skip findViewById.
			 */
			private class ViewHolder {
				TextView content;
				ImageView thumb;

			}
		}
	}
}
