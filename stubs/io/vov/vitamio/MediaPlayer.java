/*
 * Stand-in for Vitamio's MediaPlayer: only the two listener interfaces that OlayTV uses; the
 * stand-in VideoView calls them.
 */
package io.vov.vitamio;

/**
 * No player methods here, unlike Vitamio's MediaPlayer.
 */
public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}
}
