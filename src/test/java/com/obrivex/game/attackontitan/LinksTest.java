/*
 * Checks both helpers through the screens that use them: the share button btn_level1 on Titan_Main
 * and Titan_Shop opens KakaoTalk's app link on a Korean system when an app takes kakaolink: links,
 * starts nothing when none does, and sends a plain text share on other systems; each ad screen
 * shows only the slot for its language.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** KakaoLink's share and AdViewUtil's ad slots, through the screens that use them. */
public class LinksTest extends HostTest {
	/**
	 * Registers an activity with a VIEW filter in the default category for the kakaolink scheme,
	 * which is what the MATCH_DEFAULT_ONLY query in isAvailableIntent needs in order to find it.
	 */
	static void installKakaoTalk() {
		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.LinkActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(talk);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(talk, filter);
	}

	Activity[] sharingScreens() {
		return new Activity[] { open(Titan_Main.class), open(Titan_Shop.class) };
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanShareOpensKakaoTalksAppLinkWithTheAppsIdAndVersion() {
		installKakaoTalk();
		// Each pass clicks one screen's button and then takes the intent that this click started.
		for (Activity screen : sharingScreens()) {
			screen.findViewById(R.id.btn_level1).performClick();
			Intent link = nextStarted();
			Uri uri = link.getData();
			assertEquals("kakaolink", uri.getScheme());
			assertEquals(screen.getPackageName(), uri.getQueryParameter("appid"));
			// The app id and version come from the screens, since openKakaoAppLink takes them as
			// arguments.
			assertEquals("1.0", uri.getQueryParameter("appver"));
			assertEquals(screen.getString(R.string.app_name), uri.getQueryParameter("msg"));
			assertEquals(market(screen.getPackageName()), uri.getQueryParameter("url"));
		}
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanShareWithoutKakaoTalkStartsNothing() {
		for (Activity screen : sharingScreens()) {
			screen.findViewById(R.id.btn_level1).performClick();
			// With no matching activity isAvailableIntent is false, and the Korean share starts
			// nothing at all, not even the text share.
			assertNull(nextStarted());
		}
	}

	@Test
	public void otherLanguagesShareTheAppsNameAndStoreLinkAsText() {
		for (Activity screen : sharingScreens()) {
			screen.findViewById(R.id.btn_level1).performClick();
			Intent share = nextStarted();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals(screen.getString(R.string.app_name) + " " + market(screen.getPackageName()),
					share.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	Activity[] adScreens() {
		// The five screens that have both ad slots.
		return new Activity[] { open(Titan_Main.class), open(Titan_Play.class), open(CopyOfTitan_Play.class),
				open(Titan_Ending.class), open(StickerAD.class) };
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanSystemsShowTheAdamSlotOnly() {
		for (Activity screen : adScreens()) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_adam).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.ad_Addmob).getVisibility());
		}
	}

	@Test
	public void otherSystemsShowTheAddmobSlotOnly() {
		for (Activity screen : adScreens()) {
			assertEquals(View.GONE, screen.findViewById(R.id.ad_adam).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_Addmob).getVisibility());
		}
	}
}
