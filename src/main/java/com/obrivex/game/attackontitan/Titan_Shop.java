/*
 * Runs an in-game shop screen with three tabs (cannons, swords and consumable items) where the
 * player pages through entries and buys, sells and equips them with gold. All state lives in the
 * "TITAN_SETTING" preferences: gold, the equipped cannon and sword, per-index ownership flags and
 * item counts. The fields mirror these values, and each change is written back with commit right
 * away. onCreate loads the preferences, finds the widgets and shows the cannon tab. onClickTab and
 * onClickShop switch on the clicked view's id and route to the per-category Buy, Sell, Equip and
 * set...View methods; buying and selling happen in the callback of a confirmation dialog.
 * onClickLevel adds sharing, a store-page link that rewards gold once, and reopening the shop.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Titan_Shop extends Activity {
	// 에디터
	SharedPreferences settings_prefs;
	/**
	 * One editor is shared by every write in the class, and each group of puts is followed by
	 * commit.
	 */
	SharedPreferences.Editor editor;

	// 캔온 및 장비 리소스 처리
	final int CanonCount = 5;
	/**
	 * These counts size the ownership arrays and clamp paging in onClickShop. Each must equal the
	 * length of its price array below. The end bounds in setCanonView, setSwordView and
	 * setItemView (4, 5, 3) are each count minus one.
	 */
	final int SwordCount = 6;
	final int ItemCount = 4;
	/**
	 * The three page panels: the previous entry, the entry being viewed and the next entry.
	 */
	LinearLayout ll_previous, ll_current, ll_next;
	ImageView iv_previous[] = new ImageView[3];
	/**
	 * The previous and next slots hold name, image and price images. The current panel adds a
	 * fourth, text image.
	 */
	ImageView iv_current[] = new ImageView[4];
	ImageView iv_next[] = new ImageView[3];
	/**
	 * Image and text of the entry that is equipped (or, on the item tab, the item being viewed).
	 */
	ImageView iv_equip[] = new ImageView[2];
	/**
	 * Filled from btn_store_1..3, which onClickShop maps to buy, sell and equip in that order.
	 */
	Button btn_shop[] = new Button[3];
	ImageView iv_equiped;
	// 구매 금액
	final int[] CanonMuch = { 0, 600, 800, 1000, 1200 };
	/**
	 * Prices indexed by entry number. Cannon 0 and sword 0 cost 0 because index 0 is owned by
	 * default. Items have no free entry.
	 */
	final int[] SwordMuch = { 0, 100, 600, 1600, 2000, 2400 };
	final int[] ItemMuch = { 100, 150, 200, 300 };

	// 현재 장착한 무기 캔온
	int EquipCanon = 0;
	// 현재 보고 있는 Canon
	int CurrentCanon = 0;

	// 현재 장착한 무기 도검
	int EquipSword = 0;
	// 현재 보고 있는 도검
	int CurrentSword = 0;
	
	// 현재 보고 있는 아이템
	int CurrentItem = 0;

	// 가진 Canon 리스트
	int[] HaveCanons = new int[CanonCount];
	// 가진 도검 리스트
	int[] HaveSword = new int[SwordCount];
	// 가진 아이템 리스트
	int[] HaveItems = new int[ItemCount];

	// 현재 보고 있는 Tab
	int CurrentTab = 0;

	// 현재 가진 금액
	int Gold;

	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 상점 시작
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_shop);

		// Every read and write in this class goes through this one file.
		settings_prefs = getSharedPreferences("TITAN_SETTING", Activity.MODE_PRIVATE);
		editor = settings_prefs.edit();

		// 장비 현황에 대하여.
		EquipCanon = settings_prefs.getInt("EQUIPCANON", 0);
		// Paging starts on the equipped cannon, so the shop opens on what the player is using.
		CurrentCanon = settings_prefs.getInt("EQUIPCANON", 0);
		EquipSword = settings_prefs.getInt("EQUIPSWORD", 0);
		CurrentSword = settings_prefs.getInt("EQUIPSWORD", 0);

		// 금액
		Gold = settings_prefs.getInt("GOLD", 0);

		// 토스트 관련
		initToast();

		// 가진 장비 종류
		getHaveCanon();
		// The ownership arrays must be filled before EquipCanon and setCanonView below read them.
		getHaveSword();
		getHaveItem();

		// Widget 초기화
		initWidget();

		// 캔온 장착
		EquipCanon(EquipCanon);
		// EquipCanon draws the equip panel (it needs initWidget and, for its toast, initToast to
		// have run) and setCanonView draws the pages, matching CurrentTab's starting value 0.
		setCanonView(CurrentCanon);
	}

	/**
	 * Builds ids such as iv_shop_current_1 at runtime and resolves them by name. A single loop of
	 * four fills iv_current, fills the three-slot arrays while i < 3 and fills the equip pair
	 * while i < 2.
	 */
	void initWidget() {
		ll_previous = (LinearLayout) findViewById(R.id.ll_previous);
		ll_current = (LinearLayout) findViewById(R.id.ll_current);
		ll_next = (LinearLayout) findViewById(R.id.ll_next);

		for (int i = 0; i < 4; i++) {

			iv_current[i] = (ImageView) findViewById(getResources().getIdentifier("iv_shop_current_" + (i + 1), "id", getPackageName()));

			if (i < 3) {
				iv_previous[i] = (ImageView) findViewById(getResources().getIdentifier("iv_shop_previous_" + (i + 1), "id", getPackageName()));
				iv_next[i] = (ImageView) findViewById(getResources().getIdentifier("iv_shop_next_" + (i + 1), "id", getPackageName()));
				btn_shop[i] = (Button) findViewById(getResources().getIdentifier("btn_store_" + (i + 1), "id", getPackageName()));
			}
			if (i < 2) {

				iv_equip[i] = (ImageView) findViewById(getResources().getIdentifier("iv_shop_equip_" + (i + 1), "id", getPackageName()));
			}
		}

		// 갖고 있는 돈 설정.
		tv_gold = (TextView) findViewById(R.id.tv_shop_gold);
		// The gold label uses a font loaded from the app's assets.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "scorefont.ttf");
		tv_gold.setTypeface(typeface);
		tv_gold.setText("" + Gold);

		iv_equiped = (ImageView) findViewById(R.id.iv_equiped);
		// This counter is shown only on the item tab; onClickTab and EquipItem toggle it.
		tv_shop_itemCount = (TextView) findViewById(R.id.tv_shop_equip_1);
	}

	/**
	 * Only asks for confirmation; the purchase runs later in the dialog callback. Example: with
	 * 700 gold, cannon 1 (600) succeeds and leaves 100, while cannon 2 (800) shows the
	 * not-enough-gold toast and changes nothing.
	 */
	void BuyCanon(final int num) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(Titan_Shop.this).setMessage(getString(R.string.str_popup_buyitem))
				.setPositiveButton(getString(R.string.str_popup_calcel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(getString(R.string.str_popup_buy), new DialogInterface.OnClickListener() {
					// The negative button carries the buy label and performs the purchase; the
					// positive one only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (Gold >= CanonMuch[num]) {
							// setHaveCanon saves the flag and redraws the page before the gold is
							// deducted and saved.
							setHaveCanon(1, num);

							Gold -= CanonMuch[num];
							editor.putInt("GOLD", Gold);
							editor.commit();

							tv_gold.setText("" + Gold);
						}
						else {
							ShowToast(getString(R.string.str_popup_notenoughgold));
						}
					}
				});

		dialog.show();
	}

	void SellCanon(final int num) {
		// Cannon 0 is the default free cannon and has no sell path.
		if (num == 0)
			return;

		// Refund is 60% of the price with integer division. Example: cannon 3 at 1000 returns 600,
		// and cannon 2 at 800 returns 480.
		final int temp = CanonMuch[num] * 6 / 10;
		String me = getString(R.string.str_popup_sellmessage);
		// The sell message holds the placeholder 999, which is replaced by the refund amount.
		me = me.replace("999", "" + temp);

		AlertDialog.Builder dialog = new AlertDialog.Builder(Titan_Shop.this).setMessage(me).setPositiveButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton(getString(R.string.str_popup_sell), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				setHaveCanon(0, num);

				Gold += temp;
				editor.putInt("GOLD", Gold);
				editor.commit();

				tv_gold.setText("" + Gold);

				// Selling the equipped cannon falls back to cannon 0, which is owned by default.
				// The redraw then moves the equipped marker off the sold entry.
				if (num == EquipCanon) {
					EquipCanon(0);
					setCanonView(num);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Equips only an owned cannon: it saves the index as EQUIPCANON and shows its image and text
	 * in the equip panel, and otherwise only shows a toast. Drawables are 1-based, so index 0
	 * draws store_canon1.
	 */
	void EquipCanon(int num) {
		if (HaveCanons[num] == 1) {

			EquipCanon = num;
			editor.putInt("EQUIPCANON", num);
			editor.commit();

			iv_equip[0].setImageResource(getResources().getIdentifier("store_canon" + (num + 1) + "_img", "drawable", getPackageName()));
			iv_equip[1].setImageResource(getResources().getIdentifier("store_canon" + (num + 1) + "_text", "drawable", getPackageName()));

		}
		else {
			ShowToast(getString(R.string.str_popup_nothave));

		}
	}

	/**
	 * Reads HAVECANONS0..4. Index 0 defaults to 1 so a fresh player owns the first cannon; the
	 * rest default to 0.
	 */
	void getHaveCanon() {
		for (int i = 0; i < CanonCount; i++) {

			if (i == 0) {
				HaveCanons[i] = settings_prefs.getInt("HAVECANONS" + i, 1);
			}
			else {
				HaveCanons[i] = settings_prefs.getInt("HAVECANONS" + i, 0);
			}
		}
	}

	/**
	 * @param buysel
	 *            사버린건지 판매 해버린건지 확인한다.
	 * @param num
	 *            장비번호.
	 */
	void setHaveCanon(int buysel, int num) {
		// Field and preference are updated together, and the redraw below is how a confirmed
		// dialog refreshes the screen.
		HaveCanons[num] = buysel;
		editor.putInt("HAVECANONS" + num, buysel);
		editor.commit();

		setCanonView(num);
	}

	/**
	 * 캔온 상점
	 */
	void setCanonView(int CanonNum) {

		// prev 엑박 처리.
		if (CanonNum <= 0) {
			// Drawables are numbered from 1, so entry n shows store_canon(n+1), the previous panel
			// store_canon n and the next panel store_canon(n+2). Example: n = 0 hides the previous
			// panel and previews canon2; n = 4, the last of five, hides the next panel and
			// previews canon4 before it.
			ll_previous.setVisibility(View.INVISIBLE);
		}
		else {
			ll_previous.setVisibility(View.VISIBLE);

			// 이전 무기 표시.
			iv_previous[0].setImageResource(getResources().getIdentifier("store_canon" + CanonNum + "_name", "drawable", getPackageName()));
			iv_previous[1].setImageResource(getResources().getIdentifier("store_canon" + CanonNum + "_img", "drawable", getPackageName()));
			iv_previous[2].setImageResource(getResources().getIdentifier("store_canon" + CanonNum + "_gold", "drawable", getPackageName()));
		}

		// next 엑박 처리
		if (CanonNum >= 4) {
			ll_next.setVisibility(View.INVISIBLE);
		}
		else {
			ll_next.setVisibility(View.VISIBLE);

			// 이후 무기 표시.
			iv_next[0].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 2) + "_name", "drawable", getPackageName()));
			iv_next[1].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 2) + "_img", "drawable", getPackageName()));
			iv_next[2].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 2) + "_gold", "drawable", getPackageName()));
		}

		// 현재 무기 표시.
		iv_current[0].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 1) + "_name", "drawable", getPackageName()));
		iv_current[1].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 1) + "_img", "drawable", getPackageName()));
		iv_current[2].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 1) + "_gold", "drawable", getPackageName()));
		iv_current[3].setImageResource(getResources().getIdentifier("store_canon" + (CanonNum + 1) + "_text", "drawable", getPackageName()));

		// 해당 무기 구매 여부에 따른 버튼 표시 여부
		if (CanonNum == 0) {
			// Cannon 0 gets neither buy nor sell. Any other cannon shows exactly one of them
			// depending on ownership. The equip button is left alone here; onClickTab sets it.
			btn_shop[0].setVisibility(View.GONE);
			btn_shop[1].setVisibility(View.GONE);
		}
		else if (HaveCanons[CanonNum] == 1) {
			btn_shop[0].setVisibility(View.GONE);
			btn_shop[1].setVisibility(View.VISIBLE);
		}
		else if (HaveCanons[CanonNum] == 0) {
			btn_shop[0].setVisibility(View.VISIBLE);
			btn_shop[1].setVisibility(View.GONE);
		}

		// 장착한 무기면 장착 배경과 표시를, 아니면 보유 여부에 따른 배경을 준다.
		if (CanonNum == EquipCanon) {
			// Background order: equipped first, then owned, else for sale.
			ll_current.setBackgroundResource(R.drawable.store_itembg_use);
			iv_equiped.setVisibility(View.VISIBLE);
		}
		else {
			iv_equiped.setVisibility(View.GONE);

			if (HaveCanons[CanonNum] == 1)
				ll_current.setBackgroundResource(R.drawable.store_itembg);
			else
				ll_current.setBackgroundResource(R.drawable.store_itembg_sell);
		}
	}

	/**
	 * 토스트 메모리 할당 및 초기화
	 */
	void initToast() {
		// Creates the single Toast that ShowToast reuses. It must run before any ShowToast call,
		// or mToast is still null.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	/**
	 * 인자값으로 들어온 메세지를 토스트메세지를 띄운다. 연속으로 토스트 메세지 호출시 마지막으로 들어온 토스트만 실행된다.
	 * 
	 * @param Message
	 */
	void ShowToast(String Message) {
		mToast.setText(Message);
		mToast.show();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// 도검 시작.
	
	void BuySword(final int num) {

		// Same flow as BuyCanon, using SwordMuch and setHaveSword; the purchase happens only in
		// the dialog callback.
		AlertDialog.Builder dialog = new AlertDialog.Builder(Titan_Shop.this).setMessage(getString(R.string.str_popup_buyitem))
				.setPositiveButton(getString(R.string.str_popup_calcel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(getString(R.string.str_popup_buy), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (Gold >= SwordMuch[num]) {
							setHaveSword(1, num);

							Gold -= SwordMuch[num];
							editor.putInt("GOLD", Gold);
							editor.commit();

							tv_gold.setText("" + Gold);
						}
						else {
							ShowToast(getString(R.string.str_popup_notenoughgold));
						}
					}
				});

		dialog.show();
	}

	void SellSword(final int num) {
		if (num == 0)
			return;

		// Example: sword 3 at 1600 refunds 960, and sword 1 at 100 refunds 60.
		final int temp = SwordMuch[num] * 6 / 10;
		String me = getString(R.string.str_popup_sellmessage);
		me = me.replace("999", "" + temp);

		AlertDialog.Builder dialog = new AlertDialog.Builder(Titan_Shop.this).setMessage(me).setPositiveButton(getString(R.string.str_popup_calcel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setNegativeButton(getString(R.string.str_popup_sell), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				setHaveSword(0, num);

				Gold += temp;
				editor.putInt("GOLD", Gold);
				editor.commit();

				tv_gold.setText("" + Gold);

				// Selling the equipped sword re-equips sword 0 and redraws, mirroring the cannon
				// case.
				if (num == EquipSword) {
					EquipSword(0);
					setSwordView(num);
				}
			}
		});

		dialog.show();
	}

	/**
	 * Saves the index as EQUIPSWORD only if the sword is owned; the equip panel draws
	 * store_sword(num+1).
	 */
	void EquipSword(int num) {
		if (HaveSword[num] == 1) {
			EquipSword = num;
			editor.putInt("EQUIPSWORD", num);
			editor.commit();

			iv_equip[0].setImageResource(getResources().getIdentifier("store_sword" + (num + 1) + "_img", "drawable", getPackageName()));
			iv_equip[1].setImageResource(getResources().getIdentifier("store_sword" + (num + 1) + "_text", "drawable", getPackageName()));

		}
		else {
			ShowToast(getString(R.string.str_popup_nothave));
		}
	}

	/**
	 * Reads HAVESWORDS0..5, with sword 0 owned by default.
	 */
	void getHaveSword() {
		for (int i = 0; i < SwordCount; i++) {

			if (i == 0) {
				HaveSword[i] = settings_prefs.getInt("HAVESWORDS" + i, 1);
			}
			else {
				HaveSword[i] = settings_prefs.getInt("HAVESWORDS" + i, 0);
			}
		}
	}

	/**
	 * @param buysel
	 *            사버린건지 판매 해버린건지 확인한다.
	 * @param num
	 *            장비번호.
	 */
	void setHaveSword(int buysel, int num) {
		HaveSword[num] = buysel;
		editor.putInt("HAVESWORDS" + num, buysel);
		editor.commit();

		setSwordView(num);
	}

	void setSwordView(int swordNum) {
		// prev 엑박 처리.
		if (swordNum <= 0) {
			ll_previous.setVisibility(View.INVISIBLE);
		}
		else {
			ll_previous.setVisibility(View.VISIBLE);

			// 이전 무기 표시.
			iv_previous[0].setImageResource(getResources().getIdentifier("store_sword" + swordNum + "_name", "drawable", getPackageName()));
			iv_previous[1].setImageResource(getResources().getIdentifier("store_sword" + swordNum + "_img", "drawable", getPackageName()));
			iv_previous[2].setImageResource(getResources().getIdentifier("store_sword" + swordNum + "_gold", "drawable", getPackageName()));
		}

		// next 엑박 처리
		if (swordNum >= 5) {
			// Index 5 is the last of six swords, so nothing follows it; index 0 likewise hides the
			// previous panel.
			ll_next.setVisibility(View.INVISIBLE);
		}
		else {
			ll_next.setVisibility(View.VISIBLE);

			// 이후 무기 표시.
			iv_next[0].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 2) + "_name", "drawable", getPackageName()));
			iv_next[1].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 2) + "_img", "drawable", getPackageName()));
			iv_next[2].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 2) + "_gold", "drawable", getPackageName()));
		}

		// 현재 무기 표시.
		iv_current[0].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 1) + "_name", "drawable", getPackageName()));
		iv_current[1].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 1) + "_img", "drawable", getPackageName()));
		iv_current[2].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 1) + "_gold", "drawable", getPackageName()));
		iv_current[3].setImageResource(getResources().getIdentifier("store_sword" + (swordNum + 1) + "_text", "drawable", getPackageName()));

		// 해당 무기 구매 여부에 따른 버튼 표시 여부
		if (swordNum == 0) {
			btn_shop[0].setVisibility(View.GONE);
			btn_shop[1].setVisibility(View.GONE);
		}
		else if (HaveSword[swordNum] == 1) {
			btn_shop[0].setVisibility(View.GONE);
			btn_shop[1].setVisibility(View.VISIBLE);
		}
		else if (HaveSword[swordNum] == 0) {
			btn_shop[0].setVisibility(View.VISIBLE);
			btn_shop[1].setVisibility(View.GONE);
		}

		// 장착한 무기면 장착 배경과 표시를, 아니면 보유 여부에 따른 배경을 준다.
		if (swordNum == EquipSword) {
			ll_current.setBackgroundResource(R.drawable.store_itembg_use);
			iv_equiped.setVisibility(View.VISIBLE);
		}
		else {
			iv_equiped.setVisibility(View.GONE);

			if (HaveSword[swordNum] == 1)
				ll_current.setBackgroundResource(R.drawable.store_itembg);
			else
				ll_current.setBackgroundResource(R.drawable.store_itembg_sell);
		}
	}

	/**
	 * 아이템시작.
	 */
	TextView tv_gold, tv_shop_itemCount;
	
	/**
	 * Item 1 is refused before any dialog once its count is 2 or more. setHaveItem pins it at 2 on
	 * purchase, so it can be bought only while its stored count is below 2. Other items have no
	 * limit, and each purchase adds one.
	 */
	void BuyItem(final int num) {
		if(num == 1)
		{
			if(HaveItems[1] >= 2){
				
				ShowToast(getString(R.string.str_popup_havearmor));			
				return;
			}
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(Titan_Shop.this).setMessage(getString(R.string.str_popup_buyitem))
				.setPositiveButton(getString(R.string.str_popup_calcel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton(getString(R.string.str_popup_buy), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Items have no ownership flag, so the price is charged on every purchase.
						if (Gold >= ItemMuch[num]) {
							setHaveItem(1, num);

							Gold -= ItemMuch[num];
							editor.putInt("GOLD", Gold);
							editor.commit();

							tv_gold.setText("" + Gold);
						}
						else {
							ShowToast(getString(R.string.str_popup_notenoughgold));
						}
					}
				});

		dialog.show();
	}

	void EquipItem(int num) {
		// On the item tab this shows the viewed item's count and its image and text in the equip
		// panel. Nothing is saved, unlike the cannon and sword equip methods.
		if (HaveItems[num] >= 0) {
			if(tv_shop_itemCount.getVisibility() == View.GONE )
			{
				tv_shop_itemCount.setVisibility(View.VISIBLE);
			}
			tv_shop_itemCount.setText("" + HaveItems[num]);

			iv_equip[0].setImageResource(getResources().getIdentifier("store_item" + (num + 1) + "_img", "drawable", getPackageName()));
			iv_equip[1].setImageResource(getResources().getIdentifier("store_item" + (num + 1) + "_text", "drawable", getPackageName()));

		}
	}

	/**
	 * Counts for HAVEITEMS0..3 default to 0.
	 */
	void getHaveItem() {
		for (int i = 0; i < this.ItemCount; i++) {
			HaveItems[i] = settings_prefs.getInt("HAVEITEMS" + i, 0);
		}
	}

	/**
	 * 아이템 개수를 하나 늘린다. 1번 아이템은 2개로 고정된다.
	 * 
	 * @param buysel
	 *            사용되지 않는다.
	 * @param num
	 *            아이템 번호.
	 */
	void setHaveItem(int buysel, int num) {

		// The count is re-read from preferences rather than HaveItems before adding one. Example:
		// item 2 stored at 3 becomes 4 in both the field and the preference.
		int temp = settings_prefs.getInt("HAVEITEMS" + num, 0);
		temp += 1;
		HaveItems[num] = temp;
		
		if(num == 1)
		{
			temp = 2;
			HaveItems[num] = 2;
		}
		editor.putInt("HAVEITEMS" + num, temp);
		editor.commit();

		setItemView(num);
	}

	/**
	 * 아이템 상점
	 */
	void setItemView(int ItemNum) {

		// prev 엑박 처리.
		if (ItemNum <= 0) {
			// Same 1-based drawable scheme with store_item, over entries 0..3.
			ll_previous.setVisibility(View.INVISIBLE);
		}
		else {
			ll_previous.setVisibility(View.VISIBLE);

			// 이전 아이템 표시.
			iv_previous[0].setImageResource(getResources().getIdentifier("store_item" + ItemNum + "_name", "drawable", getPackageName()));
			iv_previous[1].setImageResource(getResources().getIdentifier("store_item" + ItemNum + "_img", "drawable", getPackageName()));
			iv_previous[2].setImageResource(getResources().getIdentifier("store_item" + ItemNum + "_gold", "drawable", getPackageName()));
		}

		// next 엑박 처리
		if (ItemNum >= 3) {
			ll_next.setVisibility(View.INVISIBLE);
		}
		else {
			ll_next.setVisibility(View.VISIBLE);

			// 이후 아이템 표시.
			iv_next[0].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 2) + "_name", "drawable", getPackageName()));
			iv_next[1].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 2) + "_img", "drawable", getPackageName()));
			iv_next[2].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 2) + "_gold", "drawable", getPackageName()));
		}

		// 현재 아이템 표시.
		iv_current[0].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 1) + "_name", "drawable", getPackageName()));
		iv_current[1].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 1) + "_img", "drawable", getPackageName()));
		iv_current[2].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 1) + "_gold", "drawable", getPackageName()));
		iv_current[3].setImageResource(getResources().getIdentifier("store_item" + (ItemNum + 1) + "_text", "drawable", getPackageName()));

		// 구매 버튼만 표시.
		btn_shop[0].setVisibility(View.VISIBLE);
		// Items are only bought: sell, equip and the equipped marker are hidden, and every item
		// gets the plain background.
		btn_shop[1].setVisibility(View.GONE);
		btn_shop[2].setVisibility(View.GONE);
		iv_equiped.setVisibility(View.GONE);
		ll_current.setBackgroundResource(R.drawable.store_itembg);

		// Refreshes the counter for the item on screen, so both paging and buying update it.
		EquipItem(ItemNum);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 공용버튼 시작.


	// 탭 버튼
	public void onClickTab(View v) {

		// Sets CurrentTab, which onClickShop uses to route the shared buttons. The cannon and
		// sword tabs restore the equip button, redraw the remembered page, re-apply the saved
		// equipment to the equip panel and hide the item counter. The item tab hides equip,
		// returns to item 0 and shows the counter.
		switch (v.getId()) {

		// Tab 1. 캔온설정
		case R.id.btn_store_tab1:
			CurrentTab = 0;
			btn_shop[2].setVisibility(View.VISIBLE);
			setCanonView(CurrentCanon);
			EquipCanon(EquipCanon);
			
			if(tv_shop_itemCount.getVisibility() == View.VISIBLE)
			{
				tv_shop_itemCount.setVisibility(View.GONE);
			}
			break;

		// Tab 2. 도검설정
		case R.id.btn_store_tab2:
			CurrentTab = 1;
			btn_shop[2].setVisibility(View.VISIBLE);
			setSwordView(CurrentSword);
			EquipSword(EquipSword);
			if(tv_shop_itemCount.getVisibility() == View.VISIBLE)
			{
				tv_shop_itemCount.setVisibility(View.GONE);
			}
			break;

		// Tab 3. 아이템설정
		case R.id.btn_store_tab3:
			CurrentTab = 2;
			btn_shop[2].setVisibility(View.GONE);
			CurrentItem = 0;
			setItemView(0);
			
			if(tv_shop_itemCount.getVisibility() == View.GONE)
			{
				tv_shop_itemCount.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	// 상점 버튼
	public void onClickShop(View v) {
		// Paging clamps to 0..count-1 even though each set...View also hides the panel at either
		// end. The item tab handles only paging and buying.
		if (CurrentTab == 0) {
			// canon tab 일때.
			switch (v.getId()) {

			case R.id.ll_previous:
				CurrentCanon--;
				if (CurrentCanon < 0)
					CurrentCanon = 0;
				setCanonView(CurrentCanon);
				break;

			case R.id.ll_next:
				CurrentCanon++;
				if (CurrentCanon >= CanonCount)
					CurrentCanon = CanonCount - 1;
				setCanonView(CurrentCanon);
				break;

			case R.id.btn_store_1:
				// BuyCanon and SellCanon only open dialogs, so this redraw shows the state before
				// the player chooses; the callback's setHaveCanon redraws again afterwards.
				BuyCanon(CurrentCanon);
				setCanonView(CurrentCanon);
				break;

			case R.id.btn_store_2:
				SellCanon(CurrentCanon);
				setCanonView(CurrentCanon);
				break;

			case R.id.btn_store_3:
				// Redrawing after equipping moves the equipped marker and background onto this
				// entry.
				EquipCanon(CurrentCanon);
				setCanonView(CurrentCanon);
				break;

			}

		}
		else if (CurrentTab == 1) {
			// Sword tab 일때
			switch (v.getId()) {

			case R.id.ll_previous:
				CurrentSword--;
				if (CurrentSword < 0)
					CurrentSword = 0;
				setSwordView(CurrentSword);
				break;

			case R.id.ll_next:
				CurrentSword++;
				if (CurrentSword >= SwordCount)
					CurrentSword = SwordCount - 1;
				setSwordView(CurrentSword);
				break;

			case R.id.btn_store_1:
				BuySword(CurrentSword);
				setSwordView(CurrentSword);
				break;

			case R.id.btn_store_2:
				SellSword(CurrentSword);
				setSwordView(CurrentSword);
				break;

			case R.id.btn_store_3:
				EquipSword(CurrentSword);
				setSwordView(CurrentSword);
				break;

			}
		}
		else if (CurrentTab == 2) {
			// item tab 일때
			switch (v.getId()) {

			case R.id.ll_previous:
				CurrentItem--;
				if (CurrentItem < 0)
					CurrentItem = 0;
				setItemView(CurrentItem);
				break;

			case R.id.ll_next:
				CurrentItem++;
				if (CurrentItem >= ItemCount)
					CurrentItem = ItemCount - 1;
				setItemView(CurrentItem);
				break;

			case R.id.btn_store_1:
				BuyItem(CurrentItem);
				setItemView(CurrentItem);
				break;
			}
		}
	}

	
	/**
	 * Button 1 shares through KakaoLink: kakao() when the configured locale's language is "ko",
	 * share() otherwise. Button 2 opens this app's store page with request code 1144, which
	 * onActivityResult matches. Button 3 starts another instance of this same activity.
	 */
	public void onClickLevel(View v){
		switch(v.getId())
		{
		
		case R.id.btn_level1:
			Locale systemLocale = getResources().getConfiguration().locale;
			if(systemLocale.getLanguage().equals("ko"))
			{
				kakao();
			}
			else
			{
				share();
			}
			
			break;
		case R.id.btn_level2:
			Uri uris = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uris);
			startActivityForResult(intent, 1144);
			break;
		case R.id.btn_level3:
			
			Intent intent2 = new Intent(Titan_Shop.this, Titan_Shop.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 마켓에서 돌아오면 한 번만 보상 골드를 준다.
		int temp;
		boolean getgold;
		// The reward is granted once per preferences file: GETGOLD flips to true on the first
		// return and blocks later ones, and resultCode is not checked. Gold is re-read from the
		// preference, then the field and label are synced. Example: 250 gold becomes 350.
		if(requestCode==1144){
			temp = settings_prefs.getInt("GOLD", 0);
			getgold = settings_prefs.getBoolean("GETGOLD", false);
			if(!getgold)
			{
				temp += 100;
				editor.putInt("GOLD", temp);
				editor.putBoolean("GETGOLD", true);
				editor.commit();
				Gold = temp;
				tv_gold.setText("" + Gold);
				// The number 100 is prefixed to the localized message.
				ShowToast(100 + getString(R.string.str_popup_getgold));
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Returns quietly if KakaoLink reports its intent unavailable; otherwise passes this package's
	 * name and versionName. A failed lookup of the app's own package info only prints the stack
	 * trace.
	 */
	void kakao() {
		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

		// 카카오링크 사용 가능 여부 확인
		if (!kakaoLink.isAvailableIntent()) {
			// 사용 불가능
			return;
		}

		try {
			kakaoLink.openKakaoAppLink(this, this.getPackageName(), this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	void share() {
		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		// Starts whatever intent KakaoLink.share() returns.
		startActivity(kakaoLink.share());
	}
	/**
	 * Shared by every ShowToast call and created in initToast during onCreate.
	 */
	Toast mToast;
}
