/*
 * Plays one video chosen by the intent extras. When the video type matches "youtube", the file
 * extra becomes the video ID and the player view is initialized; its success callback then loads
 * that ID. When the type matches the other value, the file extra is played as a path in a
 * VideoView. The two checks are independent, so the type decides which view is made visible.
 */
package cinema.santabanta.com;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import asist.Is;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class ActivityVideo extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Written in onCreate before initialize is called and read later in onInitializationSuccess;
	 * because it is static, it keeps the last ID across instances.
	 */
	private static String VIDEO = "D1tmrtrrQsA";

	private Context mContext;
	private Activity activity;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult error) {

		// A failure only shows a toast with the result, and the screen stays open.
		Toast.makeText(this, "Oh no! " + error.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {

		// wasRestored is not checked, so the video is loaded again from the start even after a
		// restore.
		youTubePlayer.loadVideo(VIDEO);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request and the fullscreen flags come before setContentView, since Android
		// rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);

		mContext = this.getApplicationContext();
		activity = this;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (Is.True(extras.get(RSSNode.VideoType), "youtube")) {

				VIDEO = extras.get(RSSNode.VideoFile).toString();

				YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
				youTubePlayerView.setVisibility(View.VISIBLE);
				youTubePlayerView.initialize(DEVELOPER_KEY, this);
			}

			if (Is.True(extras.get(RSSNode.VideoType), "santabanta")) {

				VideoView myVideoView = (VideoView) findViewById(R.id.vidview);

				myVideoView.setVisibility(View.VISIBLE);

				MediaController mediaController = new MediaController(this);
				mediaController.setAnchorView(myVideoView);

				try {

					myVideoView.setVideoPath(extras.get(RSSNode.VideoFile)
							.toString());
					MediaController mc = new MediaController(activity);
					myVideoView.setMediaController(mc);
					myVideoView.requestFocus();
					myVideoView.start();
				} catch (Exception e) {
					// A failure to set up playback is only logged, and the screen stays open.
					Log.e("Video Play Error", e.toString());
				}
			}
		}
	}
}
