/*
 * Stand-in for Vitamio's VideoView: draws and decodes nothing. setVideoURI reads the stream on a
 * worker thread and posts a buffering update for each part read, then buffering over and prepared.
 */
package io.vov.vitamio.widget;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

	private final MediaPlayer mMediaPlayer = new MediaPlayer();
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private boolean mBuffering;
	private boolean mPlaying;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(final Uri uri) {
		mBuffering = true;
		new Thread() {
			@Override
			public void run() {
				try {
					URLConnection connection = new URL(uri.toString()).openConnection();
					long length = connection.getContentLengthLong();
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[8192];
					long read = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						read += n;
						final int percent = length > 0 ? (int) (read * 100 / length) : 0;
						post(new Runnable() {
							@Override
							public void run() {
								if (mOnBufferingUpdateListener != null)
									mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
							}
						});
					}
					in.close();
					post(new Runnable() {
						@Override
						public void run() {
							mBuffering = false;
							if (mOnPreparedListener != null)
								mOnPreparedListener.onPrepared(mMediaPlayer);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	/**
	 * Empty body: the controller is never attached, whereas Vitamio's VideoView hooks it to the
	 * player.
	 */
	public void setMediaController(MediaController controller) {
	}

	public void start() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public boolean isBuffering() {
		return mBuffering;
	}

	/**
	 * Both arguments are ignored, whereas Vitamio sizes the surface by layout and aspect ratio.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}
}
