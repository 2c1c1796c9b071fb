/*
 * Exercises the shop screen's three tabs, browsing, buying, selling, equipping and bonus buttons,
 * checking saved preferences, shown image resources, dialogs and toasts. shop() seeds gold and
 * opens the screen. In the shop's dialogs the negative button is the one that confirms a purchase
 * or sale.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends HostTest {
	Titan_Shop shop(int gold) {
		put("GOLD", gold);
		return open(Titan_Shop.class);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Robolectric records which resource each drawable was inflated from, so images are checked by
	 * id rather than by pixels.
	 */
	static int shown(Titan_Shop s, int view) {
		return shadowOf(((android.widget.ImageView) s.findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsShowCannonsSwordsAndItems() {
		Titan_Shop s = shop(0);
		assertEquals(R.drawable.store_canon1_name, shown(s, R.id.iv_shop_current_1));
		click(s, R.id.btn_store_tab2);
		assertEquals(R.drawable.store_sword1_name, shown(s, R.id.iv_shop_current_1));
		// The equip button shows on the weapon tabs and hides on the item tab, where the owned
		// count appears instead.
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_store_3).getVisibility());
		click(s, R.id.btn_store_tab3);
		assertEquals(R.drawable.store_item1_name, shown(s, R.id.iv_shop_current_1));
		assertEquals(View.GONE, s.findViewById(R.id.btn_store_3).getVisibility());
		assertEquals("0", s.tv_shop_itemCount.getText().toString());
		click(s, R.id.btn_store_tab1);
		assertEquals(R.drawable.store_canon1_name, shown(s, R.id.iv_shop_current_1));
	}

	@Test
	public void browsingStopsAtBothEnds() {
		Titan_Shop s = shop(0);
		assertEquals(View.INVISIBLE, s.ll_previous.getVisibility());
		// At the first cannon the previous arrow is invisible and clicking it leaves index 0; six
		// nexts stop at index 4, the last of five cannons.
		click(s, R.id.ll_previous);
		assertEquals(0, s.CurrentCanon);
		for (int i = 0; i < 6; i++)
			click(s, R.id.ll_next);
		assertEquals(4, s.CurrentCanon);
		assertEquals(View.INVISIBLE, s.ll_next.getVisibility());
		assertEquals(R.drawable.store_canon5_name, shown(s, R.id.iv_shop_current_1));
		assertEquals(R.drawable.store_canon4_name, shown(s, R.id.iv_shop_previous_1));
	}

	@Test
	public void buyingACannonPaysItsPriceAndKeepsIt() {
		Titan_Shop s = shop(700);
		// Cannon 1 costs 600, so 700 leaves 100; ownership and gold survive reopening the screen,
		// and the sell button appears.
		click(s, R.id.ll_next);
		click(s, R.id.btn_store_1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(100, prefs.getInt("GOLD", 0));
		assertEquals("100", s.tv_gold.getText().toString());
		assertEquals(1, prefs.getInt("HAVECANONS1", 0));
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_store_2).getVisibility());

		Titan_Shop again = open(Titan_Shop.class);
		assertEquals(1, again.HaveCanons[1]);
		assertEquals(100, again.Gold);
	}

	@Test
	public void buyingWithTooLittleGoldOnlyToasts() {
		// 599 is one short of cannon 1's 600.
		Titan_Shop s = shop(599);
		click(s, R.id.ll_next);
		click(s, R.id.btn_store_1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(599, prefs.getInt("GOLD", 0));
		assertEquals(0, prefs.getInt("HAVECANONS1", 0));
		assertEquals("Not enough Gold", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sellingPaysSixtyPercentAndUnequips() {
		put("HAVESWORDS3", 1);
		put("EQUIPSWORD", 3);
		// The sword tab sells sword 3 without any browsing; 60 percent of 1600 is 960, and the
		// equipped slot falls back to 0.
		Titan_Shop s = shop(0);
		click(s, R.id.btn_store_tab2);
		click(s, R.id.btn_store_2);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1600 * 6 / 10, prefs.getInt("GOLD", 0));
		assertEquals(0, prefs.getInt("HAVESWORDS3", 1));
		assertEquals(0, prefs.getInt("EQUIPSWORD", 3));
	}

	@Test
	public void theSellMessageNamesTheRefund() {
		put("HAVECANONS2", 1);
		put("EQUIPCANON", 2);
		Titan_Shop s = shop(0);
		click(s, R.id.btn_store_2);
		// Under the same sixty percent rule, a refund of 480 means cannon 2 costs 800.
		assertEquals("Sell it for 480 Gold?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theFirstCannonAndSwordCannotBeSold() {
		Titan_Shop s = shop(0);
		// The starting cannon and sword have no sell button, and clicking its hidden view anyway
		// opens no dialog and keeps both owned.
		assertEquals(View.GONE, s.findViewById(R.id.btn_store_2).getVisibility());
		click(s, R.id.btn_store_2);
		click(s, R.id.btn_store_tab2);
		click(s, R.id.btn_store_2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, s.HaveCanons[0]);
		assertEquals(1, s.HaveSword[0]);
	}

	@Test
	public void equippingNeedsOwnership() {
		put("HAVECANONS1", 1);
		Titan_Shop s = shop(0);
		// Two nexts reach cannon 2, which is not owned, so equipping only toasts; cannon 1 is
		// owned, so it equips and shows the equipped mark.
		click(s, R.id.ll_next);
		click(s, R.id.ll_next);
		click(s, R.id.btn_store_3);
		assertEquals(0, prefs.getInt("EQUIPCANON", 0));
		assertEquals(s.getString(R.string.str_popup_nothave), ShadowToast.getTextOfLatestToast());
		click(s, R.id.ll_previous);
		click(s, R.id.btn_store_3);
		assertEquals(1, prefs.getInt("EQUIPCANON", 0));
		assertEquals(View.VISIBLE, s.iv_equiped.getVisibility());
	}

	@Test
	public void itemsAddOneArmorStopsAtTwoAndTheTabBuysTheItemItShows() {
		Titan_Shop s = shop(500);
		click(s, R.id.btn_store_tab3);
		// Item 0 costs 100 and adds one; item 1 costs 150 and sets its count to 2 in a single
		// purchase.
		click(s, R.id.btn_store_1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, prefs.getInt("HAVEITEMS0", 0));
		assertEquals(400, prefs.getInt("GOLD", 0));

		click(s, R.id.ll_next);
		click(s, R.id.btn_store_1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, prefs.getInt("HAVEITEMS1", 0));
		assertEquals(250, prefs.getInt("GOLD", 0));
		assertEquals("2", s.tv_shop_itemCount.getText().toString());

		// Clearing the latest dialog first lets the null check prove that the armor limit refuses
		// before any dialog appears.
		ShadowAlertDialog.reset();
		click(s, R.id.btn_store_1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(s.getString(R.string.str_popup_havearmor), ShadowToast.getTextOfLatestToast());
		assertEquals(250, prefs.getInt("GOLD", 0));

		// Leaving the item tab and coming back resets browsing to item 0, and buying it again
		// raises its count to 2.
		click(s, R.id.btn_store_tab1);
		click(s, R.id.btn_store_tab3);
		assertEquals(R.drawable.store_item1_name, shown(s, R.id.iv_shop_current_1));
		click(s, R.id.btn_store_1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, prefs.getInt("HAVEITEMS0", 0));
	}

	@Test
	public void rateAndShopButtons() {
		Titan_Shop s = shop(5);
		// The rate bonus of 100 is paid once (5 to 105) and marked by GETGOLD; the shop button
		// opens the shop again.
		for (int i = 0; i < 2; i++)
			visitStore(s, R.id.btn_level2);
		assertEquals(105, prefs.getInt("GOLD", 0));
		assertTrue(prefs.getBoolean("GETGOLD", false));
		click(s, R.id.btn_level3);
		assertEquals(Titan_Shop.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void stickerScreenOpensTheStickerAppsStorePage() {
		StickerAD a = open(StickerAD.class);
		withText(a, "sticker").performClick();
		// The sticker screen's button opens that app's store page and keeps the screen open.
		assertEquals(market("com.obrivex.game.titansticker"), nextStarted().getDataString());
		assertFalse(a.isFinishing());
	}
}
