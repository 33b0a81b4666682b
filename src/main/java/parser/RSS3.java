/*
 * Turns a parsed feed document into a Hashtable of page data. data fills it in a fixed order:
 * attributes of the first Items element, an Order table, Nextpage and Prevpage links, a Rating,
 * and a String[][] of item rows. The string overloads parse text with XML.Parsers first, and the
 * records overloads cap how many item rows are taken. Each step works inside its own try, and
 * missing parts usually end as a placeholder such as RSSNode.Null or as an absent key rather than
 * failing the whole table.
 */
package parser;

import cinema.santabanta.com.RSSNode;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSS3 {

	/**
	 * Both string overloads parse the text with XML.Parsers and hand the resulting Document to the
	 * matching Document overload.
	 */
	public static Hashtable<Object, Object> data(String data) {
		Document doc = XML.Parsers(data);

		return data(doc);
	}

	public static Hashtable<Object, Object> data(String data, Object records) {
		Document doc = XML.Parsers(data);
		return data(doc, records);
	}

	/**
	 * Because output is a Hashtable, the Hashtable overload of dataAttributes is chosen at compile
	 * time.
	 */
	public static Hashtable<Object, Object> data(Document data) {
		Hashtable<Object, Object> output = new Hashtable<Object, Object>();

		dataAttributes(data, output);
		dataOrder(data, output);
		dataNextBack(data, output);
		dataRating(data, output);
		dataItem(data, output);
		return output;
	}

	/**
	 * records caps how many rows go into the item array. It must read as an integer, or Item is
	 * left out, so it reads as null.
	 */
	public static Hashtable<Object, Object> data(Document data, Object records) {
		// Runs the same steps in the same order as data(Document). Only the item step takes the
		// cap.
		Hashtable<Object, Object> output = new Hashtable<Object, Object>();

		dataAttributes(data, output);
		dataOrder(data, output);
		dataNextBack(data, output);
		dataRating(data, output);
		dataItem(data, output, records);
		return output;
	}

	/**
	 * Performs the same reads as the Hashtable version, but a HashMap accepts null values. Keys
	 * whose attribute came back null are therefore still stored, mapped to null.
	 */
	public static void dataAttributes(Document data,
			HashMap<Object, Object> output) {
		NodeList nodeAttribute = data.getElementsByTagName(RSSNode.Items);
		Element linkAttribute = (Element) nodeAttribute.item(0);

		try {
			output.put(RSSNode.Width, RSSAttributes.ImageWidth(linkAttribute));

			output.put(RSSNode.Height, RSSAttributes.ImageHeight(linkAttribute));

			output.put(RSSNode.Cols, RSSAttributes.Cols(linkAttribute));

			output.put(RSSNode.Maxlength, RSSAttributes.Maxlength(linkAttribute));

			output.put(RSSNode.Type, RSSAttributes.Type(linkAttribute));

			output.put(RSSNode.Name, RSSAttributes.Name(linkAttribute));

			output.put(RSSNode.Description, RSSAttributes.Description(linkAttribute));

			output.put(RSSNode.Wallparent, RSSAttributes.Wallparent(linkAttribute));

			output.put(RSSNode.AdUrl, RSSAttributes.AdUrl(linkAttribute));
			output.put(RSSNode.Language, RSSAttributes.Language(linkAttribute));
		} catch (Exception e) {
		}
	}

	/**
	 * An attribute absent on the element comes back from getAttribute as an empty string. With no
	 * Items element, linkAttribute is null and ImageWidth returns null. Hashtable.put then throws
	 * NullPointerException, so no attribute keys are written at all.
	 */
	public static void dataAttributes(Document data,
			Hashtable<Object, Object> output) {
		NodeList nodeAttribute = data.getElementsByTagName(RSSNode.Items);
		Element linkAttribute = (Element) nodeAttribute.item(0);

		try {
			output.put(RSSNode.Width, RSSAttributes.ImageWidth(linkAttribute));

			output.put(RSSNode.Height, RSSAttributes.ImageHeight(linkAttribute));

			output.put(RSSNode.Cols, RSSAttributes.Cols(linkAttribute));

			output.put(RSSNode.Maxlength, RSSAttributes.Maxlength(linkAttribute));

			output.put(RSSNode.Type, RSSAttributes.Type(linkAttribute));

			output.put(RSSNode.Name, RSSAttributes.Name(linkAttribute));

			output.put(RSSNode.Description, RSSAttributes.Description(linkAttribute));

			output.put(RSSNode.Wallparent, RSSAttributes.Wallparent(linkAttribute));

			output.put(RSSNode.AdUrl, RSSAttributes.AdUrl(linkAttribute));
			output.put(RSSNode.Language, RSSAttributes.Language(linkAttribute));
		} catch (Exception e) {

		}
	}

	/**
	 * Rows come from every Item under the first Order element, four cells each as built by
	 * valueArray. A document with no Order element gets an empty 0 by 0 array instead.
	 */
	public static void dataOrder(Document data, Hashtable<Object, Object> output) {
		try {
			int maxRecOrder;
			String[][] returnArrOrder;
			Element linkOrder;
			NodeList nodesOrder;

			nodesOrder = data.getElementsByTagName(RSSNode.Order);
			linkOrder = (Element) nodesOrder.item(0);

			// The length check guards linkOrder, which is null when no Order element exists.
			if (nodesOrder.getLength() != 0) {
				nodesOrder = linkOrder.getElementsByTagName(RSSNode.Item);
				maxRecOrder = nodesOrder.getLength();
				returnArrOrder = valueArray(nodesOrder, maxRecOrder);
				output.put(RSSNode.Order, returnArrOrder);
			} else {
				int[] dims = { 0, 0 };
				returnArrOrder = (String[][]) Array.newInstance(String.class,
						dims);
				output.put(RSSNode.Order, returnArrOrder);
			}

		} catch (Exception e) {
			output.put(RSSNode.Order, null);
		}
	}

	/**
	 * Each link is the value of the first child node of the first Nextpage or Prevpage element. No
	 * children gives RSSNode.Null directly. A missing element throws on the null reference, and a
	 * first child that is an element has a null node value that Hashtable.put rejects. Both then
	 * reach the catch, which stores RSSNode.Null.
	 */
	public static void dataNextBack(Document data,
			Hashtable<Object, Object> output) {
		try {
			NodeList nextLink = null;
			Element elementNext = (Element) data.getElementsByTagName(RSSNode.Nextpage)
					.item(0);

			nextLink = elementNext.getChildNodes();
			if (nextLink.getLength() == 0) {
				output.put(RSSNode.Nextpage, RSSNode.Null);
			} else
				output.put(RSSNode.Nextpage, nextLink.item(0).getNodeValue());

		} catch (Exception e) {
			output.put(RSSNode.Nextpage, RSSNode.Null);
		}

		try {
			NodeList prevLink = null;
			Element elementPrev = (Element) data.getElementsByTagName(RSSNode.Prevpage)
					.item(0);

			prevLink = elementPrev.getChildNodes();

			if (prevLink.getLength() == 0) {
				output.put(RSSNode.Prevpage, RSSNode.Null);
			} else
				output.put(RSSNode.Prevpage, prevLink.item(0).getNodeValue());
		} catch (Exception e) {
			output.put(RSSNode.Prevpage, RSSNode.Null);
		}
	}

	/**
	 * RatingUrl is stored only when the Rating element has a child. A Rating with no children gets
	 * RSSNode.Null and no RatingUrl key.
	 */
	public static void dataRating(Document data,
			Hashtable<Object, Object> output) {
		try {
			NodeList rateLink = null;
			Element elementRate = (Element) data.getElementsByTagName(RSSNode.Rating)
					.item(0);

			rateLink = elementRate.getChildNodes();
			if (rateLink.getLength() == 0) {
				output.put(RSSNode.Rating, RSSNode.Null);
			} else {
				output.put(RSSNode.Rating, rateLink.item(0).getNodeValue());
				output.put(RSSNode.RatingUrl, Attribute(elementRate
						.getAttribute(RSSNode.RatingUrl)));
			}

		} catch (Exception e) {
			output.put(RSSNode.Rating, RSSNode.Null);
		}

	}

	public static void dataItem(Document data, Hashtable<Object, Object> output,
			Object records) {

		try {
			Element linkItem;
			NodeList nodesItem;
			String[][] returnArr;
			linkItem = (Element) data.getElementsByTagName(RSSNode.Items).item(0);
			// getElementsByTagName counts Item elements at any depth under the first Items
			// element, not only its direct children.
			nodesItem = linkItem.getElementsByTagName(RSSNode.Item);
			// A records count larger than the number of item nodes is cut to that number.
			int maxRec = Math.min(Integer.parseInt(records.toString()), nodesItem.getLength());
			// A negative records value makes the array size negative. The resulting exception
			// reaches the catch below.
			returnArr = valueArray(nodesItem, maxRec);
			output.put(RSSNode.Item, returnArr);
		} catch (Exception e) {
			// A Hashtable holds no null, so Item is left out and reads as null.
			output.remove(RSSNode.Item);
		}

	}

	/**
	 * Takes every Item row under the first Items element, with no cap.
	 */
	public static void dataItem(Document data,
			Hashtable<Object, Object> output) {

		try {
			Element linkItem;
			NodeList nodesItem;
			String[][] returnArr;
			linkItem = (Element) data.getElementsByTagName(RSSNode.Items).item(0);
			nodesItem = linkItem.getElementsByTagName(RSSNode.Item);
			int maxRec = nodesItem.getLength();
			returnArr = valueArray(nodesItem, maxRec);
			output.put(RSSNode.Item, returnArr);
		} catch (Exception e) {
			// A Hashtable holds no null, so a missing Items element leaves Item out.
			output.remove(RSSNode.Item);
		}

	}

	/**
	 * Both branches yield the argument itself, so callers get back exactly what getAttribute
	 * returned.
	 */
	public static Object Attribute(Object attribute) {
		Object rtnAttribute = null;
		if (attribute != null) {
			rtnAttribute = attribute;
		}
		return rtnAttribute;
	}

	/**
	 * Builds records rows of four cells each: link, title, image and order, read with
	 * XML.nodeValue from the i-th node. Spaces become %20 in every cell but the title. A failure
	 * on one cell sets only that cell to RSSNode.Null, so one bad field does not drop the row. A
	 * records value of 0 gives an empty array.
	 */
	public static String[][] valueArray(NodeList nodes, int records) {
		int maxRec = records, i = 0;

		int[] dims = { maxRec, 4 };
		String returnArr[][] = (String[][]) Array.newInstance(String.class, dims);

		for (i = 0; i < maxRec; i++) {
			try {
				returnArr[i][0] = XML.nodeValue(nodes, RSSNode.Link, i).toString()
						.replaceAll(" ", "%20");
			} catch (Exception e) {
				returnArr[i][0] = RSSNode.Null;
			}

			try {
				returnArr[i][1] = XML.nodeValue(nodes, RSSNode.Title, i).toString();
			} catch (Exception e) {
				returnArr[i][1] = RSSNode.Null;
			}

			try {
				returnArr[i][2] = XML.nodeValue(nodes, RSSNode.Image, i).toString()
						.replaceAll(" ", "%20");
			} catch (Exception e) {
				returnArr[i][2] = RSSNode.Null;
			}
			try {
				returnArr[i][3] = XML.nodeValue(nodes, RSSNode.Order, i).toString()
						.replaceAll(" ", "%20");
			} catch (Exception e) {
				returnArr[i][3] = RSSNode.Null;
			}
		}
		return returnArr;
	}

}
