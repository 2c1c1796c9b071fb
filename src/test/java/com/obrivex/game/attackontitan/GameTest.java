/*
 * Drives Titan_Play on a sized 480x800 surface through taps, swipes, clicks and frames, and checks
 * what can be seen from outside: spawning and walking, cannon blasts and their recharge, slices,
 * gold and experience saved in the preferences, level clears and the ending, the shield and lives
 * at the wall, the game-over choices, the four item slots, gas, the giant, pause, equipment levels
 * and drawing. Most tests plant titans with titan() rather than wait for spawns, and write
 * preferences before open() as the starting save.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Titan_Play on a 480x800 field: castle bar 120 high, taps above y 532, swipes below y 226. */
public class GameTest extends HostTest {
	/**
	 * LEVEL is written before open() so the screen starts at that level, and the surface is sized
	 * in the created hook so the first posted frames already see the full field.
	 */
	Titan_Play play(int level) {
		put("LEVEL", level);
		return open(Titan_Play.class, g -> g.uv.surfaceChanged(g.uv.getHolder(), 0, 480, 800));
	}

	/**
	 * Uses the screen's own field size, so each planted titan scales as one the game spawned
	 * would.
	 */
	Enemy titan(Titan_Play g, int type, int cx, int cy) {
		return titan(g.EnemyList, g.lcdWidth, g.lcdHeight, type, cx, cy);
	}

	@Test
	public void titansOfTheLevelsTypesSpawnAndWalkTowardTheWall() throws Exception {
		Titan_Play g = play(0);
		framesUntil(() -> !g.EnemyList.isEmpty());
		Enemy first = g.EnemyList.get(g.EnemyList.size() - 1);
		// At level 0 only types 0 and 1 come.
		assertTrue(first.getNum() <= 1);
		int cy = first.getCy();
		float size = first.getSize();
		frames(300);
		assertTrue(first.getCy() > cy);
		assertTrue(first.getSize() > size);
		// Walking changes only cy; cx stays where Enemy placed it, between 10% and 90% of the
		// width.
		assertTrue(first.getCx() >= 0 && first.getCx() < 480);
	}

	@Test
	public void aTapKillsWhatItsBlastReachesAndPaysGold() {
		put("GOLD", 10);
		Titan_Play g = play(0);
		// feet at 480: size 0.6, middle at 444; fire1 is 120 wide, so a tap at y 444 reaches 66 px
		titan(g, 0, 240 - 67, 480);
		// Type 1 has 3 hit points; with hp cut to 1, the blast kills it at exactly 66 px from the
		// tap, while the type-0 titan 67 px away is out of reach.
		titan(g, 1, 240 + 66, 480).hp = 1;
		tap(g.uv, 240, 444);
		assertEquals(1, g.EnemyList.size());
		assertEquals(173, g.EnemyList.get(0).getCx());
		// Only the type-1 titan died, and it pays 2 gold on top of the 10 saved; type-0 kills in
		// the other tests pay 1.
		assertEquals(12, prefs.getInt("GOLD", 0));
		assertEquals("12", g.tv_play_gold.getText().toString());
		// The kill is also one point toward the level's 50 experience.
		assertEquals(1, g.pb_exp.getProgress());
		assertEquals("1/50", g.tv_exp.getText().toString());
	}

	@Test
	public void theCannonFiresAgainOnlyOnceCharged() throws Exception {
		Titan_Play g = play(0);
		// This first tap fires at nothing and spends the charge, so the next tap leaves the
		// planted titan standing.
		tap(g.uv, 240, 300);
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertEquals(1, g.EnemyList.size());
		framesUntil(() -> g.b_shooting);
		// When the cannon is ready again its bar is full at 25, and the next tap kills.
		assertEquals(25, g.pb_shoot.getProgress());
		g.EnemyList.clear();
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertTrue(g.EnemyList.isEmpty());
	}

