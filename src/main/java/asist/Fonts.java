/*
 * Loads Typefaces from asset paths through the given Context. Hindi and Type let a missing or
 * unreadable asset throw, while Roboto catches the failure and returns null. Nothing here assigns
 * faceHindi or Main.
 */
package asist;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
	public static Typeface faceHindi, Main;
	public static String HindiFont = "fonts/DroidHindi.ttf";
	public static String EnglishFont = "fonts/Roboto-Regular.ttf";

	public static Typeface Hindi(Context mContext) {
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), HindiFont);
		return tf;
	}

	public static Typeface Type(Context mContext, String fontName) {
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontName);
		return tf;
	}

	public static Typeface Roboto(Context mContext) {
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/Roboto-Regular.ttf");
		} catch (Exception e) {

		}
		return tf;
	}

}
