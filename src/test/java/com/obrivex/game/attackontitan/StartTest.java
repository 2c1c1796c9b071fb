/*
 * Launches whatever activity the manifest marks as launcher and checks that it is the main screen
 * with the saved gold, saving its drawn window as a PNG. It also opens each activity on its layout
 * and pins two raw resource ids.
 */
package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the host launches the manifest's launcher activity, and what it shows goes to
 * target/main-screen.png.
 */
public class StartTest extends HostTest {
	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void launcherShowsTheMainScreenWithTheSavedGold() throws Exception {
		// The exchange flag keeps 1234 from being divided on first creation.
		put("EXCHANGEYETGOLD", true);
		put("GOLD", 1234);
		Context app = RuntimeEnvironment.getApplication();
		// The class comes from the package manager's launch intent, so the test follows the
		// manifest rather than naming an activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		started.add(controller);
		Activity screen = controller.get();
		// Three seconds end the intro; the popup is then closed, and 100 ms more runs posted work
		// before drawing.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		withText(screen, "Close").performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, set by the w480dp-h800dp qualifier; PNG
		// ignores the quality argument.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		TextView gold = screen.findViewById(R.id.tv_main_gold);
		assertEquals("1234", gold.getText().toString());
		assertEquals(View.VISIBLE, gold.getVisibility());
	}

	@Test
	public void everyScreenOpensOnItsLayout() {
		assertNotNull(open(Titan_Main.class).findViewById(R.id.fl_mainbg));
		assertNotNull(open(Titan_Play.class).findViewById(R.id.fl_gameLayout));
		assertNotNull(open(CopyOfTitan_Play.class).findViewById(R.id.fl_gameLayout));
		assertNotNull(open(Titan_Shop.class).findViewById(R.id.tv_shop_gold));
		assertNotNull(open(Titan_Ending.class).findViewById(R.id.fl_gameLayout));
		assertNotNull(open(StickerAD.class).findViewById(R.id.ad_Addmob));
	}

	@Test
	public void musicIdsKeepTheirNumbers() {
		// MainScreenTest builds the music URI from the literal 2131034113, so these ids must not
		// move.
		assertEquals(2131034113, R.raw.endingbgm);
		assertEquals(2131034117, R.raw.playbgm);
	}
}