	@Test
	public void tapsBelowTheUpperTwoThirdsDoNotFire() {
		Titan_Play g = play(0);
		titan(g, 0, 240, 600);
		tap(g.uv, 240, 560);
		assertEquals(1, g.EnemyList.size());
		// A tap below the firing area spends nothing, so b_shooting is still true.
		assertTrue(g.b_shooting);
	}

	@Test
	public void aSwipeAcrossATitanSlicesIt() {
		Titan_Play g = play(0);
		// Type 1 takes three slices.
		titan(g, 1, 240, 600);
		swipe(g.uv, 100, 550, 380, 550);
		assertEquals(1, g.EnemyList.get(0).getLife());
		// A slice at y 200 is outside the swipe band, so the row stays at 1.
		swipe(g.uv, 100, 200, 380, 200);
		assertEquals(1, g.EnemyList.get(0).getLife());
		// A right-to-left slice with a slight slope still counts and gives the second hit.
		swipe(g.uv, 380, 560, 100, 540);
		swipe(g.uv, 100, 590, 380, 590);
		assertTrue(g.EnemyList.isEmpty());
		// The third slice kills the type-1 titan, which pays 2 gold.
		assertEquals(2, prefs.getInt("GOLD", 0));
	}

	@Test
	public void reachingTheGoalClearsTheLevelAndCloses() throws Exception {
		Titan_Play g = play(2);
		// With Kill at 149 the clear is one kill away at level 2, so this tap's kill clears it and
		// LEVEL is saved as 3.
		g.Kill = 149;
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertEquals(3, prefs.getInt("LEVEL", 0));
		assertEquals(g.STATE_CLEAR, g.state);
		assertNotNull(g.clear_bg);
		assertEquals(View.INVISIBLE, g.ll_play0.getVisibility());
		// finishtime is set to 2 so the screen finishes well within framesUntil's ten seconds.
		g.finishtime = 2;
		framesUntil(g::isFinishing);
		assertTrue(prefs.getBoolean("CONTINUE", false));
		// Below level 17 a clear keeps CONTINUE and starts no other screen.
		assertNull(nextStarted());
	}

