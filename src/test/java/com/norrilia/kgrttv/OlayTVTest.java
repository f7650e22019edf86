package com.norrilia.kgrttv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.vov.vitamio.widget.VideoView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OlayTVTest {

	private HttpServer server;
	/**
	 * Starts with no permits, so a live exchange blocks until a test or stopServer releases one.
	 */
	private final Semaphore streamEnd = new Semaphore(0);

	/** A live stream stays open until streamEnd; a finished one is empty. */
	private void serve(boolean live) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 1935), 0);
		server.createContext("/live/live/playlist.m3u8", exchange -> {
			// Length 0 sends a chunked body of unknown size that the client keeps reading; -1
			// sends no body, so reading ends at once.
			exchange.sendResponseHeaders(200, live ? 0 : -1);
			if (live) {
				OutputStream body = exchange.getResponseBody();
				body.write("#EXTM3U\n#EXTINF:10,\nlive0.ts\n".getBytes());
				body.flush();
				// Keeps the live response unfinished after its first chunk.
				streamEnd.acquireUninterruptibly();
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Released before stopping so a handler still blocked on a live stream can return; with
		// nothing waiting the permit simply goes unused.
		streamEnd.release();
		if (server != null)
			server.stop(0);
	}

	private static ActivityController<OlayTV> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norrilia.kgrttv");
		// Proves the manifest's launcher entry resolves to OlayTV.
		assertEquals(OlayTV.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OlayTV.class, intent).setup();
	}

	private static VideoView videoOf(ActivityController<OlayTV> controller) {
		return (VideoView) controller.get().findViewById(R.id.VideoView);
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls at most 40 times 50 ms, about two seconds, and returns even if the condition never
		// held, so callers assert afterwards. Each pass idles the main looper so runnables posted
		// from other threads run.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void startsLiveChannelAndPlaysOnThroughRotation() throws Exception {
		serve(true);
		ActivityController<OlayTV> controller = launch();
		OlayTV activity = controller.get();
		VideoView video = videoOf(controller);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Uyarı", shadowOf(dialog).getTitle());

		idleUntil(() -> video.isPlaying());
		assertFalse(dialog.isShowing());
		assertTrue(video.isPlaying());

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// Same instance means the activity took the change itself instead of being recreated.
		assertSame(activity, controller.get());
		assertTrue(videoOf(controller).isPlaying());

		// Ends the live response so reading finishes before the test leaves.
		streamEnd.release();
		idleUntil(() -> !video.isBuffering());
	}

	@Test
	public void playsWhenFinishedStreamIsPrepared() throws Exception {
		serve(false);
		ActivityController<OlayTV> controller = launch();
		VideoView video = videoOf(controller);
		Dialog dialog = ShadowDialog.getLatestDialog();

		idleUntil(() -> video.isPlaying());
		assertFalse(dialog.isShowing());
		assertFalse(video.isBuffering());
		assertTrue(video.isPlaying());
	}

	@Test
	public void backClosesDialogWhenNoStream() throws Exception {
		ActivityController<OlayTV> controller = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();

		// Without a server the dialog never closes, so this waits the full two seconds.
		idleUntil(() -> !dialog.isShowing());
		assertTrue(dialog.isShowing());
		assertFalse(videoOf(controller).isPlaying());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}
}
