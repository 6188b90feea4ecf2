/*
 * Starts AppActivity through Robolectric's full setup and checks what the game needs from it:
 * landscape orientation, a screen that stays on, an initialised SDK and a bound push token. It
 * also checks that a launch brought to the front does nothing, that the back key asks before
 * leaving, that lifecycle calls reach the channel and that destroy cuts off SDK events. The last
 * test covers the static helpers for the wifi address, the storage path and the channel id. Each
 * test destroys its activity, because the channel and SDK singletons live on across tests.
 */
package com.raldanex.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSdk;

import com.brarorio.channel.ChannelManager;
import com.brarorio.channel.Logs;

import java.net.InetAddress;
import java.util.List;

import org.cocos2dx.lib.ShadowChannelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static ActivityController<AppActivity> start(int flags) {
		// Extra intent flags let a test imitate how Android relaunched the activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).addFlags(flags);
		// setup() runs create, start, postCreate, resume and visible, so everything done on resume
		// has already happened.
		return Robolectric.buildActivity(AppActivity.class, intent).setup();
	}

	@Test
	public void startsLandscapeScreenOnWithSdkInitialisedAndPushToken() {
		// The static token survives from earlier tests, so it is cleared first; the assertion then
		// reads the token this start sets.
		ChannelManager.xgToken = null;
		ActivityController<AppActivity> game = start(0);
		AppActivity activity = game.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The first UCGameSdk entry is initSdk, so initialisation comes before any other SDK call.
		assertTrue(Logs.of("UCGameSdk").get(0).startsWith("initSdk"));
		// Index 1 because the push manager logs "registered, token ..." first; the second entry
		// shows that the token kept in ChannelManager.xgToken was bound.
		assertEquals("bound token " + ChannelManager.xgToken, Logs.of("XGPushManager").get(1));
		game.destroy();
	}

	@Test
	public void broughtToFrontFinishesAndInitialisesNothing() {
		// With FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity finishes itself, and both logs stay
		// empty, proving that no SDK or push setup ran.
		ActivityController<AppActivity> game = start(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(game.get().isFinishing());
		assertTrue(Logs.of("UCGameSdk").isEmpty());
		assertTrue(Logs.of("XGPushManager").isEmpty());
		game.destroy();
	}

	@Test
	public void backKeyAsksToExitAndCancelKeepsTheGame() {
		ActivityController<AppActivity> game = start(0);
		AppActivity activity = game.get();
		// A full press, down then up, is sent, so the test passes whichever of the two the
		// activity acts on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// This is the exit confirmation that UCGameSdk.exit shows, whose Cancel button posts event
		// 16.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The cancel event is posted to the main looper, so idling delivers it before the activity
		// is checked.
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		game.destroy();
	}

	@Test
	public void lifecycleReachesTheSdkAndDestroyStopsItsEvents() throws Exception {
		ActivityController<AppActivity> game = start(0);
		// A full leave-and-return cycle; the channel logs one line under "and_uc" for each of
		// pause, stop, restart and resume.
		game.pause().stop().restart().start().resume();
		assertTrue(Logs.of("and_uc").containsAll(List.of("应用Pause", "应用Stop", "应用Restart操作", "应用Resume")));
		game.pause().stop().destroy();
		// After destroy the SDK's logout event still fires, but no game message is logged, so
		// destroy must have unregistered the channel's receiver. The destroyed activity only needs
		// to be non-null here.
		UCGameSdk.defaultSdk().logout(game.get(), null);
		shadowOf(getMainLooper()).idle();
		assertTrue(Logs.of(ShadowChannelManager.TAG).isEmpty());
	}

	@Test
	public void staticCallsGiveWifiAddressStoragePathAndChannel() throws Exception {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("10.0.2.15"));
		// The address has to be set on WifiManager's connection info before the game starts.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		ActivityController<AppActivity> game = start(0);
		// The address comes back as the dotted string 10.0.2.15.
		assertEquals("10.0.2.15", AppActivity.getLocalIpAddress());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// When storage is mounted, the path is the external storage directory.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), AppActivity.getSDCardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// When storage is unmounted, the path is null.
		assertNull(AppActivity.getSDCardPath());
		assertEquals("and_uc", ChannelManager.getInstance().getChannelId());
		game.destroy();
	}
}