	@Test
	public void clearingLevelSeventeenOpensTheEnding() throws Exception {
		Titan_Play g = play(17);
		g.Kill = 1499;
		titan(g, 0, 240, 600);
		swipe(g.uv, 100, 590, 380, 590);
		assertEquals(18, prefs.getInt("LEVEL", 0));
		g.finishtime = 2;
		framesUntil(g::isFinishing);
		// Clearing level 17 saves LEVEL 18 and starts Titan_Ending, and the second nextStarted
		// shows that it is the only screen started.
		assertEquals(Titan_Ending.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
	}

	@Test
	public void aTitanAtTheWallTakesAShieldChargeFirstThenALife() throws Exception {
		put("HAVEITEMS1", 1);
		Titan_Play g = play(0);
		assertEquals(View.VISIBLE, g.iv_shiled.getVisibility());
		// Planted titans walk 1 px a frame, so from cy 799 the first Move reaches 800 and the
		// titan is at the wall.
		titan(g, 0, 240, 799);
		framesUntil(g.EnemyList::isEmpty);
		assertEquals(0, prefs.getInt("HAVEITEMS1", 1));
		assertEquals(3, g.life);
		// The shield charge is spent first: lives stay at 3 and the shield icon hides, and only
		// the second titan costs a life.
		assertEquals(View.GONE, g.iv_shiled.getVisibility());
		titan(g, 0, 240, 799);
		framesUntil(g.EnemyList::isEmpty);
		assertEquals(2, g.life);
		assertNotNull(g.bmp_life);
	}

	/**
	 * With 0 lives a titan at the wall ends the game, and getGold 7 is the gold shown as won.
	 */
	Titan_Play gameOver(int level, int gold) throws Exception {
		put("GOLD", gold);
		Titan_Play g = play(level);
		g.getGold = 7;
		g.life = 0;
		titan(g, 0, 240, 799);
		framesUntil(g.EnemyList::isEmpty);
		return g;
	}

	@Test
	public void belowZeroLivesTheGameOverViewShowsTheGoldWon() throws Exception {
		Titan_Play g = gameOver(0, 0);
		assertEquals(g.STATE_GAMEOVER, g.state);
		assertEquals(View.VISIBLE, g.fl_overview.getVisibility());
		assertEquals("+7", g.tv_over_score.getText().toString());
		assertFalse(prefs.getBoolean("CONTINUE", true));
	}

	@Test
	public void quitClosesWithoutContinue() throws Exception {
		Titan_Play g = gameOver(0, 0);
		g.findViewById(R.id.btn_over_1).performClick();
		assertFalse(prefs.getBoolean("CONTINUE", true));
		assertTrue(g.isFinishing());
	}

	@Test
	public void theStoreButtonPaysAHundredOnceAndLaterKillsKeepIt() throws Exception {
		Titan_Play g = gameOver(0, 0);
		// Each visit comes back from the store page with RESULT_CANCELED, and the two visits still
		// pay 100 only once.
		for (int i = 0; i < 2; i++)
			visitStore(g, R.id.btn_over_2);
		assertEquals(100, prefs.getInt("GOLD", 0));
		g.findViewById(R.id.btn_over_3).performClick();
		// After continuing, the label shows the 100, and later kills add to it.
		assertEquals("100", g.tv_play_gold.getText().toString());
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertEquals(101, prefs.getInt("GOLD", 0));
	}

	@Test
	public void continuingIsFreeAtLevelZero() throws Exception {
		Titan_Play g = gameOver(0, 0);
		g.findViewById(R.id.btn_over_3).performClick();
		assertEquals(g.STATE_PLAY, g.state);
		// At level 0 continuing costs nothing and gives 6 lives.
		assertEquals(6, g.life);
		assertEquals(View.GONE, g.fl_overview.getVisibility());
		assertEquals(View.VISIBLE, g.ll_play0.getVisibility());
	}

	@Test
	public void continuingLaterPaysThePriceOrOnlyToasts() throws Exception {
		// 299 gold is one short of the 300 that continuing costs at level 3; the dialog's negative
		// button is the one that pays, and with too little gold it only shows a toast.
		Titan_Play g = gameOver(3, 299);
		g.findViewById(R.id.btn_over_3).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(g.STATE_GAMEOVER, g.state);
		assertEquals(299, prefs.getInt("GOLD", 0));
		assertNotNull(ShadowToast.getLatestToast());

		put("GOLD", 300);
		g.findViewById(R.id.btn_over_3).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, prefs.getInt("GOLD", -1));
		assertEquals(g.STATE_PLAY, g.state);
		assertEquals(6, g.life);
		// The label shows the new 0, and the next type-0 kill brings it to 1.
		assertEquals("0", g.tv_play_gold.getText().toString());
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertEquals(1, prefs.getInt("GOLD", 0));
		assertEquals("1", g.tv_play_gold.getText().toString());
	}

	@Test
	public void healthAddsALifeOnlyBelowThree() {
		put("HAVEITEMS0", 2);
		Titan_Play g = play(0);
		// Slot 1 spends HAVEITEMS0, and tv_bottom_Item[0] shows its count.
		assertEquals("2", g.tv_bottom_Item[0].getText().toString());
		g.findViewById(R.id.btn_play_item1).performClick();
		// At 3 lives the health item does nothing and keeps its count; at 2 it adds a life and
		// spends one.
		assertEquals(3, g.life);
		assertEquals(2, prefs.getInt("HAVEITEMS0", 0));
		g.life = 2;
		g.findViewById(R.id.btn_play_item1).performClick();
		assertEquals(3, g.life);
		assertEquals(1, prefs.getInt("HAVEITEMS0", 0));
		assertEquals("1", g.tv_bottom_Item[0].getText().toString());
	}

