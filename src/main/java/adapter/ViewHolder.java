/*
 * Holds child-view references for a recycled row, so an adapter finds each view once per inflate
 * and then reads the holder back from the row's tag.
 */
package adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * Fields are public and start null; each adapter fills only the ones its layout has, such as title
 * and thumb for grid cells.
 */
public class ViewHolder
{
	public TextView title;
	public TextView description;
	public TextView content;
	public TextView views;
	public TextView category;
	public TextView datetime;
	public TextView releasedate;
	public TextView author;
	public ImageView thumb;
	public ImageView thumb_picsms;
	public ImageView thumb_video;
	public ImageView favourite_image;
	public ImageView like_image;
	public ImageView dislike_image;
	public ImageView adimage;
	public LinearLayout master;
	public LinearLayout picsms;
	public LinearLayout like;
	public LinearLayout dislike;
	public FrameLayout thumb_frame;
	public FrameLayout favourite;
	public FrameLayout share;
	public FrameLayout forward;
	public FrameLayout frame;
	public LinearLayout master_ad;
	public AdView adView;
	public FrameLayout whatsapp, facebook;

	public ViewHolder(){}
}
