/*
 * Holds shared static message strings that any class can read or reassign.
 */
package asist;

public class Error {
	public static String InRssLoad = "";
	public static String NoRecord = "No record found";
}
