// Stand-in for the YouTube player: loadVideo keeps the id and shows it in the player's view.
package com.google.android.youtube.player;

public class YouTubePlayer {

	public interface Provider {
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	private final YouTubePlayerView view;

	YouTubePlayer(YouTubePlayerView view) {
		this.view = view;
	}

	/**
	 * This only shows the id as text; the library's loadVideo loads the video and starts playing
	 * it.
	 */
	public void loadVideo(String videoId) {
		view.setText(videoId);
	}
}
