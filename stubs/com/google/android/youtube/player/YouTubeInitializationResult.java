// Stand-in for the YouTube player library's initialization result.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	/**
	 * Only one value here; the library's enum has many, SUCCESS among them.
	 */
	SERVICE_MISSING
}
