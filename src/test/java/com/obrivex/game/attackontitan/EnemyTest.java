/*
 * Tests Enemy and GiantEnemy against the rules their code sets: hit points match each type's image
 * rows, getLife stops at the last row, Move walks speed pixels and changes frame every ten moves,
 * and CopyEnemy keeps position, damage and type. The depth test goes through Titan_Play.MoveEnemy,
 * after which a copy of the farther titan stands first in the list.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The titans' own rules, read against the game screen's images and calls. */
public class EnemyTest extends HostTest {
	@Test
	public void hitPointsAreTheTypesImageRowsAndTheRowShowsTheHurt() {
		Titan_Play g = open(Titan_Play.class);
		for (int type = 0; type < 5; type++) {
			Enemy e = new Enemy(480, 800, 1, type);
			int rows = g.TitanImage.get(type).length;
			// hit runs from 1 to rows-1, so each of these shots leaves the titan alive and points
			// at an image row that exists.
			for (int hit = 1; hit < rows; hit++) {
				assertTrue(e.Shoot(1));
				assertEquals(hit, e.getLife());
				assertNotNull(g.TitanImage.get(type)[e.getLife()][e.getWork()]);
			}
			assertFalse(e.Shoot(1));
			assertEquals(rows - 1, e.getLife());
		}
		// Type 4 has 4 hit points, so 9 damage leaves hp -5, and getLife gives min(4 - (-5), 3) =
		// 3, the last row rather than an index past the images.
		Enemy tough = new Enemy(480, 800, 1, 4);
		assertFalse(tough.Shoot(9));
		assertEquals(3, tough.getLife());
	}

	@Test
	public void aTitanWalksToTheWallGrowingAndCyclingItsFrames() {
		Enemy e = new Enemy(480, 800, 4, 3);
		// The start is cy = 800 / 10 = 80, so the size is 80 / 800 = 0.1.
		assertTrue(e.getSize() <= 0.2f);
		int moves = 0, highestFrame = 0;
		while (e.Move()) {
			moves++;
			highestFrame = Math.max(highestFrame, e.getWork());
			assertTrue(e.getWork() <= 3);
		}
		// Each move adds 4 to cy from 80; the 180th move reaches 800 and returns false without
		// being counted, so 179 moves are counted and the size ends at 800 / 800 = 1.
		assertEquals((800 - 80) / 4 - 1, moves);
		assertEquals(3, highestFrame);
		assertEquals(1f, e.getSize(), 0.001f);
	}

	@Test
	public void aCopyKeepsTheStateAndTheFieldStaysOrderedByDepth() {
		Titan_Play g = open(Titan_Play.class, s -> s.uv.surfaceChanged(s.uv.getHolder(), 0, 480, 800));
		Enemy near = titan(g.EnemyList, 480, 800, 0, 50, 500);
		Enemy far = titan(g.EnemyList, 480, 800, 2, 400, 100);
		far.Shoot(1);
		g.MoveEnemy();
		assertEquals(2, g.EnemyList.size());
		assertSame(near, g.EnemyList.get(1));
		Enemy copy = g.EnemyList.get(0);
		assertNotSame(far, copy);
		// The copy has moved past 100 yet stays behind near, which shows the move ran and the
		// farther titan still comes first.
		assertTrue(copy.getCy() > 100 && copy.getCy() < near.getCy());
		assertEquals(400, copy.getCx());
		assertEquals(1, copy.getLife());
		assertEquals(2, copy.getNum());
		// Type 2 has 2 hit points and one is spent, so one more shot kills the copy, while far's
		// row staying at 1 shows that the copy holds its own hp.
		assertFalse(copy.Shoot(1));
		assertEquals(1, far.getLife());
	}

	@Test
	public void theGiantHasThreeRowsAndCyclesThreeFrames() {
		GiantEnemy giant = new GiantEnemy();
		assertTrue(giant.Shoot(1));
		assertEquals(1, giant.life);
		assertTrue(giant.Shoot(1));
		assertEquals(2, giant.life);
		assertFalse(giant.Shoot(1));
		// The third shot leaves hp 0, and life stays min(3, 2) = 2.
		assertEquals(2, giant.life);
		int highestFrame = 0;
		for (int i = 0; i < 60; i++) {
			giant.Move();
			highestFrame = Math.max(highestFrame, giant.getWork());
		}
		// Sixty moves make six frame changes, cycling 0, 1, 2 twice, so 2 is the highest frame.
		assertEquals(2, highestFrame);
		assertFalse(new GiantEnemy().Shoot(9));
	}
}
