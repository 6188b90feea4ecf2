/*
 * Launches the NoticeActivity splash from a launcher intent and follows it into AppActivity,
 * pinning the delay to more than 2400 ms and at most 2500 ms. It also checks that leaving the
 * splash holds the game back and that returning starts the full wait again. A launch brought to
 * the front finishes at once and starts nothing, and the back key does not cut the splash short.
 * Every game the splash opens is set up and then destroyed, so the game's singletons do not carry
 * into the next test.
 */
package com.raldanex.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher opens the splash, which opens the game after 2.5 s. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

	private static ActivityController<NoticeActivity> launch(int flags) {
		// A MAIN and LAUNCHER intent, as the home screen sends; the extra flags let a test imitate
		// being brought to the front.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), NoticeActivity.class).addFlags(flags);
		return Robolectric.buildActivity(NoticeActivity.class, launcher).setup();
	}

	/** Waits out the splash and follows the intent it started into the game. */
	private static void openGameAfterSplash(NoticeActivity splash) {
		// At 2400 ms nothing has started yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 100 ms more reaches 2500 ms; by then the splash has started the game and is finishing.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		// Following the intent proves it really opens the game; destroying the game at once stops
		// its SDK registration from leaking into later tests.
		Robolectric.buildActivity(AppActivity.class, next).setup().destroy();
	}

	@Test
	public void splashOpensTheGameAfterItsDelay() {
		openGameAfterSplash(launch(0).get());
	}

	@Test
	public void leavingTheSplashHoldsTheGameUntilTheUserReturns() {
		ActivityController<NoticeActivity> controller = launch(0);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The splash is left after 1000 ms, with 1500 ms of its wait still to go.
		controller.pause().stop();
		// 2500 ms while stopped starts nothing, which is longer than the remaining 1500 ms, so the
		// timer is held while the splash is away.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.restart().start().resume();
		// The helper asserts that nothing has started at 2400 ms after the return, so the full 2.5
		// s wait starts again rather than the remaining 1500 ms.
		openGameAfterSplash(controller.get());
	}

	@Test
	public void splashBroughtToFrontFinishesAtOnce() {
		NoticeActivity splash = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).get();
		// Brought to the front, the splash finishes during setup.
		assertTrue(splash.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Even after the full delay, no game is started.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backKeyOnTheSplashIsSwallowed() {
		NoticeActivity splash = launch(0).get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key neither finishes the splash nor stops its timer, so the game still opens on
		// time.
		assertFalse(splash.isFinishing());
		openGameAfterSplash(splash);
	}
}
