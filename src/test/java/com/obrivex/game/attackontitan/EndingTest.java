/*
 * Checks Titan_Ending under Robolectric: its music source, playback and looping, the scroll offset
 * f_bgline growing with frames, the screen closing once that offset reaches the end of img_scroll,
 * no player when SOUND is 0, and back finishing the screen.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

public class EndingTest extends HostTest {
	@Test
	public void theEndingLoopsItsMusicScrollsAndClosesPastThePicture() throws Exception {
		Titan_Ending e = open(Titan_Ending.class);
		// Gives the view a 480x800 surface before any frames run.
		e.uv.surfaceChanged(e.uv.getHolder(), 0, 480, 800);
		assertEquals(DataSource.toDataSource(e, Uri.parse("android.resource://" + e.getPackageName() + "/" + R.raw.endingbgm)),
				shadowOf(e.mMediaPlayer).getDataSource());
		assertTrue(e.mMediaPlayer.isPlaying());
		assertTrue(e.mMediaPlayer.isLooping());
		int line = e.f_bgline;
		frames(200);
		assertTrue(e.f_bgline > line);
		assertFalse(e.isFinishing());
		// Moving the offset two pixels short of the picture's end lets a few frames carry it past,
		// so the test need not wait out the whole scroll.
		e.f_bgline = e.img_scroll.getHeight() - 2;
		framesUntil(e::isFinishing);
	}

	@Test
	public void noMusicWhenSoundIsOff() {
		put("SOUND", 0);
		assertNull(open(Titan_Ending.class).mMediaPlayer);
	}

	@Test
	public void backClosesTheEnding() {
		Titan_Ending e = open(Titan_Ending.class);
		assertTrue(e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(e.isFinishing());
	}
}