	@Test
	public void elenSweepsTheFieldAndTheSlotHidesAtZero() throws Exception {
		put("HAVEITEMS2", 1);
		Titan_Play g = play(0);
		titan(g, 0, 100, 300);
		titan(g, 2, 400, 500);
		g.findViewById(R.id.btn_play_item3).performClick();
		assertEquals(0, prefs.getInt("HAVEITEMS2", 1));
		assertEquals(View.GONE, g.findViewById(R.id.btn_play_item3).getVisibility());
		// Item3_Time turns false when the sweep ends, and both titans then sit in DestroyList.
		framesUntil(() -> !g.Item3_Time);
		assertTrue(g.EnemyList.isEmpty());
		assertEquals(2, g.DestroyList.size());
	}

	@Test
	public void mikasaWipesTheField() throws Exception {
		put("HAVEITEMS3", 3);
		Titan_Play g = play(0);
		titan(g, 3, 100, 300);
		g.findViewById(R.id.btn_play_item4).performClick();
		assertEquals(2, prefs.getInt("HAVEITEMS3", 0));
		// Slot 4 spends HAVEITEMS3, and its count shows in tv_bottom_Item[2].
		assertEquals("2", g.tv_bottom_Item[2].getText().toString());
		// Waits for Item4_Time to start and then to end before checking the field.
		framesUntil(() -> g.Item4_Time);
		framesUntil(() -> !g.Item4_Time);
		assertTrue(g.EnemyList.isEmpty());
	}

	@Test
	public void aGasChargeSlicesAnywhereForItsTime() throws Exception {
		put("EQUIPSWORD", 1);
		Titan_Play g = play(0);
		titan(g, 0, 240, 200);
		swipe(g.uv, 100, 185, 380, 185);
		// Without gas, a slice at y 185 is outside the band and the titan stays.
		assertEquals(1, g.EnemyList.size());
		g.iv_sword_gas.performClick();
		// Clicking the gas icon starts Gas_Time, and the bar then reads 4.
		assertEquals(4, g.pb_gas.getProgress());
		swipe(g.uv, 100, 185, 380, 185);
		assertTrue(g.EnemyList.isEmpty());
		// Putting f_gas_Time near its end lets gas run out within a few frames.
		g.f_gas_Time = 498;
		framesUntil(() -> !g.Gas_Time);
	}

	@Test
	public void theGiantComesAfterItsKillCountBlocksHitsAndPaysNine() throws Exception {
		Titan_Play g = play(0);
		assertTrue(g.showgiant >= 40 && g.showgiant <= 59);
		// One kill short of showgiant, so the next kill brings the giant.
		g.tempkill = g.showgiant - 1;
		titan(g, 0, 240, 600);
		swipe(g.uv, 100, 590, 380, 590);
		assertTrue(g.GiantTime);
		assertEquals(0, g.tempkill);
		// tempkill starts over at 0, and a new showgiant is drawn from the same 40..59 range.
		assertTrue(g.showgiant >= 40 && g.showgiant <= 59);

		titan(g, 0, 240, 600);
		for (int i = 0; i < 3; i++)
			swipe(g.uv, 100, 590, 380, 590);
		assertEquals(1, g.EnemyList.size());
		assertFalse(g.GiantTime);
		assertTrue(g.GiantDie);
		// While the giant stands the slices hit it and not the titan; GiantEnemy has 3 hit points,
		// so three slices kill it, the titan remains, and gold is 1 for the first kill plus 9 for
		// the giant.
		assertEquals(1 + 9, prefs.getInt("GOLD", 0));
	}

