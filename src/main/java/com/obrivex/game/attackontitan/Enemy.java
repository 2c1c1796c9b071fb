package com.obrivex.game.attackontitan;

/**
 * One titan. It starts far away at a random x and walks toward the wall at the bottom of the
 * field. cy is its feet, and its scale is cy over the field's height, so it grows as it comes
 * nearer and is full size at the wall.
 */
public class Enemy {
	/**
	 * Hit points per type 0..4, one for each image row of Titans1..Titans5.
	 */
	static final int[] Rows = { 1, 3, 2, 1, 4 };

	int lcdWidth, lcdHeight, speed, num;
	int cx, cy;
	int hp;
	// work is the walking frame 0..3, and f_work counts the moves since it last changed.
	int work = 0, f_work = 0;

	public Enemy(int lcdWidth, int lcdHeight, int speed, int num) {
		this.lcdWidth = lcdWidth;
		this.lcdHeight = lcdHeight;
		this.speed = speed;
		this.num = num;
		cx = (int) (lcdWidth * (0.1 + Math.random() * 0.8));
		cy = lcdHeight / 10;
		hp = Rows[num];
	}

	/**
	 * One frame: speed pixels nearer, and a new walking frame every 10 moves. Returns false once
	 * the titan has reached the bottom of the field.
	 */
	public boolean Move() {
		cy += speed;
		f_work++;
		if (f_work >= 10) {
			f_work = 0;
			work = (work + 1) % 4;
		}
		return cy < lcdHeight;
	}

	/**
	 * Returns false when the damage kills it.
	 */
	public boolean Shoot(int damage) {
		hp -= damage;
		return hp > 0;
	}

	/**
	 * The image row that shows how hurt it is: 0 unhurt, never past its type's last row.
	 */
	public int getLife() {
		return Math.min(Rows[num] - hp, Rows[num] - 1);
	}

	public float getSize() {
		return (float) cy / lcdHeight;
	}

	public int getCx() {
		return cx;
	}

	public int getCy() {
		return cy;
	}

	public int getWork() {
		return work;
	}

	public int getNum() {
		return num;
	}

	public Enemy CopyEnemy() {
		Enemy item = new Enemy(lcdWidth, lcdHeight, speed, num);
		item.cx = cx;
		item.cy = cy;
		item.hp = hp;
		item.work = work;
		item.f_work = f_work;
		return item;
	}
}
