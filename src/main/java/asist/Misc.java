/*
 * Provides unchecked casts to the map-list shapes used for feed data, a fixed two-entry sort menu,
 * and a bundle of one screen's views keyed by string.
 */
package asist;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class Misc {

	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<Object, Object>> arrayList(Object input) {
		ArrayList<HashMap<Object, Object>> list = null;
		try {
			// Only the raw ArrayList type is checked at runtime. A non-list throws
			// ClassCastException and yields an empty list, null passes through as null, and wrong
			// element types surface later where elements are read.
			list = (ArrayList<HashMap<Object, Object>>) input;
		} catch (Exception e) {
			list = new ArrayList<HashMap<Object, Object>>();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Object, Object> hashMap(Object input) {
		HashMap<Object, Object> map = null;
		try {
			// Same rule as arrayList: a non-map gives an empty map and null stays null.
			map = (HashMap<Object, Object>) input;
		} catch (Exception e) {
			map = new HashMap<Object, Object>();
		}
		return map;
	}

	public static ArrayList<HashMap<Object, Object>> sortFavourites() {
		// Builds a new list on each call. Each entry pairs a display title with a sort key in
		// RSSNode.Link, newest-first (Desc) ahead of oldest-first (Asc).
		ArrayList<HashMap<Object, Object>> temp = new ArrayList<HashMap<Object, Object>>();
		HashMap<Object, Object> newTmp = new HashMap<Object, Object>();
		newTmp.put(RSSNode.Title, "Newly Added");
		newTmp.put(RSSNode.Link, RSSNode.Desc);
		temp.add(newTmp);

		newTmp = new HashMap<Object, Object>();
		newTmp.put(RSSNode.Title, "First Added");
		newTmp.put(RSSNode.Link, RSSNode.Asc);
		temp.add(newTmp);
		return temp;
	}

	public static HashMap<Object, Object> menuExtras(ListView listview_content,
			ListView listview_sort, TextView screen_title,
			LinearLayout linear_backcat, int progressBarFrameID,
			int progressBarTwoID, AdView adview) {
		// Readers must use these exact string keys. The int ids are stored boxed as Integer, and
		// AdView or views may be null.
		HashMap<Object, Object> _menuExtras = new HashMap<Object, Object>();
		_menuExtras.put("listview_content", listview_content);
		_menuExtras.put("listview_sort", listview_sort);
		_menuExtras.put("screen_title", screen_title);
		_menuExtras.put("linear_backcat", linear_backcat);
		_menuExtras.put("progressBarFrameID", progressBarFrameID);
		_menuExtras.put("progressBarTwoID", progressBarTwoID);
		_menuExtras.put("adview", adview);
		return _menuExtras;
	}

	public static HashMap<Object, Object> menuExtras(GridView listview_content,
			ListView listview_sort, TextView screen_title,
			LinearLayout linear_backcat, int progressBarFrameID,
			int progressBarTwoID, AdView adview) {
		HashMap<Object, Object> _menuExtras = new HashMap<Object, Object>();
		// The GridView overload stores under the same "listview_content" key, so readers must not
		// assume a ListView there.
		_menuExtras.put("listview_content", listview_content);
		_menuExtras.put("listview_sort", listview_sort);
		_menuExtras.put("screen_title", screen_title);
		_menuExtras.put("linear_backcat", linear_backcat);
		_menuExtras.put("progressBarFrameID", progressBarFrameID);
		_menuExtras.put("progressBarTwoID", progressBarTwoID);
		_menuExtras.put("adview", adview);
		return _menuExtras;
	}
}
