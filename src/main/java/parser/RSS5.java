/*
 * Turns a parsed feed document into a map that holds feed-level settings and a list of per-item
 * maps. The public data overloads either parse a URL through XML.Parsers or take a Document, and
 * return null when no document is available. Otherwise they fill one fresh HashMap by running the
 * private readers in a fixed order, and each reader writes its keys into that shared map. Each
 * reader swallows its own failures, usually by storing a default. Item lists come from valueArray,
 * which reads one child value after another for each Item element; the records argument caps how
 * many items are read, and the url argument adds position and source fields to each item.
 */
package parser;

import cinema.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSS5 {
	/**
	 * Parses the feed at xmlURL and reads it with the one-argument Document overload. When
	 * XML.Parsers yields no document the result is null, so callers must check for null before
	 * reading any key.
	 */
	public static HashMap<Object, Object> data(String xmlURL) {
		Document doc = null;
		HashMap<Object, Object> output = null;
		doc = XML.Parsers(xmlURL);

		if (doc != null) {
			output = data(doc);
		} else {
			output = null;
		}
		return output;
	}

	/**
	 * Works like the URL overload but caps the item list at records entries. Because records is
	 * declared Object here, the inner call resolves to data(Document, Object) even when the caller
	 * passes a String.
	 */
	public static HashMap<Object, Object> data(String xmlURL, Object records) {
		Document doc = null;
		HashMap<Object, Object> output = null;

		doc = XML.Parsers(xmlURL);

		if (doc != null) {
			output = data(doc, records);
		} else {
			output = null;
		}
		return output;
	}

	/**
	 * Builds the feed map with no record limit and no source url. Passing RSSNode.Null as the url
	 * makes dataItem pick the valueArray form that does not add Position or ItemUrl.
	 */
	public static HashMap<Object, Object> data(Document doc) {

		HashMap<Object, Object> output = null;

		if (doc == null) {

			output = null;

		} else {

			output = new HashMap<Object, Object>();
			// Each reader catches its own exceptions, so a missing section such as paging or
			// rating does not stop the readers after it.
			dataAttributes(doc, output);
			dataOrder(doc, output);
			dataNextBack(doc, output);
			dataRating(doc, output);
			dataItem(doc, output, RSSNode.Null);

		}

		return output;

	}

	/**
	 * Runs the same readers as data(Document) but caps the item list with records. A records value
	 * that is not numeric leaves Item mapped to null instead of failing the whole call.
	 */
	public static HashMap<Object, Object> data(Document doc, Object records) {

		HashMap<Object, Object> output = null;

		if (doc == null) {

			output = null;

		} else {

			output = new HashMap<Object, Object>();
			dataAttributes(doc, output);
			dataOrder(doc, output);
			dataNextBack(doc, output);
			dataRating(doc, output);
			dataItem(doc, output, records, RSSNode.Null);

		}

		return output;

	}

	/*
	 * Also reads order, index, bookmark and language data
	 */
	public static HashMap<Object, Object> data(Document doc, String url) {

		// Only this overload also runs orderAttributes, indexAttributes, bookmarkAttributes and
		// dataLanguages. By Java overload rules, a call whose second argument has static type
		// String lands here rather than in the records overload, so a count passed as a String
		// literal is taken as a url.
		HashMap<Object, Object> output = null;

		if (doc == null) {

			output = null;

		} else {

			output = new HashMap<Object, Object>();
			dataAttributes(doc, output);
			orderAttributes(doc, output);
			indexAttributes(doc, output);
			bookmarkAttributes(doc, output);
			dataOrder(doc, output);
			dataLanguages(doc, output);
			dataNextBack(doc, output);
			dataRating(doc, output);
			dataItem(doc, output, url);
		}

		return output;

	}

	/**
	 * Caps the item list with records and, unless url equals RSSNode.Null, stamps each item with
	 * Position and ItemUrl. Unlike the two-argument url overload, it skips the order, index,
	 * bookmark and language readers.
	 */
	public static HashMap<Object, Object> data(Document doc, Object records,
			String url) {

		HashMap<Object, Object> output = null;

		if (doc == null) {

			output = null;

		} else {

			output = new HashMap<Object, Object>();
			dataAttributes(doc, output);
			dataOrder(doc, output);
			dataNextBack(doc, output);
			dataRating(doc, output);
			dataItem(doc, output, records, url);

		}

		return output;

	}

	/**
	 * Reads the AuthorUrl attribute of the first author element under an item. If the list is
	 * empty, or RSSAttributes.Attribute or toString throws (for example on a null result), the
	 * result stays RSSNode.Null.
	 */
	private static String authorUrl(NodeList authors) {
		Element author = (Element) authors.item(0);
		String attribute = RSSNode.Null;

		try {
			attribute = RSSAttributes.Attribute(author,
					RSSNode.AuthorUrl).toString();
		} catch (Exception e) {
		}

		return attribute;
	}

	/**
	 * Copies feed-level attributes of the first Items element into the map. All puts share one
	 * try, so the first failing call ends the method and the keys after it are absent rather than
	 * defaulted.
	 */
	private static void dataAttributes(Document doc,
			HashMap<Object, Object> output) {

		// item(0) returns null when there is no Items element, and the calls below then run with a
		// null element.
		Element itemsElement = (Element) doc.getElementsByTagName(RSSNode.Items).item(
				0);
		try {
			output.put(RSSNode.Width, RSSAttributes.ImageWidth(itemsElement));
			output.put(RSSNode.Height, RSSAttributes.ImageHeight(itemsElement));
			output.put(RSSNode.Cols, RSSAttributes.Cols(itemsElement));
			output.put(RSSNode.Maxlength, RSSAttributes.Maxlength(itemsElement));
			output.put(RSSNode.Type, RSSAttributes.Type(itemsElement));
			output.put(RSSNode.Name, RSSAttributes.Name(itemsElement));
			output.put(RSSNode.Description, RSSAttributes.Description(itemsElement));
			output.put(RSSNode.Wallparent, RSSAttributes.Wallparent(itemsElement));
			output.put(RSSNode.AdUrl, RSSAttributes.AdUrl(itemsElement));
			output.put(RSSNode.AdImgUrl, RSSAttributes.Attribute(itemsElement, RSSNode.AdImgUrl));
			output.put(RSSNode.AdLinkUrl, RSSAttributes.Attribute(itemsElement, RSSNode.AdLinkUrl));
			output.put(RSSNode.Class, RSSAttributes.Class(itemsElement));
			output.put(RSSNode.Language, RSSAttributes.Language(itemsElement));
			output.put(RSSNode.packageVersion,
					RSSAttributes.Attribute(itemsElement, RSSNode.packageVersion));
			output.put(RSSNode.BookmarkType,
					RSSAttributes.Attribute(itemsElement, RSSNode.BookmarkType));
			output.put(RSSNode.ItemLinkClass,
					RSSAttributes.Attribute(itemsElement, RSSNode.ItemLinkClass));
			output.put(RSSNode.CatUrl,
					RSSAttributes.Attribute(itemsElement, RSSNode.CatUrl));

		} catch (Exception e) {
		}

	}

	/*
	 * Reads url order specific attributes into the map
	 */

	private static void orderAttributes(Document doc,
			HashMap<Object, Object> output) {

		NodeList orderNodes = doc.getElementsByTagName(RSSNode.Order);
		Element orderElement = (Element) orderNodes.item(0);
		// orderElement is read before the length check, but it is only used in the else branch, where
		// at least one Order element exists.
		if (orderNodes.getLength() == 0) {
			// Without an Order element, the url defaults to Empty and the three sizes to Zero. The
			// catch below writes the same defaults, replacing any values already put before the
			// failure, so all four keys end up present on every path.
			output.put(RSSNode.UrlOrder, RSSNode.Empty);
			output.put(RSSNode.WidthOrder, RSSNode.Zero);
			output.put(RSSNode.HeightOrder, RSSNode.Zero);
			output.put(RSSNode.ColsOrder, RSSNode.Zero);
		} else {
			try {
				output.put(RSSNode.UrlOrder,
						RSSAttributes.Attribute(orderElement, RSSNode.UrlOrder));
				output.put(RSSNode.WidthOrder,
						RSSAttributes.Attribute(orderElement, RSSNode.WidthOrder));
				output.put(RSSNode.HeightOrder,
						RSSAttributes.Attribute(orderElement, RSSNode.HeightOrder));
				output.put(RSSNode.ColsOrder,
						RSSAttributes.Attribute(orderElement, RSSNode.ColsOrder));
			} catch (Exception e) {
				output.put(RSSNode.UrlOrder, RSSNode.Empty);
				output.put(RSSNode.WidthOrder, RSSNode.Zero);
				output.put(RSSNode.HeightOrder, RSSNode.Zero);
				output.put(RSSNode.ColsOrder, RSSNode.Zero);
			}
		}

	}

	/**
	 * Stores the UrlIndex attribute of the first Index element, or Empty when reading it fails.
	 */
	private static void indexAttributes(Document doc,
			HashMap<Object, Object> output) {

		// With no Index element indexElement is null; the failure that follows is caught and stores
		// Empty.
		Element indexElement = (Element) doc.getElementsByTagName(RSSNode.Index).item(0);

		try {
			output.put(RSSNode.UrlIndex,
					RSSAttributes.Attribute(indexElement, RSSNode.UrlIndex));

		} catch (Exception e) {
			output.put(RSSNode.UrlIndex, RSSNode.Empty);
		}
	}

	/*
	 * Bookmark url, subcategory id and image
	 */
	private static void bookmarkAttributes(Document doc,
			HashMap<Object, Object> output) {

		// The outer catch covers failures outside the per-attribute tries and writes only the url
		// and subcategory defaults.
		try {
			NodeList bookmarkNodes = doc.getElementsByTagName(RSSNode.Bookmark);
			if (bookmarkNodes.getLength() == 0) {
				// ImageBookmark is written only in the other branch, so with no Bookmark element
				// that key is absent rather than Empty.
				output.put(RSSNode.UrlBookmark, RSSNode.Empty);
				output.put(RSSNode.SubcatId, RSSNode.Empty);
			} else {
				Element bookmarkElement = (Element) bookmarkNodes.item(0);

				// Each attribute has its own try, so one failing attribute still lets the other
				// two be read.
				try {
					output.put(RSSNode.UrlBookmark,
							RSSAttributes.Attribute(bookmarkElement, RSSNode.UrlBookmark));

				} catch (Exception e) {
					output.put(RSSNode.UrlBookmark, RSSNode.Empty);
				}
				try {
					output.put(RSSNode.SubcatId,
							RSSAttributes.Attribute(bookmarkElement, RSSNode.SubcatId));

				} catch (Exception e) {
					output.put(RSSNode.SubcatId, RSSNode.Empty);
				}
				try {
					output.put(RSSNode.ImageBookmark,
							RSSAttributes.Attribute(bookmarkElement,
									RSSNode.ImageBookmark));

				} catch (Exception e) {
					output.put(RSSNode.ImageBookmark, RSSNode.Empty);
				}
			}
		} catch (Exception e) {
			output.put(RSSNode.UrlBookmark, RSSNode.Empty);
			output.put(RSSNode.SubcatId, RSSNode.Empty);
		}

	}

	/*
	 * Attributes of a single item
	 */

	private static HashMap<Object, Object> dataAttributesItem(NodeList items,
			int index) {
		// Reads display attributes of the item at index; the callers' loops keep index below the
		// list length. All puts share one try, so after a failure the map holds only the keys read
		// so far. The map itself is always returned and is never null.
		Element itemElement = (Element) items.item(index);
		HashMap<Object, Object> item = new HashMap<Object, Object>();
		try {
			item.put(RSSNode.WidthItem, RSSAttributes.ImageWidthItem(itemElement));
			item.put(RSSNode.HeightItem, RSSAttributes.ImageHeightItem(itemElement));
			item.put(RSSNode.RatingItem, RSSAttributes.ImageRatingItem(itemElement));
			item.put(RSSNode.BigImgItem, RSSAttributes.ImageBigImgItem(itemElement));
			item.put(RSSNode.RatingUrlItem,
					RSSAttributes.ImageRatingUrlItem(itemElement));
			item.put(RSSNode.CatUrlItem,
					RSSAttributes.Attribute(itemElement, RSSNode.CatUrlItem));
			item.put(RSSNode.CatName,
					RSSAttributes.Attribute(itemElement, RSSNode.CatName));
			item.put(RSSNode.CatParent,
					RSSAttributes.Attribute(itemElement, RSSNode.CatParent));
			item.put(RSSNode.ShareUrlItem,
					RSSAttributes.Attribute(itemElement, RSSNode.ShareUrlItem));
			item.put(RSSNode.ItemLinkClass,
					RSSAttributes.Attribute(itemElement, RSSNode.ItemLinkClass));
			item.put(RSSNode.ItemLinkText,
					RSSAttributes.Attribute(itemElement, RSSNode.ItemLinkText));
			item.put(RSSNode.ItemLinkCache,
					RSSAttributes.Attribute(itemElement, RSSNode.ItemLinkCache));

		} catch (Exception e) {
		}

		return item;
	}

	private static void dataOrder(Document doc, HashMap<Object, Object> output) {

		try {

			// Stores the Item descendants of the first Order element, at any depth as
			// getElementsByTagName matches them, as a valueArray list of full length. With no
			// Order element, or on failure, Order maps to null, so the key exists but readers must
			// expect null.
			NodeList orderNodes = doc.getElementsByTagName(RSSNode.Order);
			Element orderElement = (Element) orderNodes.item(0);

			if (orderNodes.getLength() != 0) {

				NodeList nodesOrder = orderElement
						.getElementsByTagName(RSSNode.Item);
				int maxRecOrder = nodesOrder.getLength();
				ArrayList<HashMap<Object, Object>> returnArrOrder = valueArray(
						nodesOrder, maxRecOrder);

				output.put(RSSNode.Order, returnArrOrder);
			} else {

				ArrayList<HashMap<Object, Object>> returnArrOrder = null;
				output.put(RSSNode.Order, returnArrOrder);
			}

		} catch (Exception e) {
			output.put(RSSNode.Order, null);
		}
	}

	/*
	 * Language selection list
	 */

	private static void dataLanguages(Document doc,
			HashMap<Object, Object> output) {

		try {

			// Follows the same pattern as dataOrder, applied to the first Languages element; only
			// data(Document, String) calls it.
			NodeList languagesNodes = doc.getElementsByTagName(RSSNode.Languages);
			Element languagesElement = (Element) languagesNodes.item(0);

			if (languagesNodes.getLength() != 0) {

				NodeList nodesLanguages = languagesElement
						.getElementsByTagName(RSSNode.Item);
				int maxRecLanguages = nodesLanguages.getLength();

				ArrayList<HashMap<Object, Object>> returnArrLanguages = valueArray(
						nodesLanguages, maxRecLanguages);

				output.put(RSSNode.Languages, returnArrLanguages);
			} else {

				ArrayList<HashMap<Object, Object>> returnArrLanguages = null;
				output.put(RSSNode.Languages, returnArrLanguages);
			}

		} catch (Exception e) {
			output.put(RSSNode.Languages, null);
		}
	}

	private static void dataNextBack(Document doc,
			HashMap<Object, Object> output) {
		// Each link is the value of the first child node of the first Nextpage or Prevpage
		// element. A missing element makes item(0) null and getChildNodes throw, which stores Null
		// just as an empty element does. By DOM rules, a first child that is an element rather
		// than text gives getNodeValue null, and null is stored.
		try {
			Element elementNext = (Element) doc.getElementsByTagName(
					RSSNode.Nextpage).item(0);
			NodeList nextLink = elementNext.getChildNodes();
			if (nextLink.getLength() == 0) {
				output.put(RSSNode.Nextpage, RSSNode.Null);
			} else {
				output.put(RSSNode.Nextpage, nextLink.item(0).getNodeValue());
			}
		} catch (Exception e) {
			output.put(RSSNode.Nextpage, RSSNode.Null);
		}

		// A separate try lets the previous link be read even when the next link fails.
		try {
			Element elementPrev = (Element) doc.getElementsByTagName(
					RSSNode.Prevpage).item(0);
			NodeList prevLink = elementPrev.getChildNodes();
			if (prevLink.getLength() == 0) {
				output.put(RSSNode.Prevpage, RSSNode.Null);
			} else {
				output.put(RSSNode.Prevpage, prevLink.item(0).getNodeValue());
			}
		} catch (Exception e) {
			output.put(RSSNode.Prevpage, RSSNode.Null);
		}

	}

	/*
	 * Rating value and rating url; missing rating data gives Null
	 */

	private static void dataRating(Document doc,
			HashMap<Object, Object> output) {

		// RatingUrl is put only when the Rating element has content, so for an empty or missing
		// element that key is absent while Rating holds Null. Attribute returns the attribute
		// value unchanged.
		try {
			Element elementRate = (Element) doc.getElementsByTagName(
					RSSNode.Rating).item(0);
			NodeList rateLink = elementRate.getChildNodes();
			if (rateLink.getLength() == 0) {
				output.put(RSSNode.Rating, RSSNode.Null);
			} else {
				output.put(RSSNode.Rating, rateLink.item(0).getNodeValue());
				output.put(RSSNode.RatingUrl,
						Attribute(elementRate.getAttribute(RSSNode.RatingUrl)));
			}
		} catch (Exception e) {
			output.put(RSSNode.Rating, RSSNode.Null);
		}
	}

	private static void dataItem(Document doc, HashMap<Object, Object> output,
			String url) {
		// Reads every Item descendant of the first Items element. A url equal to RSSNode.Null
		// picks the plain valueArray; any other url picks the form that adds Position and ItemUrl.
		// A null url throws on equals, and the catch then maps Item to null.
		try {
			Element itemsElement = (Element) doc.getElementsByTagName(RSSNode.Items)
					.item(0);

			NodeList nodes = itemsElement.getElementsByTagName(RSSNode.Item);

			// Number of records in Items
			int maxRec = nodes.getLength();

			ArrayList<HashMap<Object, Object>> returnArr = null;

			if (url.equals(RSSNode.Null)) {
				returnArr = valueArray(nodes, maxRec);
			} else {
				returnArr = valueArray(nodes, maxRec, url);
			}
			output.put(RSSNode.Item, returnArr);
		} catch (Exception e) {
			output.put(RSSNode.Item, null);
		}
	}

	/*
	 * Reads the given number of records
	 */

	private static void dataItem(Document doc, HashMap<Object, Object> output,
			Object records, String url) {
		try {
			Element itemsElement = (Element) doc.getElementsByTagName(RSSNode.Items)
					.item(0);

			NodeList nodes = itemsElement.getElementsByTagName(RSSNode.Item);
			// Number of records to read, at most the number of items
			int maxRec = Math.min(Integer.parseInt(records.toString()), nodes.getLength());
			ArrayList<HashMap<Object, Object>> returnArr = null;
			if (url.equals(RSSNode.Null)) {
				returnArr = valueArray(nodes, maxRec);
			} else {
				returnArr = valueArray(nodes, maxRec, url);
			}
			output.put(RSSNode.Item, returnArr);
		} catch (Exception e) {
			output.put(RSSNode.Item, null);
		}
	}

	/**
	 * Returns its argument unchanged, so null stays null and any other value passes through.
	 */
	private static Object Attribute(Object attribute) {

		Object rtnAttribute = null;
		if (attribute != null) {
			rtnAttribute = attribute;

		}
		return rtnAttribute;
	}

	/**
	 * Builds one map for each of the first records items. Every field has its own try: a failure
	 * stores RSSNode.Null for that field, except Url and PubDate, which fall back to fixed
	 * strings. Only a failure outside these tries reaches the outer catch.
	 */
	private static ArrayList<HashMap<Object, Object>> valueArray(
			NodeList nodes, int records) {
		ArrayList<HashMap<Object, Object>> items = new ArrayList<HashMap<Object, Object>>();
		for (int i = 0; i < records; i++) {
			try {
				HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
				try {
					// Spaces become %20, and replaceAll treats the one-space pattern literally, so
					// "a b.jpg" becomes "a%20b.jpg". Image, ThumbNail and Order get the same
					// treatment, while Title and the other text fields keep their spaces.
					hashMap.put(
							RSSNode.Link,
							XML.nodeValue(nodes, RSSNode.Link, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Link, RSSNode.Null);
				}
				/*
				 * Link type parsing
				 */
				try {
					// LinkType is an attribute of the item's Link child, looked up by tag and item
					// index rather than from the item element itself.
					hashMap.put(
							RSSNode.LinkType,
							RSSAttributes.Attribute(nodes, RSSNode.Link,
									RSSNode.LinkType, i));
				} catch (Exception e) {
					hashMap.put(RSSNode.LinkType, RSSNode.Null);
				}
				/*
				 * Item title parsing
				 */
				try {
					hashMap.put(RSSNode.Title,
							XML.nodeValue(nodes, RSSNode.Title, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Title, RSSNode.Null);
				}
				/*
				 * Item title for sharing option
				 */
				try {
					hashMap.put(RSSNode.ShareTitle,
							XML.nodeValue(nodes, RSSNode.ShareTitle, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.ShareTitle, RSSNode.Null);
				}

				try {
					hashMap.put(RSSNode.Picsms,
							XML.nodeValue(nodes, RSSNode.Picsms, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Picsms, RSSNode.Null);
				}

				/*
				 * Author parsing
				 */

				try {
					hashMap.put(RSSNode.Author,
							XML.nodeValue(nodes, RSSNode.Author, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Author, RSSNode.Null);
				}

				/*
				 * Author url parsing
				 */

				try {
					// The author url is an attribute of the item's Author descendant, so it is
					// read from the item element instead of through XML.nodeValue. authorUrl
					// catches its own failures, so this catch covers the cast and the tag lookup
					// on the item.
					Element itemElement = (Element) nodes.item(i);
					NodeList itemAuthor = itemElement
							.getElementsByTagName(RSSNode.Author);
					hashMap.put(RSSNode.AuthorUrlLink,
							authorUrl(itemAuthor));

				} catch (Exception e) {
					hashMap.put(RSSNode.AuthorUrlLink, RSSNode.Null);
				}

				/*
				 * Number of Viewers of an item
				 */

				try {
					hashMap.put(RSSNode.Views,
							XML.nodeValue(nodes, RSSNode.Views, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Views, RSSNode.Null);
				}

				/*
				 * Options entry for item
				 */

				try {
					// Stores whatever XML.options returns for the item's Options entries, without
					// conversion to a String.
					hashMap.put(RSSNode.Option,
							XML.options(nodes, RSSNode.Options, i));
				} catch (Exception e) {
					hashMap.put(RSSNode.Option, RSSNode.Null);
				}

				/*
				 * Guid of the item
				 */

				try {
					hashMap.put(RSSNode.Guid,
							XML.nodeValue(nodes, RSSNode.Guid, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Guid, RSSNode.Null);
				}
				/*
				 * Item image parsing
				 */
				try {
					hashMap.put(RSSNode.Image,
							XML.nodeValue(nodes, RSSNode.Image, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Image, RSSNode.Null);
				}

				/*
				 * Thumbnail image parsing
				 */
				try {
					hashMap.put(RSSNode.ThumbNail,
							XML.nodeValue(nodes, RSSNode.ThumbNail, i)
									.toString().replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.ThumbNail, RSSNode.Null);
				}
				/*
				 * Item description text
				 */
				try {
					hashMap.put(RSSNode.Description,
							XML.nodeValue(nodes, RSSNode.Description, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Description, RSSNode.Null);
				}
				/*
				 * Item meaning
				 */
				try {
					hashMap.put(RSSNode.Meaning,
							XML.nodeValue(nodes, RSSNode.Meaning, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Meaning, RSSNode.Null);
				}
				/*
				 * English Meaning
				 */
				try {
					hashMap.put(RSSNode.MeaningEnglish,
							XML.nodeValue(nodes, RSSNode.MeaningEnglish, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.MeaningEnglish, RSSNode.Null);
				}

				/*
				 * Rating value parsing
				 */
				try {
					hashMap.put(RSSNode.Rating,
							XML.nodeValue(nodes, RSSNode.Rating, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Rating, RSSNode.Null);
				}

				try {
					hashMap.put(
							RSSNode.Order,
							XML.nodeValue(nodes, RSSNode.Order, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Order, RSSNode.Null);
				}
				/*
				 * Item attributes
				 */
				try {
					// The attribute map is nested whole under ItemAtt, so readers find width,
					// height and similar values one level below the item fields.
					hashMap.put(RSSNode.ItemAtt, dataAttributesItem(nodes, i));
				} catch (Exception e) {
					hashMap.put(RSSNode.ItemAtt, RSSNode.Null);
				}
				/*
				 * Time for Item
				 */
				try {
					hashMap.put(RSSNode.Time,
							XML.nodeValue(nodes, RSSNode.Time, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Time, RSSNode.Null);
				}
				/*
				 * Video type parsing
				 */
				try {
					hashMap.put(RSSNode.VideoType,
							XML.nodeValue(nodes, RSSNode.VideoType, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.VideoType, RSSNode.Null);
				}
				/*
				 * video URL for video item type
				 */
				try {
					hashMap.put(RSSNode.VideoFile,
							XML.nodeValue(nodes, RSSNode.VideoFile, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.VideoFile, RSSNode.Null);
				}

				try {
					hashMap.put(RSSNode.Url,
							XML.nodeValue(nodes, RSSNode.Url, i).toString());
				} catch (Exception e) {
					// A failed Url read stores a fixed site address rather than RSSNode.Null.
					hashMap.put(RSSNode.Url, "http://www.portal.example/");
				}

				try {
					hashMap.put(
							RSSNode.PubDate,
							XML.nodeValue(nodes, RSSNode.PubDate, i)
									.toString());
				} catch (Exception e) {
					// A failed PubDate read stores a fixed date string, so callers cannot tell a
					// missing date from a real one by checking for Null.
					hashMap.put(RSSNode.PubDate, "8/21/2013 4:26:55 PM");
				}

				// Each pass adds exactly one map, so i always equals the current size and add(i,
				// …) acts as an append. If a pass skipped its add, the next add(i) would throw and
				// the outer catch would drop the whole list.
				items.add(i, hashMap);
			} catch (Exception e) {

				// The partial list is discarded, so callers get all requested items or null, never
				// a shorter list.
				items = null;
				break;
			}
		}
		return items;
	}

	/*
	 * Also stores the position and source url of each item
	 */

	private static ArrayList<HashMap<Object, Object>> valueArray(
			NodeList nodes, int records, String url) {
		// Reads the same fields with the same fallbacks as the two-argument valueArray, but omits
		// LinkType and adds Position and ItemUrl.
		ArrayList<HashMap<Object, Object>> items = new ArrayList<HashMap<Object, Object>>();
		for (int i = 0; i < records; i++) {
			try {
				HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
				try {
					hashMap.put(
							RSSNode.Link,
							XML.nodeValue(nodes, RSSNode.Link, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Link, RSSNode.Null);
				}

				/*
				 * Item title parsing
				 */
				try {
					hashMap.put(RSSNode.Title,
							XML.nodeValue(nodes, RSSNode.Title, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Title, RSSNode.Null);
				}
				/*
				 * Item title for sharing option
				 */
				try {
					hashMap.put(RSSNode.ShareTitle,
							XML.nodeValue(nodes, RSSNode.ShareTitle, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.ShareTitle, RSSNode.Null);
				}

				try {
					hashMap.put(RSSNode.Picsms,
							XML.nodeValue(nodes, RSSNode.Picsms, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Picsms, RSSNode.Null);
				}

				/*
				 * Author parsing
				 */

				try {
					hashMap.put(RSSNode.Author,
							XML.nodeValue(nodes, RSSNode.Author, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Author, RSSNode.Null);
				}

				/*
				 * Author url parsing
				 */

				try {
					Element itemElement = (Element) nodes.item(i);
					NodeList itemAuthor = itemElement
							.getElementsByTagName(RSSNode.Author);
					hashMap.put(RSSNode.AuthorUrlLink,
							authorUrl(itemAuthor));
				} catch (Exception e) {
					hashMap.put(RSSNode.AuthorUrlLink, RSSNode.Null);
				}

				/*
				 * Number of Viewers of an item
				 */

				try {
					hashMap.put(RSSNode.Views,
							XML.nodeValue(nodes, RSSNode.Views, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Views, RSSNode.Null);
				}
				/*
				 * Options entry for item
				 */

				try {
					hashMap.put(RSSNode.Option,
							XML.options(nodes, RSSNode.Options, i));
				} catch (Exception e) {
					hashMap.put(RSSNode.Option, RSSNode.Null);
				}

				/*
				 * Guid of the item
				 */

				try {
					hashMap.put(RSSNode.Guid,
							XML.nodeValue(nodes, RSSNode.Guid, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Guid, RSSNode.Null);
				}
				/*
				 * Item image parsing
				 */
				try {
					hashMap.put(RSSNode.Image,
							XML.nodeValue(nodes, RSSNode.Image, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Image, RSSNode.Null);
				}

				/*
				 * Thumbnail image parsing
				 */
				try {
					hashMap.put(RSSNode.ThumbNail,
							XML.nodeValue(nodes, RSSNode.ThumbNail, i)
									.toString().replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.ThumbNail, RSSNode.Null);
				}
				/*
				 * Item description text
				 */
				try {
					hashMap.put(RSSNode.Description,
							XML.nodeValue(nodes, RSSNode.Description, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Description, RSSNode.Null);
				}
				/*
				 * Item meaning
				 */
				try {
					hashMap.put(RSSNode.Meaning,
							XML.nodeValue(nodes, RSSNode.Meaning, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Meaning, RSSNode.Null);
				}
				/*
				 * English Meaning
				 */
				try {
					hashMap.put(RSSNode.MeaningEnglish,
							XML.nodeValue(nodes, RSSNode.MeaningEnglish, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.MeaningEnglish, RSSNode.Null);
				}
				/*
				 * Rating value parsing
				 */
				try {
					hashMap.put(RSSNode.Rating,
							XML.nodeValue(nodes, RSSNode.Rating, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Rating, RSSNode.Null);
				}

				try {
					hashMap.put(
							RSSNode.Order,
							XML.nodeValue(nodes, RSSNode.Order, i).toString()
									.replaceAll(" ", "%20"));
				} catch (Exception e) {
					hashMap.put(RSSNode.Order, RSSNode.Null);
				}
				/*
				 * Item attributes
				 */
				try {
					hashMap.put(RSSNode.ItemAtt, dataAttributesItem(nodes, i));
				} catch (Exception e) {
					hashMap.put(RSSNode.ItemAtt, RSSNode.Null);
				}

				try {
					// Position is the zero-based index among the Item nodes; the third item gets
					// 2, and positions run from 0 to records - 1.
					hashMap.put(RSSNode.Position, i);
				} catch (Exception e) {
					hashMap.put(RSSNode.Position, 0);
				}
				/*
				 * Source url of the item
				 */
				try {
					// Every item from one call carries the same url that was passed to data.
					hashMap.put(RSSNode.ItemUrl, url);
				} catch (Exception e) {
					hashMap.put(RSSNode.ItemUrl, RSSNode.Null);
				}
				/*
				 * Time for Item
				 */
				try {
					hashMap.put(RSSNode.Time,
							XML.nodeValue(nodes, RSSNode.Time, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Time, RSSNode.Null);
				}
				/*
				 * Video type parsing
				 */
				try {
					hashMap.put(RSSNode.VideoType,
							XML.nodeValue(nodes, RSSNode.VideoType, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.VideoType, RSSNode.Null);
				}
				/*
				 * video URL for video item type
				 */
				try {
					hashMap.put(RSSNode.VideoFile,
							XML.nodeValue(nodes, RSSNode.VideoFile, i)
									.toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.VideoFile, RSSNode.Null);
				}

				try {
					hashMap.put(RSSNode.Url,
							XML.nodeValue(nodes, RSSNode.Url, i).toString());
				} catch (Exception e) {
					hashMap.put(RSSNode.Url, "http://www.portal.example/");
				}

				try {
					hashMap.put(
							RSSNode.PubDate,
							XML.nodeValue(nodes, RSSNode.PubDate, i)
									.toString());
				} catch (Exception e) {
					// Uses the same fixed fallback date as the other valueArray, so a missing date
					// again looks like a real one.
					hashMap.put(RSSNode.PubDate, "8/21/2013 4:26:55 PM");
				}

				items.add(i, hashMap);
			} catch (Exception e) {

				items = null;
				break;
			}
		}
		return items;
	}
}
