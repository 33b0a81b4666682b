/*
 * Builds a favourites title from RSSNode.Favourite, a space and the type. When Is.True matches the
 * type against SMS, Jokes or Visuals, the RSSNode constant replaces the given text, and a later
 * match wins.
 */
package asist;

import cinema.santabanta.com.RSSNode;

public class Text
{
	public static class Favourites
	{
		public static String Title(String type)
		{
			String rtn = RSSNode.Favourite + " " + type;
			if ( Is.True(type,RSSNode.SMS)     ) rtn = RSSNode.Favourite+" "+RSSNode.SMS;
			if ( Is.True(type,RSSNode.Jokes)   ) rtn = RSSNode.Favourite+" "+RSSNode.Jokes;
			if ( Is.True(type,RSSNode.Visuals) ) rtn = RSSNode.Favourite+" "+RSSNode.Visuals;
			
			return rtn;
		}
		
		
	}
	
	

	
	
}
