/*
 * Plays the older game activity on a 480x800 surface, putting titans straight into its enemy list
 * and sending taps and swipes to its view, then reads lives, state, gold and goal text.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** CopyOfTitan_Play on a 480x800 field, by its own older rules. */
public class OlderGameTest extends HostTest {
	CopyOfTitan_Play play(int level, int gold) {
		put("LEVEL", level);
		put("GOLD", gold);
		// With no real surface, the size is reported by hand, so every coordinate below is in
		// 480x800 pixels.
		return open(CopyOfTitan_Play.class, g -> g.uv.surfaceChanged(g.uv.getHolder(), 0, 480, 800));
	}

	@Test
	public void fourTypesSpawnAndTapsKill() throws Exception {
		CopyOfTitan_Play g = play(9, 0);
		// At level 9 more than three titans spawn, and every type number stays at 3 or below.
		framesUntil(() -> g.EnemyList.size() > 3);
		for (Enemy e : g.EnemyList)
			assertTrue(e.getNum() <= 3);
		g.EnemyList.clear();
		titan(g.EnemyList, 480, 800, 3, 240, 480);
		// The tap lands 36 pixels above the titan's y of 480 and still kills it; this type-3 kill
		// pays 4 gold.
		tap(g.uv, 240, 444);
		assertTrue(g.EnemyList.isEmpty());
		assertEquals(4, prefs.getInt("GOLD", 0));
	}

	@Test
	public void aSwipeSlicesOnlyAtItsMidpoint() {
		CopyOfTitan_Play g = play(0, 0);
		titan(g.EnemyList, 480, 800, 0, 240, 600);
		// Only the swipe's midpoint counts: 100 to 300 meets at x 200 and misses the titan at 240,
		// while 140 to 340 meets at 240 and kills it.
		swipe(g.uv, 100, 570, 300, 570);
		assertEquals(1, g.EnemyList.size());
		swipe(g.uv, 140, 570, 340, 570);
		assertTrue(g.EnemyList.isEmpty());
	}

	@Test
	public void aSwipeHurtsOneTitanOnly() {
		CopyOfTitan_Play g = play(0, 0);
		Enemy behind = titan(g.EnemyList, 480, 800, 1, 240, 590);
		Enemy front = titan(g.EnemyList, 480, 800, 1, 240, 600);
		// Only the titan at y 590 loses its life; the one at 600 keeps 1.
		swipe(g.uv, 140, 570, 340, 570);
		assertEquals(1, front.getLife());
		assertEquals(0, behind.getLife());
	}

	@Test
	public void eachEscapeCostsTwoOfSixLivesUntilGameOver() throws Exception {
		CopyOfTitan_Play g = play(0, 0);
		assertEquals(6, g.life);
		titan(g.EnemyList, 480, 800, 0, 240, 799);
		framesUntil(g.EnemyList::isEmpty);
		assertEquals(4, g.life);
		g.life = 0;
		titan(g.EnemyList, 480, 800, 0, 240, 799);
		framesUntil(() -> g.state == g.STATE_GAMEOVER);
		assertEquals(g.STATE_GAMEOVER, g.state);
		assertEquals(View.VISIBLE, g.fl_overview.getVisibility());

		// Pausing and resuming does not leave game over, and a tap then changes nothing.
		last().pause().resume();
		tap(g.uv, 240, 444);
		assertEquals(g.STATE_GAMEOVER, g.state);
	}

	@Test
	public void aSavedLevelPastTheLastGoalPlaysTheLastGoal() {
		CopyOfTitan_Play g = play(10, 0);
		assertEquals("0/700", g.tv_exp.getText().toString());
	}

	@Test
	public void theStorePagePaysThirtyWhileGoldIsUnder1200AndKillsKeepIt() {
		CopyOfTitan_Play g = play(0, 1170);
		// Two visits pay 30 once: 1170 becomes 1200, which is no longer under 1200, so the second
		// pays nothing; the kill still adds 1.
		for (int i = 0; i < 2; i++)
			visitStore(g, R.id.btn_over_2);
		assertEquals(1200, prefs.getInt("GOLD", 0));
		titan(g.EnemyList, 480, 800, 0, 240, 480);
		tap(g.uv, 240, 444);
		assertEquals(1201, prefs.getInt("GOLD", 0));
	}
}
