/*
 * Activity that shows its layout, fills its two ad slots through AdViewUtil when created, and
 * opens a store listing when onClickGoogle runs.
 */
package com.obrivex.game.attackontitan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class StickerAD extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_stickerad);
		
		initAdView();
	}
	
	private void initAdView() 
	{
		AdViewUtil ad = new AdViewUtil(getApplicationContext());
		ad.initAdView(findViewById(R.id.ad_adam), findViewById(R.id.ad_Addmob));
	}
	
	public void onClickGoogle(View v)
	{
		// The market: URI needs an installed store app to handle it; without one, startActivity
		// throws.
		Uri uris = Uri.parse("market://details?id=com.obrivex.game.titansticker");
		Intent i = new Intent(Intent.ACTION_VIEW, uris);
		startActivity(i);
	}
}
