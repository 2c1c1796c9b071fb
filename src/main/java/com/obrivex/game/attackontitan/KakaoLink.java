package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The app's own link helper. KakaoTalk is another app, which the device may or may not have: its
 * app link is a kakaolink: URI that the installed app resolves. Other systems get a plain text
 * share of the app's name and its store link.
 */
public class KakaoLink {
	Context context;

	KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	String storeLink() {
		return "market://details?id=" + context.getPackageName();
	}

	Intent appLink(String appId, String appVer) {
		Uri uri = new Uri.Builder().scheme("kakaolink").authority("sendurl")
				.appendQueryParameter("msg", context.getString(R.string.app_name))
				.appendQueryParameter("url", storeLink())
				.appendQueryParameter("appid", appId)
				.appendQueryParameter("appver", appVer).build();
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * True when an installed app takes the app link.
	 */
	public boolean isAvailableIntent() {
		return !context.getPackageManager()
				.queryIntentActivities(appLink("", ""), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String appId, String appVer) {
		activity.startActivity(appLink(appId, appVer));
	}

	public Intent share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + storeLink());
		return intent;
	}
}
