/*
 * Reads single attributes from DOM elements for the feed parsers. It covers the feed-level values
 * such as size, columns, name and language that RSS3.dataAttributes reads from the Items element,
 * and item-level values such as size, rating and large image. The two Attribute helpers read any
 * named attribute. Each reader calls getAttribute inside a try and passes the result through
 * RSS3.Attribute. On a present element, an absent attribute gives the empty string, as the DOM
 * getAttribute contract defines.
 */
package parser;

import cinema.santabanta.com.RSSNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSSAttributes {

	// RSS ATTRIBUTES START
	public static Object ImageWidth(Element link) {
		// For a null element, getAttribute throws NullPointerException, which is caught so that
		// null is returned. Each reader in this class handles a null element the same way.
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Width));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object ImageHeight(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Height));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Cols(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Cols));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Maxlength(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Maxlength));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Type(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Type));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Name(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Name));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Description(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Description));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Wallparent(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Wallparent));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object AdUrl(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.AdUrl));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object Class(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.Class));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	// RSS ATTRIBUTES END
	// RSS ITEM ATTRIBUTES START
	public static Object ImageWidthItem(Element link) {
		// The item-level readers differ only in the RSSNode key they pass, such as WidthItem. The
		// caller chooses which item element to read.
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.WidthItem));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object ImageHeightItem(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.HeightItem));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object ImageRatingItem(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.RatingItem));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object ImageRatingUrlItem(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.RatingUrlItem));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	public static Object ImageBigImgItem(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(RSSNode.BigImgItem));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

	/**
	 * General form of the single readers, with node as the attribute name. For example,
	 * Attribute(link, RSSNode.Width) gives the same result as ImageWidth(link).
	 */
	public static Object Attribute(Element link, String node) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link.getAttribute(node));
		} catch (Exception e) {

		}
		return rtnAttribute;
	}

	// RSS ITEM ATTRIBUTES END

	public static Object Attribute(NodeList nodes, String node,
			String attribute, int i) {
		// Goes from the list to the i-th node, then to its first descendant element named node,
		// then reads attribute from it. An i past the end, a node that is not an element, or no
		// such descendant ends in a caught exception and null.
		Object rtnAttribute = null;
		try {
			Element links = (Element) nodes.item(i);
			Element link = (Element) links.getElementsByTagName(node).item(0);
			rtnAttribute = RSS3.Attribute(link.getAttribute(attribute));
		} catch (Exception e) {

		}
		return rtnAttribute;
	}

	public static Object Language(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link
					.getAttribute(RSSNode.Language));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}
	
	/**
	 * Reads the attribute named by RSSNode.packageVersion. As with the others, an absent attribute
	 * gives the empty string and a null element gives null.
	 */
	public static Object Version(Element link) {
		Object rtnAttribute = null;
		try {
			rtnAttribute = RSS3.Attribute(link
					.getAttribute(RSSNode.packageVersion));
		} catch (Exception e) {
		}
		return rtnAttribute;
	}

}
