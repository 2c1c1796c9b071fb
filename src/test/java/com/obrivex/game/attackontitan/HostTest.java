package com.obrivex.game.attackontitan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part of a run, shared by the screen tests: Robolectric plays no audio, so every
 * sound is a one-second clip; screens start through their intents and are destroyed after each
 * test, which ends their update threads; frames are the game's own posts, run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	SharedPreferences prefs;

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TITAN_SETTING", 0);
	}

	@After
	public void close() {
		for (ActivityController<? extends Activity> c : started)
			if (!c.get().isDestroyed()) c.destroy();
	}

	<T extends Activity> T open(Class<T> screen) {
		return open(screen, created -> {});
	}

	/** Steps as setup() does; created runs right after onCreate, before the frames it posts run. */
	<T extends Activity> T open(Class<T> screen, Consumer<T> created) {
		ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).create();
		started.add(c);
		created.accept(c.get());
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		return c.get();
	}

	ActivityController<? extends Activity> last() {
		return started.get(started.size() - 1);
	}

	/** A titan of the given type placed on the field, as CreateEnemy makes them. */
	static Enemy titan(List<Enemy> field, int lcdWidth, int lcdHeight, int type, int cx, int cy) {
		Enemy e = new Enemy(lcdWidth, lcdHeight, 1, type);
		e.cx = cx;
		e.cy = cy;
		field.add(e);
		return e;
	}

	void put(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** Lets the game's update thread post for the given time, then runs what it posted. */
	void frames(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle();
	}

	/** Runs the game's frames until the condition holds, for ten seconds at most. */
	void framesUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			frames(50);
		assertTrue(done.getAsBoolean());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** The view of a screen that shows the given word, such as a button without an id. */
	static View withText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Registers an installed app with the host's package manager. */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Taps the button that opens this app's store page, then comes back from it. */
	static void visitStore(Activity a, int button) {
		a.findViewById(button).performClick();
		ShadowActivity.IntentForResult store = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(market(a.getPackageName()), store.intent.getDataString());
		shadowOf(a).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
	}

	static String market(String packageName) {
		return "market://details?id=" + packageName;
	}

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void swipe(View v, float x1, float y1, float x2, float y2) {
		touch(v, MotionEvent.ACTION_DOWN, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}
}
