/*
 * Checks two picture features of list rows with Robolectric. A long press on a news thumbnail or
 * on a gallery cell writes that picture to Static.imageDirectory and shows a toast. A picture SMS
 * is shown inline when SetPicSMS is on, and behind a button when it is off. Pictures load in the
 * background, so each step first waits until pictureWidth reports the expected width, and only
 * then acts.
 */
package cinema.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import asist.Static;
import cache.SoftRef;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RowPicturesTest extends AppCase {

	@Test
	public void longPressingANewsThumbnailOrAGalleryCellSavesItsImageToTheDownloadFolder() {
		File newsImage = new File(Static.imageDirectory, "n01.png");
		File cellImage = new File(Static.imageDirectory, "g01.png");
		// Copies from earlier runs are deleted first, so decoding the file later proves this run
		// wrote it.
		newsImage.delete();
		cellImage.delete();
		ActivityMain main = startMain();
		ImageView thumb = (ImageView) row((ListView) main.findViewById(R.id.listview_content_sms), 0).findViewById(R.id.thumb);
		// Waiting for the full width means the real picture, not an empty view, is in place when
		// the long press copies it.
		waitUntil("the thumbnail", () -> pictureWidth(thumb) == 370);
		thumb.performLongClick();
		waitUntil("the saved toast", () -> "Image has been saved to Download folder".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(370, BitmapFactory.decodeFile(newsImage.getPath()).getWidth());

		click(main, R.id.ButtonFrame2);
		ImageView cell = (ImageView) row((GridView) main.findViewById(R.id.gridview_content_visuals), 0).findViewById(R.id.thumb);
		waitUntil("the cell's picture", () -> pictureWidth(cell) == 300);
		// Clearing the toasts stops the first toast, which has the same text, from passing the
		// next wait at once.
		ShadowToast.reset();
		cell.performLongClick();
		waitUntil("the cell's saved toast", () -> "Image has been saved to Download folder".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(300, BitmapFactory.decodeFile(cellImage.getPath()).getWidth());
	}

	@Test
	public void pictureSmsShowsAlwaysWithTheSettingOnAndOnATapWithItOff() {
		SoftRef.ClearPicSMS(); // a picture SMS opened in an earlier test stays open while the app runs
		ActivityMain main = startMain();
		ListView news = (ListView) main.findViewById(R.id.listview_content_sms);
		View row = row(news, 0); // n01 has a picture SMS
		ImageView picture = (ImageView) row.findViewById(R.id.thumb_picsms);
		// With the setting on, the button stays hidden and the picture itself is shown.
		assertEquals(View.GONE, row.findViewById(R.id.picsms).getVisibility());
		assertEquals(View.VISIBLE, picture.getVisibility());
		waitUntil("the picture SMS", () -> pictureWidth(picture) == 320);

		click(main, R.id.linear_menu_sms);
		click(main, R.id.frame_settings_button);
		ActivitySettings settings = start(ActivitySettings.class, shadowOf(main).getNextStartedActivity());
		CheckBox setPicSms = (CheckBox) settings.findViewById(R.id.SetPicSMS);
		assertTrue(setPicSms.isChecked());
		setPicSms.performClick();
		// Going back leaves settings with the switch now off.
		settings.onBackPressed();

		View button = row(news, 0).findViewById(R.id.picsms);
		ImageView hidden = (ImageView) row(news, 0).findViewById(R.id.thumb_picsms);
		// After the switch is turned off, row 0 shows the button and hides the picture.
		waitUntil("the picture SMS button", () -> button.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, hidden.getVisibility());
		assertEquals(View.GONE, row(news, 1).findViewById(R.id.picsms).getVisibility()); // n02 has none
		button.performClick();
		// The tap reveals the picture straight away; its bitmap still loads later.
		assertEquals(View.VISIBLE, hidden.getVisibility());
		waitUntil("the picture SMS", () -> pictureWidth(hidden) == 320);
	}
}
