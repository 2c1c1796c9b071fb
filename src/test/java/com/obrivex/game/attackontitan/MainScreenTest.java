/*
 * Drives the main menu activity through its intro, popup, sound and vibration toggles, start flow
 * and store links, and judges each step by saved preferences, started intents, toasts and view
 * states. Every test seeds preferences through main() and then opens the screen. introEnds runs
 * three seconds of main-looper time, after which the intro image is gone and the popup shows.
 * While that popup shows, the start button launches nothing, so start tests either skip the wait
 * or close the popup first.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class MainScreenTest extends HostTest {
	/**
	 * Order matters: entry i is the package whose store page the popup's (i+1)th button must open,
	 * installing all seven keeps the popup hidden, and entries 0 and 5 are the two installs that
	 * earn gold below.
	 */
	static final String[] RELATED = { "com.obrivex.game.titansticker", "com.obrivex.game.titanshooting",
			"com.obrivex.game.titancanon", "com.obrivex.game.titanback", "com.obrivex.game.snowpiercer.breaks",
			"com.obrivex.game.snowpiercer.test", "com.obrivex.game.snowpiercer.tamago" };

	/**
	 * Setting EXCHANGEYETGOLD skips the divide-by-a-hundred done on first creation, so main(3,
	 * 250) shows "250" rather than "2".
	 */
	Titan_Main main(int level, int gold) {
		put("EXCHANGEYETGOLD", true);
		put("LEVEL", level);
		put("GOLD", gold);
		return open(Titan_Main.class);
	}

	static void introEnds() {
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	/**
	 * Backgrounds are compared by decoded pixels because the frame holds a BitmapDrawable with no
	 * resource id to read back; any other background type makes the cast throw.
	 */
	static boolean shows(FrameLayout layout, int drawable) {
		return ((BitmapDrawable) layout.getBackground()).getBitmap()
				.sameAs(BitmapFactory.decodeResource(layout.getResources(), drawable));
	}

	@Test
	public void openShowsGoldLevelPictureAndStageThenThePopup() {
		Titan_Main m = main(3, 250);
		assertEquals("250", m.tv_main_gold.getText().toString());
		assertTrue(shows(m.fl_bg, R.drawable.game_level4));
		assertTrue(m.fl_stagebg.getBackground() != null);
		assertEquals(View.GONE, m.fl_popupad.getVisibility());
		introEnds();
		assertEquals(View.GONE, m.iv_intro.getVisibility());
		assertEquals(View.VISIBLE, m.fl_popupad.getVisibility());
	}

	@Test
	public void popupStaysHiddenWhenEveryRelatedAppIsInstalled() {
		for (String app : RELATED)
			install(app);
		Titan_Main m = main(0, 0);
		introEnds();
		assertEquals(View.GONE, m.fl_popupad.getVisibility());
	}

	@Test
	public void firstCreationDividesOldGoldByAHundredOnce() {
		// Without the exchange flag the first open turns 25000 into 250; the second open finds the
		// flag set and leaves 250 alone.
		put("GOLD", 25000);
		open(Titan_Main.class);
		assertEquals(250, prefs.getInt("GOLD", 0));
		open(Titan_Main.class);
		assertEquals(250, prefs.getInt("GOLD", 0));
		assertTrue(prefs.getBoolean("EXCHANGEYETGOLD", false));
	}

	@Test
	public void soundToggleStopsAndStartsTheMainMusic() {
		Titan_Main m = main(0, 0);
		ShadowMediaPlayer player = shadowOf(m.mMediaPlayer);
		// The expected source is a raw resource URI built from the number that
		// musicIdsKeepTheirNumbers pins to R.raw.endingbgm, so renumbering resources breaks this
		// check.
		assertEquals(DataSource.toDataSource(m, Uri.parse("android.resource://" + m.getPackageName() + "/2131034113")),
				player.getDataSource());
		assertTrue(m.mMediaPlayer.isPlaying());
		assertTrue(m.mMediaPlayer.isLooping());

		m.iv_sound.performClick();
		assertEquals(0, prefs.getInt("SOUND", 1));
		// Turning sound off ends the player rather than pausing it, which is why the later checks
		// ask m.mMediaPlayer again instead of this shadow.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(R.drawable.level_icon1_off, shadowOf(m.iv_sound.getDrawable()).getCreatedFromResId());

		m.iv_sound.performClick();
		assertEquals(1, prefs.getInt("SOUND", 0));
		assertTrue(m.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.level_icon1_on, shadowOf(m.iv_sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void vibrationToggleFlipsTheStoredValueAndIcon() {
		Titan_Main m = main(0, 0);
		m.iv_vibration.performClick();
		assertEquals(0, prefs.getInt("VIBERATION", 1));
		assertEquals(R.drawable.level_icon4_off, shadowOf(m.iv_vibration.getDrawable()).getCreatedFromResId());
		m.iv_vibration.performClick();
		assertEquals(1, prefs.getInt("VIBERATION", 0));
		assertEquals(R.drawable.level_icon4_on, shadowOf(m.iv_vibration.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Clicks "Start", runs posted main-looper work, and returns the next started intent, or null
	 * when the click only showed a dialog or was ignored.
	 */
	Intent start(Titan_Main m) {
		withText(m, "Start").performClick();
		idle();
		return nextStarted();
	}

	@Test
	public void startAtLevelZeroStartsTheGame() {
		Titan_Main m = main(0, 0);
		assertEquals(Titan_Play.class.getName(), start(m).getComponent().getClassName());
	}

	@Test
	public void continuingLevelThreePaysItsPrice() {
		Titan_Main m = main(3, 500);
		// With a saved level the first click asks before starting; the negative button continues
		// and costs 300, so 500 leaves 200.
		assertNull(start(m));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(500 - 300, prefs.getInt("GOLD", 0));
		assertEquals(Titan_Play.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void continuingWithTooLittleGoldOnlyToasts() {
		// 299 is one short of the 300 price: gold stays, nothing starts, and only the toast
		// appears.
		Titan_Main m = main(3, 299);
		start(m);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(299, prefs.getInt("GOLD", 0));
		assertNull(nextStarted());
		assertEquals("Not enough Gold", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restartingGoesBackToLevelZero() {
		Titan_Main m = main(3, 0);
		put("STAGE2", true);
		start(m);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, prefs.getInt("LEVEL", -1));
		assertFalse(prefs.getBoolean("STAGE2", true));
		assertEquals(Titan_Play.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void levelTwelvePlaysTheStageChangeBeforeStarting() {
		Titan_Main m = main(12, 0);
		assertTrue(shows(m.fl_bg, R.drawable.game_level12c));
		introEnds();
		// The popup must be closed first or the start click is swallowed; the first start then
		// plays the stage-change image for three seconds, sets STAGE2 and switches to
		// game_level13, and only the second start launches play.
		withText(m, "Close").performClick();
		assertNull(start(m));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.GONE, m.iv_stage2.getVisibility());
		assertTrue(prefs.getBoolean("STAGE2", false));
		assertTrue(shows(m.fl_bg, R.drawable.game_level13));
		assertEquals(Titan_Play.class.getName(), start(m).getComponent().getClassName());
	}

	@Test
	public void levelEighteenOffersToStartOver() {
		Titan_Main m = main(18, 0);
		assertNull(start(m));
		// At level 18 the negative button starts over at level 0, unlike level 3, where it pays to
		// continue.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, prefs.getInt("LEVEL", -1));
		assertEquals(Titan_Play.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void nothingStartsWhileThePopupShows() {
		Titan_Main m = main(0, 0);
		introEnds();
		assertNull(start(m));
		m.findViewById(R.id.btn_adclose).performClick();
		assertEquals(View.GONE, m.fl_popupad.getVisibility());
		assertEquals(Titan_Play.class.getName(), start(m).getComponent().getClassName());
	}

	@Test
	public void popupButtonsOpenTheRelatedAppsStorePages() {
		Titan_Main m = main(0, 0);
		introEnds();
		int[] buttons = { R.id.btn_google1, R.id.btn_google2, R.id.btn_google3, R.id.btn_google4,
				R.id.btn_google5, R.id.btn_google6, R.id.btn_google7 };
		for (int i = 0; i < buttons.length; i++) {
			m.findViewById(buttons[i]).performClick();
			Intent store = nextStarted();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(market(RELATED[i]), store.getDataString());
		}
		// Tapping the popup's own frame opens nothing and does not dismiss it.
		m.fl_popupad.performClick();
		assertNull(nextStarted());
		assertEquals(View.VISIBLE, m.fl_popupad.getVisibility());
	}

	@Test
	public void rateOpensTheStorePageAndPaysOnceOnReturn() {
		Titan_Main m = main(0, 40);
		// The rate button pays 100 only once: 40 becomes 140 after the first return and stays 140
		// after the second.
		for (int i = 0; i < 2; i++) {
			visitStore(m, R.id.btn_level2);
			assertEquals(140, prefs.getInt("GOLD", 0));
		}
	}

	@Test
	public void shopButtonOpensTheShop() {
		Titan_Main m = main(0, 0);
		m.findViewById(R.id.btn_level3).performClick();
		assertEquals(Titan_Shop.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void eachInstalledRelatedAppPaysTwoHundredOnce() {
		Titan_Main m = main(0, 100);
		install(RELATED[0]);
		install(RELATED[5]);
		// A pause and resume pays for newly installed related apps: 100 + 2 × 200 = 500, also
		// shown in the label; the next resume finds both already paid.
		m.onPause();
		m.onResume();
		assertEquals(500, prefs.getInt("GOLD", 0));
		assertEquals("500", m.tv_main_gold.getText().toString());
		m.onPause();
		m.onResume();
		assertEquals(500, prefs.getInt("GOLD", 0));
	}

	@Test
	public void backClosesTheScreen() {
		Titan_Main m = main(0, 0);
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(m.isFinishing());
	}
}
