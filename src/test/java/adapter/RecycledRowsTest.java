/*
 * Calls two adapters' getView directly under Robolectric, using hand-made item maps. The first
 * test gives ListViewAdapter a converted view prepared as the Settings row and checks that it is
 * reused and refilled for the next item. The second checks that a LazyAdapterMultiScreen cell,
 * built with the final flag true, keeps its thumbnail at wrap-content size.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import asist.Static;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows of the dialog list and cells of the slide grid, which no job's screen builds. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * One feed row keyed by RSSNode.Title and RSSNode.Link, the keys the adapters read.
	 */
	private static HashMap<Object, Object> item(String title, String link) {
		HashMap<Object, Object> item = new HashMap<Object, Object>();
		item.put(RSSNode.Title, title);
		item.put(RSSNode.Link, link);
		return item;
	}

	@Test
	public void aRecycledDialogRowShowsTheItemOfItsNewPosition() {
		ArrayList<HashMap<Object, Object>> rows = new ArrayList<HashMap<Object, Object>>(Arrays.asList(
				item("Settings", Static.Settings), item("Next page", "http://www.feedsite.example/rss/m/a/j4.asp?page=2")));
		ListViewAdapter adapter = new ListViewAdapter(activity, rows);
		// the view of row 0 (the Settings row), as list_item's title and settings frame show it
		LinearLayout settingsRow = new LinearLayout(activity);
		// Set as the converted view's tag so getView can reuse the row; the last assertion checks
		// that the very same view comes back.
		ViewHolder holder = new ViewHolder();
		holder.content = new TextView(activity);
		holder.frame = new FrameLayout(activity);
		holder.content.setText("Settings");
		holder.content.setTag(rows.get(0));
		// Left in the Settings row's state, with the title gone and the frame visible by default,
		// so the assertions show getView reverses both for an ordinary row.
		holder.content.setVisibility(View.GONE);
		settingsRow.addView(holder.content);
		settingsRow.addView(holder.frame);
		settingsRow.setTag(holder);

		View row = adapter.getView(1, settingsRow, new ListView(activity));
		assertEquals("Next page", holder.content.getText().toString());
		assertEquals(rows.get(1), holder.content.getTag());
		assertEquals(View.VISIBLE, holder.content.getVisibility());
		assertEquals(View.GONE, holder.frame.getVisibility());
		assertEquals(settingsRow, row);
	}

	@Test
	public void aSlideGridCellGivesItsThumbnailTheSizeOfThePicture() {
		LazyAdapterMultiScreen adapter = new LazyAdapterMultiScreen(activity,
				new ArrayList<HashMap<Object, Object>>(Arrays.asList(item("Slide 1", "http://www.feedsite.example/s01/1"))), true);
		View cell = adapter.getView(0, null, new GridView(activity));
		ViewGroup.LayoutParams size = cell.findViewById(R.id.thumb).getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size.height);
	}
}
