package com.obrivex.game.attackontitan;

/**
 * The giant titan. It stands in the middle of the field, where the screens draw it and test hits
 * on it, and only changes its frame.
 */
public class GiantEnemy {
	/**
	 * Hit points, one for each image row of GTitan1.
	 */
	static final int Rows = 3;

	// life is the image row 0..2 that shows how hurt it is; the screens read it directly.
	int life = 0;
	int hp = Rows;
	int work = 0, f_work = 0;

	/**
	 * One frame: a new frame 0..2 every 10 moves.
	 */
	public void Move() {
		f_work++;
		if (f_work >= 10) {
			f_work = 0;
			work = (work + 1) % 3;
		}
	}

	/**
	 * Returns false when the damage kills it.
	 */
	public boolean Shoot(int damage) {
		hp -= damage;
		life = Math.min(Rows - hp, Rows - 1);
		return hp > 0;
	}

	public int getWork() {
		return work;
	}
}
