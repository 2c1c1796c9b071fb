/*
 * Main menu screen of a level-based game: it shows the current level's background, the gold
 * balance and the sound and vibration toggles, and it routes taps to the play screen, the shop,
 * sharing and store pages. All progress lives in the private preferences file "TITAN_SETTING",
 * read through settings_prefs and written through the single editor, under keys such as LEVEL,
 * STAGE2, GOLD, SOUND and VIBERATION. onCreate must run initWidget before the first onResume,
 * because onResume draws into the views and uses the bitmap options that initWidget sets up. Each
 * onResume reloads that state, redraws backgrounds only when the level or stage has changed, and
 * grants one-time gold rewards. Gold is spent in StartPopup to continue a level.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

public class Titan_Main extends Activity {
	/**
	 * Current level index read from LEVEL in onResume; values 0 to 17 are playable and 18 or more
	 * means every level is cleared (see onClickStart).
	 */
	int Level;
	
	Animation mAni1;
	Animation mAni2;
	Animation mAni3;
	
	/**
	 * True once the stage-2 transition animation has been shown; levels 12 and up use the stage-2
	 * background only when this is set.
	 */
	boolean STAGE2;
	
	ImageView iv_stage2;
	SharedPreferences settings_prefs;
	SharedPreferences.Editor editor;
	
	FrameLayout fl_stagebg;
	FrameLayout fl_bg;
	FrameLayout fl_popupad;
	
	TextView tv_main_gold;
	
	Bitmap bg_stage;
	BitmapFactory.Options option;
	BitmapFactory.Options option2;
	
	int sound;
	ImageView iv_sound;
	AudioManager audioManager;
	MediaPlayer mMediaPlayer;
	
	int vibration;
	ImageView iv_vibration;
	ImageView iv_intro;
	
	/**
	 * Gold cost to continue each level, indexed by Level; its 18 entries cover indices 0 to 17,
	 * the only values StartPopup can be called with.
	 */
	final int[] HowMuch = { 50, 100, 200, 300, 400, 500, 600, 700, 800, 1000, 1200,
			1400, 1600, 1800, 2000, 2200, 2400, 3000 };
	
	/**
	 * Cache of the stage index last drawn into fl_stagebg; it starts at 0, so stage 0 keeps the
	 * layout's own background until a change forces a decode.
	 */
	int temp_Stage = 0;
	/**
	 * Cache of the level last drawn into fl_bg; the value -1 never matches a stored level, so the
	 * first onResume always decodes a level image.
	 */
	int temp_Level = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		
		settings_prefs = getSharedPreferences("TITAN_SETTING", Activity.MODE_PRIVATE);
		editor = settings_prefs.edit();

		initWidget();
		initAdView();

		// The flag makes the gold rescale a one-time step: once exchangeYetGold commits it, later
		// launches skip the conversion.
		boolean changed = settings_prefs.getBoolean("EXCHANGEYETGOLD", false);

		if (changed != true)
			exchangeYetGold();

	}

	/**
	 * Returns true when the package manager knows the package and false when the lookup throws
	 * NameNotFoundException; no other exception is caught.
	 */
	private boolean isInstalledApplication(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean installed = false;
		try {
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;

	}

	// One-time conversion of stored gold to the new scale (divided by 100)
	void exchangeYetGold() {
		// Integer division drops the remainder, so a stored 12345 becomes 123; a zero balance
		// needs no rescale and only sets the flag.
		int temps;
		temps = settings_prefs.getInt("GOLD", 0);

		if (temps == 0) {
			editor.putBoolean("EXCHANGEYETGOLD", true);
			editor.commit();
		} else {
			temps = temps / 100;
			editor.putInt("GOLD", temps);
			editor.putBoolean("EXCHANGEYETGOLD", true);
			editor.commit();
		}

	}

	/**
	 * Binds the views and builds the intro animation and the two decode options; onResume depends
	 * on all of these being set first.
	 */
	void initWidget() {

		iv_stage2 = (ImageView) findViewById(R.id.iv_stage2);
		fl_popupad = (FrameLayout) findViewById(R.id.fl_popupad);
		tv_main_gold = (TextView) findViewById(R.id.tv_main_gold);
		fl_stagebg = (FrameLayout) findViewById(R.id.fl_stagebg);
		fl_bg = (FrameLayout) findViewById(R.id.fl_mainbg);
		iv_sound = (ImageView) findViewById(R.id.iv_sound);
		iv_vibration = (ImageView) findViewById(R.id.iv_vibration);
		iv_intro = (ImageView) findViewById(R.id.iv_intro);

		mAni1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.intro_ani);
		// When the intro finishes it hides the intro image and checks the seven related packages;
		// the popup is shown if any one of them is missing, and while it is visible onClickStart
		// and onClickLevel do nothing.
		mAni1.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_intro.setVisibility(View.GONE);
				
				final boolean snow1;
				final boolean snow2;
				final boolean snow3;
				final boolean sticker;
				final boolean fly;
				final boolean canon;
				final boolean back;

				snow1 = isInstalledApplication("com.obrivex.game.snowpiercer.breaks");
				snow2 = isInstalledApplication("com.obrivex.game.snowpiercer.test");
				snow3 = isInstalledApplication("com.obrivex.game.snowpiercer.tamago");
				sticker = isInstalledApplication("com.obrivex.game.titansticker");
				fly = isInstalledApplication("com.obrivex.game.titanshooting");
				canon = isInstalledApplication("com.obrivex.game.titancanon");
				back = isInstalledApplication("com.obrivex.game.titanback");

				// Show the cross-promotion popup unless every related app is installed
				if (snow1 && snow2 && snow3 && sticker && canon && fly && back);
				else
					fl_popupad.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}} );
		iv_intro.setAnimation(mAni1);

		// ARGB_4444 stores 2 bytes per pixel instead of 4, which halves the memory of the large
		// backgrounds decoded with this option.
		option = new BitmapFactory.Options();
		option.inSampleSize = 1;
		option.inPurgeable = true;
		option.inPreferredConfig = Bitmap.Config.ARGB_4444;
		option.inDither = true;

		// Same as option but with no preferred config, so the decoder picks its default; only the
		// level-18 image in onResume uses it.
		option2 = new BitmapFactory.Options();
		option2.inSampleSize = 1;
		option2.inPurgeable = true;
		option2.inDither = true;

	}

	private void initAdView() {
		// Hands the two ad views from the layout to AdViewUtil, which sets them up.
		AdViewUtil ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ad_adam),
				findViewById(R.id.ad_Addmob));

	}

	/**
	 * Ignored while the promotion popup is showing. Below 18 there are three routes: at level 12
	 * before the stage flag is set, the stage transition plays instead of a game. Levels 0 and 12,
	 * or any level when CONTINUE is set, start play with request 1122. Other levels ask for gold
	 * first. At 18 or more the all-clear reset dialog opens.
	 */
	public void onClickStart(View v) {
		if (fl_popupad.getVisibility() == View.GONE) {

			if (Level < 18) {

				 // After StageChange sets STAGE2, the next tap at level 12 skips this branch and
				 // starts play without a charge, because level 12 is a free start.
				 if(Level == 12 && STAGE2 == false)
				 {
					 StageChange();
				 }
				 else {
					 boolean continues;

					 continues = settings_prefs.getBoolean("CONTINUE", false);

					 if (Level == 0 || Level == 12 || continues) {
						 Intent intent = new Intent(this, Titan_Play.class);
						 startActivityForResult(intent, 1122);
					 } else {
						 StartPopup();
					 }
				 }
				
				
			} else {
				ResetPopup();
			}

		}
	}
	
	public void onClickFake(View v)
	{
		
	}

	/**
	 * Builds a continue-or-restart dialog for the current level. The cost is HowMuch[Level], for
	 * example 300 at level 3, and the message is in Korean unless the system language is something
	 * else. The title shows Level + 1, so index 3 reads "Level4".
	 */
	void StartPopup() {

		int temps;

		temps = settings_prefs.getInt("GOLD", 0);

		String temp = "현재 스테이지를 이어하시려면 " + HowMuch[Level] + "Gold가 필요합니다. "
				+ "\n소지골드 : " + temps + "Gold";
		Locale systemLocale = getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();

		if (!(strLanguage.equals("ko"))) {
			temp = "Following this stage, you will need to make " + HowMuch[Level]
					+ "Gold \n You Have " + temps + "Gold";
		}

			new AlertDialog.Builder(this)
			.setTitle("Level" + (Level + 1))
			.setMessage(temp)
			.setPositiveButton("처음부터",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							// Restarting above level 12 goes back only to level 12 and keeps
							// STAGE2, so stage 2 starts over. Restarting at 12 or below goes back
							// to 0 and clears STAGE2.
							if (Level > 12) {
								Level = 12;
								editor.putInt("LEVEL", Level);
								editor.commit();
								Intent intent = new Intent(
										Titan_Main.this,
										Titan_Play.class);
								startActivity(intent);
							} else {
								Level = 0;
								editor.putInt("LEVEL", Level);
								editor.putBoolean("STAGE2", false);
								editor.commit();
								Intent intent = new Intent(
										Titan_Main.this,
										Titan_Play.class);
								startActivity(intent);
							}
						}
					})
			.setNegativeButton("이어하기",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

							int temp;
							temp = settings_prefs.getInt(
									"GOLD", 0);

							// Continuing needs at least the level's cost. At level 3 with 450 gold
							// the cost is 300, so 150 is stored before play starts. With less gold
							// nothing is spent and a toast explains why.
							if (temp >= HowMuch[Level]) {
								temp -= HowMuch[Level];
								editor.putInt("GOLD", temp);
								editor.commit();
								Intent intent = new Intent(
										Titan_Main.this,
										Titan_Play.class);
								startActivity(intent);
							} else {
								boolean getgold;

								getgold = settings_prefs
										.getBoolean("GETGOLD",
												false);
								Locale systemLocale = getResources()
										.getConfiguration().locale;
								String strLanguage = systemLocale
										.getLanguage();

								// The Korean toast points to the star-icon reward only while
								// GETGOLD is still false, that is, while the market-visit reward
								// in onActivityResult has not yet been claimed.
								if (getgold == false) {
									if (strLanguage.equals("ko"))
										Toast.makeText(
												Titan_Main.this,
												"소지 골드가 부족합니다. ★ 아이콘을 누르시면 100Gold를 드려요 ^^",
												Toast.LENGTH_SHORT)
												.show();
									else
										Toast.makeText(
												Titan_Main.this,
												"Not enough Gold",
												Toast.LENGTH_SHORT)
												.show();
								} else {
									if (strLanguage.equals("ko"))
										Toast.makeText(
												Titan_Main.this,
												"소지 골드가 부족합니다.",
												Toast.LENGTH_SHORT)
												.show();
									else
										Toast.makeText(
												Titan_Main.this,
												"Not enough Gold",
												Toast.LENGTH_SHORT)
												.show();
								}
							}
						}
					}).show();
	}

	/**
	 * Runs three animations on iv_stage2 in a chain: fadein, then intro_ani2, then fadeout. Each
	 * listener attaches the next one, so all three must be loaded before the first ends. The
	 * stage-2 backgrounds are swapped in under the fade, and the STAGE2 flag is saved when the
	 * middle animation ends.
	 */
	void StageChange()
	{
		iv_stage2.setVisibility(View.VISIBLE);
		mAni1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		mAni1.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_stage2.setAnimation(mAni2);
				
				// Loads the stage-2 background and the level-13 image while iv_stage2 covers the
				// screen, so the swap is hidden by the fade.
				bg_stage = BitmapFactory.decodeResource(
						getResources(),
						getResources().getIdentifier(
								"game_level_bg" + 2,
								"drawable",
								getPackageName()), option);
				Drawable draw = new BitmapDrawable(bg_stage);
				fl_stagebg.setBackgroundDrawable(draw);

				bg_stage = BitmapFactory.decodeResource(
						getResources(),
						getResources().getIdentifier(
								"game_level" +13, "drawable",
								getPackageName()), option);
				Drawable draw2 = new BitmapDrawable(bg_stage);
				fl_bg.setBackgroundDrawable(draw2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}} );
		
		
		
		mAni2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.intro_ani2);
		mAni2.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_stage2.setAnimation(mAni3);
				// STAGE2 is committed as true and the field is set to match, which makes the next
				// onClickStart at level 12 start play instead of repeating this transition.
				STAGE2 = settings_prefs.getBoolean("STAGE2", false);
				editor.putBoolean("STAGE2", true);
				editor.commit();
				STAGE2 = true;
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}} );
		
		mAni3 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadeout);
		mAni3.setAnimationListener(new Animation.AnimationListener()
		{


			@Override
			public void onAnimationEnd(Animation animation) {
				iv_stage2.setVisibility(View.GONE);
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}} );
		iv_stage2.setAnimation(mAni1);
		
	}
	
	/**
	 * Offered once Level reaches 18. The positive button does nothing; the negative button resets
	 * LEVEL to 0, clears STAGE2 and starts play.
	 */
	void ResetPopup() {
		new AlertDialog.Builder(this)
				.setTitle("All Cleared")
				.setMessage(getString(R.string.str_popup_allclear))
				.setPositiveButton(getString(R.string.str_popup_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton(getString(R.string.str_popup_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Level = 0;
								editor.putInt("LEVEL", Level);
								editor.putBoolean("STAGE2", false);
								editor.commit();
								Intent intent = new Intent(Titan_Main.this,
										Titan_Play.class);
								startActivity(intent);
							}
						}

				).show();
	}

	/**
	 * Ignored while the promotion popup is visible. btn_level3 opens the shop. btn_level1 shares
	 * through kakao for Korean and through share otherwise. btn_level2 opens this app's store page
	 * with request code 1144, which onActivityResult turns into gold.
	 */
	public void onClickLevel(View v) {
		if (fl_popupad.getVisibility() == View.GONE) {

			switch (v.getId()) {
			case R.id.btn_level3:
				Intent intent2 = new Intent(this, Titan_Shop.class);
				startActivity(intent2);
				
				break;

			case R.id.btn_level1:
				Locale systemLocale = getResources().getConfiguration().locale;
				String strLanguage = systemLocale.getLanguage();

				if (strLanguage.equals("ko"))
					kakao();
				else
					share();
				break;

			case R.id.btn_level2:
				Uri uris = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uris);
				startActivityForResult(intent, 1144);
				break;
			}

		}
	}

	/**
	 * Each store button opens the details page of one related package. btn_adclose hides the
	 * popup, which lets onClickStart and onClickLevel respond again.
	 */
	public void onClickpopup(View v) {

		switch (v.getId()) {
		case R.id.btn_google1: {
			Uri uris5 = Uri
					.parse("market://details?id=com.obrivex.game.titansticker");
			Intent intent5 = new Intent(Intent.ACTION_VIEW, uris5);
			startActivity(intent5);
		}
			break;

		case R.id.btn_google2: {
			Uri uris6 = Uri
					.parse("market://details?id=com.obrivex.game.titanshooting");
			Intent intent6 = new Intent(Intent.ACTION_VIEW, uris6);
			startActivity(intent6);
		}
			break;

		case R.id.btn_google3: {
			Uri uris7 = Uri
					.parse("market://details?id=com.obrivex.game.titancanon");
			Intent intent7 = new Intent(Intent.ACTION_VIEW, uris7);
			startActivity(intent7);
		}
			break;

		case R.id.btn_google4: {
			Uri uris5 = Uri
					.parse("market://details?id=com.obrivex.game.titanback");
			Intent intent5 = new Intent(Intent.ACTION_VIEW, uris5);
			startActivity(intent5);
		}
			break;
		case R.id.btn_google5: {
			Uri uris5 = Uri
					.parse("market://details?id=com.obrivex.game.snowpiercer.breaks");
			Intent intent5 = new Intent(Intent.ACTION_VIEW, uris5);
			startActivity(intent5);
		}
			break;
		case R.id.btn_google6: {
			Uri uris5 = Uri
					.parse("market://details?id=com.obrivex.game.snowpiercer.test");
			Intent intent5 = new Intent(Intent.ACTION_VIEW, uris5);
			startActivity(intent5);
		}
			break;
		case R.id.btn_google7: {
			Uri uris5 = Uri
					.parse("market://details?id=com.obrivex.game.snowpiercer.tamago");
			Intent intent5 = new Intent(Intent.ACTION_VIEW, uris5);
			startActivity(intent5);
		}
			break;

		case R.id.btn_adclose:
			fl_popupad.setVisibility(View.GONE);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// One-time gold reward after returning from the market page
		if (requestCode == 1144) {
			int temp = settings_prefs.getInt("GOLD", 0);
			boolean getgold = settings_prefs.getBoolean("GETGOLD", false);
			if (getgold == false) {
				temp += 100;
				editor.putInt("GOLD", temp);
				editor.putBoolean("GETGOLD", true);
				editor.commit();
				Toast.makeText(this, "100" + getString(R.string.str_popup_getgold), Toast.LENGTH_SHORT)
						.show();

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the app link only when isAvailableIntent reports the intent can be handled; otherwise
	 * it does nothing. The version name comes from this app's own package info.
	 */
	void kakao(){
		// 카카오톡 링크 객체를 구한다.
        KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

        /**
        * 카카오톡으로 카카오톡 공유 가능 여부를 확인한다.
        */
        if (kakaoLink.isAvailableIntent()) {
            try {	
                kakaoLink.openKakaoAppLink(
                    this, 
                    getPackageName(), 
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } 
		
	}
	
	void share()
	{
		// Starts whatever intent share returns for the link object.
		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

		startActivity(kakaoLink.share());
	}
	
	/**
	 * Toggles sound between 0 and 1 and saves it. Turning it on starts a new player. Turning it
	 * off releases the player only if it is still playing.
	 */
	public void onClickSound(View v) {

		if (sound == 0) {
			sound++;
			iv_sound.setImageResource(R.drawable.level_icon1_on);
			playMusic();
		} else {
			sound = 0;
			iv_sound.setImageResource(R.drawable.level_icon1_off);

			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.release();
			}
		}

		editor.putInt("SOUND", sound);
		editor.commit();
	}

	/**
	 * Toggles vibration between 0 and 1. The key must stay spelled VIBERATION, because onResume
	 * reads it under the same name.
	 */
	public void onClickVibration(View v) {

		if (vibration == 0) {
			vibration++;
			iv_vibration.setImageResource(R.drawable.level_icon4_on);
		} else {
			vibration = 0;
			iv_vibration.setImageResource(R.drawable.level_icon4_off);
		}

		editor.putInt("VIBERATION", vibration);
		editor.commit();
	}

	@Override
	protected void onPause() {
		// Releasing here pairs with onResume, which creates a fresh player whenever sound is on,
		// so two players are not left running across a pause.
		if (mMediaPlayer != null)
			mMediaPlayer.release();

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Sound and vibration default to 1, so a fresh install starts with both on.
		sound = settings_prefs.getInt("SOUND", 1);
		Level = settings_prefs.getInt("LEVEL", 0);
		STAGE2 = settings_prefs.getBoolean("STAGE2", false);
		vibration = settings_prefs.getInt("VIBERATION", 1);

		if (sound == 0)
			iv_sound.setImageResource(R.drawable.level_icon1_off);
		else
			iv_sound.setImageResource(R.drawable.level_icon1_on);

		if (vibration == 0)
			iv_vibration.setImageResource(R.drawable.level_icon4_off);
		else
			iv_vibration.setImageResource(R.drawable.level_icon4_on);

		
		int ex;
		
		// The stage index is 1 only at level 12 or above with STAGE2 set. Level 14 without the
		// flag still maps to stage 0.
		if(Level<12) ex=0;
		else if(STAGE2) ex=1;
			else ex=0;
		
		// Decodes only when the stage differs from the cached one. Stage 1 loads game_level_bg2,
		// built from temp_Stage + 1.
		if (ex!=temp_Stage) 
		{
			temp_Stage = ex;
			bg_stage = BitmapFactory.decodeResource(
					getResources(),
					getResources().getIdentifier(
							"game_level_bg" + (temp_Stage + 1),
							"drawable",
							getPackageName()), option);
			Drawable draw = new BitmapDrawable(bg_stage);
			fl_stagebg.setBackgroundDrawable(draw);
		}


		if (Level != temp_Level) {
			temp_Level = Level;
			// Level images are named from Level + 1, so level 5 loads game_level6. Level 12 before
			// the transition uses game_level12c instead, and level 18 loads game_level19 with
			// option2.
			if (Level == 12 && !STAGE2) {
				bg_stage = BitmapFactory.decodeResource(
						getResources(),
						getResources().getIdentifier("game_level12c", "drawable",
								getPackageName()), option);
			}				
			else if (Level == 18) {
				bg_stage = BitmapFactory.decodeResource(
						getResources(),
						getResources().getIdentifier(
								"game_level" + (Level + 1), "drawable",
								getPackageName()), option2);
			} else {
				bg_stage = BitmapFactory.decodeResource(
						getResources(),
						getResources().getIdentifier(
								"game_level" + (Level + 1), "drawable",
								getPackageName()), option);
			}
			Drawable draw = new BitmapDrawable(bg_stage);
			fl_bg.setBackgroundDrawable(draw);
		}

		// A new player is created on every resume with sound on; onPause is what releases the
		// previous one.
		if (sound == 1)
			playMusic();

		int temps;
		temps = settings_prefs.getInt("GOLD", 0);
		tv_main_gold.setText("" + temps);

		boolean StickerInstalled;
		// Each of the seven blocks below grants 200 gold once per related package, guarded by its
		// own flag. Each one rereads GOLD, so rewards add up: 100 gold plus two new installs gives
		// 300 and then 500.
		StickerInstalled = settings_prefs.getBoolean("STICKERINSTALLED", false);

		if (StickerInstalled == false) {
			if (isInstalledApplication("com.obrivex.game.titansticker")) {
				Toast.makeText(
						Titan_Main.this,"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("STICKERINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean Flynstalled;
		Flynstalled = settings_prefs.getBoolean("FLYINSTALLED", false);

		if (Flynstalled == false) {
			if (isInstalledApplication("com.obrivex.game.titanshooting")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("FLYINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean CanonInstalled = settings_prefs.getBoolean("CANONINSTALLED",
				false);

		if (CanonInstalled == false) {
			if (isInstalledApplication("com.obrivex.game.titancanon")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("CANONINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean Back_installed = settings_prefs.getBoolean("BACKINSTALLED",
				false);

		if (Back_installed == false) {
			if (isInstalledApplication("com.obrivex.game.titanback")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("BACKINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean escapeInstalled = settings_prefs.getBoolean("ESCAPEINSTALLED",
				false);

		if (escapeInstalled == false) {
			if (isInstalledApplication("com.obrivex.game.snowpiercer.breaks")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("ESCAPEINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean RankInstalled = settings_prefs.getBoolean("RANKINSTALLED",
				false);

		if (RankInstalled == false) {
			if (isInstalledApplication("com.obrivex.game.snowpiercer.test")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("RANKINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}
		}

		boolean SnowTamagoInstalled = settings_prefs.getBoolean(
				"SNOWTAMAGOINSTALLED", false);

		if (SnowTamagoInstalled == false) {
			if (isInstalledApplication("com.obrivex.game.snowpiercer.tamago")) {
				Toast.makeText(Titan_Main.this,
						"200" + getString(R.string.str_popup_getgold),
						Toast.LENGTH_SHORT).show();
				int temp;
				temp = settings_prefs.getInt("GOLD", 0);
				temp += 200;
				editor.putInt("GOLD", temp);
				editor.putBoolean("SNOWTAMAGOINSTALLED", true);
				editor.commit();
				tv_main_gold.setText("" + temp);
			}

		}

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity. Every other key returns false without calling the superclass
		// handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}

		return false;
	}

	/**
	 * Does nothing unless sound is 1. Otherwise it builds a looping player for the raw endingbgm
	 * resource and prepares it synchronously. A failure in any step is only printed, and the
	 * completion listener is still attached afterwards.
	 */
	void playMusic() {

		if (sound == 1) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(true);

			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.endingbgm);

			try {
				mMediaPlayer.setDataSource(this, uri);
				mMediaPlayer.prepare();
				mMediaPlayer.start();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							mMediaPlayer.release();
						}
					});

		}
	}

}
