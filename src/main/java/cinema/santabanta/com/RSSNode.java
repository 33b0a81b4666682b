/*
 * Holds the string keys used to read parsed feed maps and settings, plus Value helpers that read
 * one field from a table of rows. In each row column 0 is the link, column 1 the title and column
 * 2 the image. The fields are public static and not final, so any code can reassign them.
 */
package cinema.santabanta.com;

public class RSSNode {
	/**
	 * Several names share one string, such as Link type and Type both "type", Url and AuthorUrl
	 * both "url", and Width and WidthItem both "imgwidth", so they reach the same map entry. Null
	 * is the literal text "null" that marks an absent page link.
	 */
	public static String StartTab = "start_tab", StartUrl = "start_url",

	Asc = "asc", Desc = "desc",

	Time = "time", VideoType = "video_type", VideoFile = "video_file",

	Title = "title", ShareTitle = "title1",

	Author = "author", AuthorUrl = "url", AuthorUrlLink = "url_link",

	Guid = "guid",

	Image = "image", ThumbNail = "thumbnail", Picsms = "picsms",

	Link = "link", LinkType = "type",

	Name = "name", Description = "description", Meaning = "meaning", MeaningEnglish = "meaning_english",

	Cols = "cols", Width = "imgwidth", Height = "imgheight",

	ColsOrder = "cols_order", WidthOrder = "imgwidth_order",
			HeightOrder = "imgheight_order",

			WidthItem = "imgwidth", HeightItem = "imgheight", Item = "item",
			Items = "items",

			Type = "type", Rating = "rating", RatingItem = "rating",
			BigImgItem = "big_img", RatingUrl = "update_url",
			RatingUrlItem = "ratingurl", CatUrlItem = "caturl",
			CatUrl = "caturl", CatName = "catname", CatParent = "parent",
			ShareUrlItem = "share",

			ItemLinkClass = "link_class", ItemLinkText = "link_text",
			ItemLinkCache = "link_cache",

			Maxlength = "maxlength", Order = "order", Languages = "languages",
			Index = "index", Bookmark = "bookmark",
			BookmarkType = "bookmark_type", Class = "class",

			Nextpage = "nextpage", Prevpage = "prevpage", Options = "options",
			Option = "option", ItemAtt = "itematt", Wallparent = "wallparent",
			AdUrl = "adurl",

			Url = "url", UrlOrder = "order_url", UrlIndex = "index_url",
			UrlBookmark = "bookmark_url", ImageBookmark = "bookmark_image",

			SubcatId = "subcat_id", Position = "position", ItemUrl = "itemurl",
			ImageUrl = "imageurl",

			Null = "null", Error = "error",

			Empty = "", Ctype = "ctype", packageVersion = "version",

			QuestionMark = "?", DownloadActivity = "downloadactivity",
			SettingsActivity = "settingsactivity", SelectedScreen = "SelectedScreen", 
			Views = "views", Favourite = "Favourite",
			Hindi = "hindi", HindiRestricted = "hindi Restricted", English = "english", SMS = "cinema", Jokes = "slideshow", 
			Visuals = "gallery", Videos = "video", Releases = "releases",
			Parent = "parent", Catname = "catname", Zero = "0", Language = "language", LanguageHindi = "hindi", 
			Gallery = "gallery", List = "list", Stotra = "stotra", Granth = "granth", Aarti = "aarti", Vrat = "vrat",
			More = "more", Category = "category", Homepage = "homepage", Content = "content",
			
			Single = "single", Multiple = "multiple",
			Tab = "tab", Restricted = "restricted", Clean = "clean",
			AdImgUrl = "ad_img_url", AdLinkUrl = "ad_link_url",
			True = "true", False = "false", Like = "like", Dislike = "dislike",
			PubDate = "pubDate";

	/**
	 * Tag is lowercased before comparison, so "IMAGE" matches too, and an unknown tag returns
	 * Empty. Example: row {"a b.html","Hi","x y.jpg"} with tag "Link" gives "a%20b.html". A null
	 * Tag or a row index out of range throws.
	 */
	public static String Value(String[][] subItem, String Tag,
			int rssSelectedItraion) {

		String strReturn = RSSNode.Empty;

		if (RSSNode.Image.equals(Tag.toLowerCase())) {

			// replaceAll treats the single space as a literal pattern, so only spaces are encoded
			// and other characters pass through unchanged.
			strReturn = subItem[rssSelectedItraion][2].toString().replaceAll(
					" ", "%20");

		}

		if (RSSNode.Title.equals(Tag.toLowerCase())) {

			strReturn = subItem[rssSelectedItraion][1];

		}

		if (RSSNode.Link.equals(Tag.toLowerCase())) {

			strReturn = subItem[rssSelectedItraion][0].toString().replaceAll(
					" ", "%20");

		}
		return strReturn;
	}

	/**
	 * Same lookup, always reading row 0, so an empty table throws instead of returning Empty.
	 */
	public static String Value(String[][] subItem, String Tag) {

		String strReturn = RSSNode.Empty;

		if (RSSNode.Image.equals(Tag.toLowerCase())) {

			strReturn = subItem[0][2].toString().replaceAll(" ", "%20");

		}

		if (RSSNode.Title.equals(Tag.toLowerCase())) {

			strReturn = subItem[0][1];

		}

		if (RSSNode.Link.equals(Tag.toLowerCase())) {

			strReturn = subItem[0][0].toString().replaceAll(" ", "%20");

		}
		return strReturn;
	}

	/**
	 * Object variant: title comes back as the stored object itself, while image and link are
	 * converted to String first, which throws if that cell is null.
	 */
	public static Object Value(Object[][] subItem, String Tag,
			int rssSelectedItraion) {

		Object strReturn = RSSNode.Empty;

		if (RSSNode.Image.equals(Tag.toLowerCase())) {

			strReturn = subItem[rssSelectedItraion][2].toString().replaceAll(
					" ", "%20");

		}

		if (RSSNode.Title.equals(Tag.toLowerCase())) {

			strReturn = subItem[rssSelectedItraion][1];

		}

		if (RSSNode.Link.equals(Tag.toLowerCase())) {

			strReturn = subItem[rssSelectedItraion][0].toString().replaceAll(
					" ", "%20");

		}
		return strReturn;
	}
}
