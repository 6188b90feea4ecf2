/*
 * Stand-in for the UC game SDK, a sign-in and billing service that can't be had here. It answers
 * through the registered SDKEventReceivers, later on the main thread as the real SDK does: a login
 * gets a new session id, a pay creates an order and closes its pay screen, and nothing is ever paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance holds the receiver list and an inited flag that only initSdk sets, and
 * login, logout, exit, pay and submitRoleData each go through checkReady, so any of them before
 * initSdk throws AliNotInitException. Answers go out through post, which on the main looper
 * reflects over each registered receiver's own declared methods and calls every one whose
 * Subscribe event matches, so methods inherited from a superclass are not called. submitRoleData
 * checks that the six role keys are present, then only logs them.
 */
public class UCGameSdk {

	private static final String TAG = "UCGameSdk";
	private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};
	private static final UCGameSdk instance = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new ArrayList<>();
	private boolean inited = false;

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i(TAG, "initSdk " + params);
		inited = true;
		post(1, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		String sid = UUID.randomUUID().toString();
		Log.i(TAG, "login: session " + sid);
		post(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i(TAG, "logout");
		post(13, null);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i(TAG, "exit: asking to confirm");
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> post(15, null))
				.setNegativeButton("Cancel", (dialog, which) -> post(16, null))
				.show();
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), params.get("amount"));
		Log.i(TAG, "pay " + params + ": order " + order.getOrderId() + " created, not paid");
		post(7, order);
		post(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		for (String key : ROLE_KEYS) {
			if (params.get(key) == null) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
		Log.i(TAG, "submitRoleData " + params);
	}

	private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	/** Calls every receiver method subscribed to the event, with the argument where it takes one. */
	private void post(int event, Object arg) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i(TAG, "event " + event + " to " + receivers.size() + " receiver(s)");
			for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) {
						continue;
					}
					method.setAccessible(true);
					try {
						method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {arg});
					} catch (IllegalAccessException | InvocationTargetException e) {
						throw new IllegalStateException("event " + event, e);
					}
				}
			}
		});
	}
}
