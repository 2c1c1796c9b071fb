package com.obrivex.game.attackontitan;

import android.content.Context;
import android.view.View;

/**
 * The app's ad helper. Ad networks are not rebuilt here and none is contacted: each screen's two
 * ad slots are plain placeholder banners in its layout, and this only picks the one that shows,
 * ad_adam on a Korean-language system and ad_Addmob on others.
 */
public class AdViewUtil {
	Context context;

	public AdViewUtil(Context context) {
		this.context = context;
	}

	public void initAdView(View adam, View admob) {
		boolean korean = context.getResources().getConfiguration().locale.getLanguage().equals("ko");
		adam.setVisibility(korean ? View.VISIBLE : View.GONE);
		admob.setVisibility(korean ? View.GONE : View.VISIBLE);
	}
}