	@Test
	public void fromLevelTwelveOnOnlyACannonKillBringsTheGiant() {
		// From level 12 a slice kill at the count brings no giant, but a cannon kill does.
		Titan_Play g = play(12);
		g.tempkill = g.showgiant - 1;
		titan(g, 0, 240, 600);
		swipe(g.uv, 100, 590, 380, 590);
		assertTrue(g.EnemyList.isEmpty());
		assertFalse(g.GiantTime);
		assertTrue(g.GiantList.isEmpty());

		g.tempkill = g.showgiant - 1;
		titan(g, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertTrue(g.GiantTime);
		assertEquals(1, g.GiantList.size());
	}

	@Test
	public void pauseHoldsTheGameUntilATouch() throws Exception {
		Titan_Play g = play(0);
		Enemy e = titan(g, 0, 240, 300);
		g.findViewById(R.id.btn_pause).performClick();
		frames(200);
		// Planted titans walk 1 px a frame, so an unchanged cy shows no frame moved it during the
		// pause.
		assertEquals(300, e.getCy());
		tap(g.uv, 10, 10);
		assertEquals(g.STATE_PLAY, g.state);
		frames(200);
		assertTrue(e.getCy() > 300);

		// Pausing the activity through its controller also puts the game in STATE_PAUSE.
		last().pause();
		assertEquals(g.STATE_PAUSE, g.state);
	}

	@Test
	public void equipmentSetsChargeDamageBlastAndGas() {
		put("EQUIPCANON", 3);
		put("EQUIPSWORD", 4);
		Titan_Play g = play(0);
		// EQUIPCANON 3 gives a charge of 75 and a blast 180 wide, and EQUIPSWORD 4 gives a gas bar
		// of 10.
		assertEquals(75, g.pb_shoot.getMax());
		assertEquals(180, g.fire.getWidth());
		assertEquals(10, g.pb_gas.getMax());
		titan(g, 4, 240, 600);
		swipe(g.uv, 100, 590, 380, 590);
		// Type 4 has 4 hit points, so row 3 after one slice means it took at least 3 damage; the
		// second slice kills it, and one blast kills a fresh type 4 outright.
		assertEquals(3, g.EnemyList.get(0).getLife());
		swipe(g.uv, 100, 590, 380, 590);
		assertTrue(g.EnemyList.isEmpty());
		titan(g, 4, 240, 480);
		tap(g.uv, 240, 444);
		assertTrue(g.EnemyList.isEmpty());
	}

	@Test
	public void backLeavesWithoutContinue() {
		Titan_Play g = play(0);
		// CONTINUE is true while a game is open; back clears it and closes the screen.
		assertTrue(prefs.getBoolean("CONTINUE", false));
		g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(prefs.getBoolean("CONTINUE", true));
		assertTrue(g.isFinishing());
	}

	@Test
	public void aFrameDrawsTheTitansCastleAndBanner() {
		Titan_Play g = play(0);
		titan(g, 0, 120, 400);
		titan(g, 2, 360, 600);
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		g.uv.onDraw(new Canvas(frame));
		// type 0 at feet 400 is 30x60 from (105,340); type 2 at feet 600 is 45x90 from (338,510)
		assertEquals(g.Titans1[0][0].getPixel(0, 0), frame.getPixel(120, 370));
		assertEquals(g.Titans3[0][0].getPixel(0, 0), frame.getPixel(360, 560));
		// This point is just above type 0's top at 340, so the background shows there.
		assertEquals(g.game_bg.getPixel(0, 0), frame.getPixel(120, 330));
		assertEquals(g.bottom_castle.getPixel(0, 0), frame.getPixel(240, 700));
		// The castle bar is 120 high and spans y 680 to 800, so y 700 is castle and y 670 is
		// background.
		assertEquals(g.game_bg.getPixel(0, 0), frame.getPixel(240, 670));
		assertEquals(g.bmp_Stage.getPixel(0, 0), frame.getPixel(20, 20));
		// The frame is fully opaque even in its corner.
		assertEquals(Color.alpha(frame.getPixel(0, 0)), 255);
	}
}
