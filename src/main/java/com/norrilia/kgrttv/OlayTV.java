/*
 * Plays a single fixed network stream through the Vitamio video view. onCreate checks the native
 * libraries, shows a cancelable wait dialog and points the view at the stream. Whichever of the
 * prepared callback or the buffering listener fires first dismisses the dialog, starts playback
 * and detaches the buffering listener. An exception during setup dismisses the dialog and closes
 * the activity.
 */
package com.norrilia.kgrttv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class OlayTV extends Activity {

	private ProgressDialog progressDialog;
	private String path ="http://stream.example:1935/live/live/playlist.m3u8";
	private VideoView mVideoView;
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// If the Vitamio libraries are not ready, setup stops here, so no view, dialog or listener
		// is created.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		try {

			setContentView(R.layout.videolayout);

			mVideoView = (VideoView) findViewById(R.id.VideoView);

			// The buffering listener is attached before the stream is set, so it can start
			// playback if buffering is reported before the prepared callback.
			mVideoView.setOnBufferingUpdateListener(mBufferingUpdateListener);

			progressDialog = ProgressDialog.show(this, "Uyarı",
					"Kanal açılıyor. Lütfen bekleyiniz...", true);
			// A cancelable dialog lets the user dismiss the wait message with back while the
			// activity stays open.
			progressDialog.setCancelable(true);

			if (path == "") {
				// path boşsa uyarı göster.
				Toast.makeText(
						OlayTV.this,
						"Please edit VideoViewDemo Activity, and set path"
								+ " variable to your media file URL/path", Toast.LENGTH_LONG).show();

			} else {
				// path doluysa kanalı oynat.
				mVideoView.setVideoURI(Uri.parse(path));
				mVideoView.setMediaController(new MediaController(this));
				mVideoView.requestFocus();

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						progressDialog.dismiss();
						mVideoView.start();
						// Removing the buffering listener keeps it from calling start again on
						// later buffering events.
						mVideoView.setOnBufferingUpdateListener(null);
					}
				});

			}
		} catch (Exception e) {

			progressDialog.dismiss();
			System.out.println("Video Play Error :" + e.toString());
			finish();

		}

	}

	@Override
	protected void onDestroy() {
		// The null check covers onCreate returning early on the library check, before the dialog
		// was shown.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The view is null when setup returned early or failed before the view was found.
		if (mVideoView != null)
			mVideoView.setVideoLayout(3, 0);
		super.onConfigurationChanged(newConfig);
	}

	MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			// This is a second way into playback besides onPrepared: until playback has started
			// once, buffering while not playing hides the dialog and starts playback.
			if (mVideoView.isBuffering() && !mVideoView.isPlaying()) {
				progressDialog.dismiss();
				mVideoView.start();
				mVideoView.setOnBufferingUpdateListener(null);
			}

		}
	};

}
