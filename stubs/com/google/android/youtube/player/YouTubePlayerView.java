// Stand-in for the YouTube player view: no player can be had here, so the view shows the id of the
// video it was asked to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Success is reported at once and the key is ignored; the library first connects to the
		// YouTube service and can report failure.
		listener.onInitializationSuccess(this, new YouTubePlayer(this), false);
	}
}
