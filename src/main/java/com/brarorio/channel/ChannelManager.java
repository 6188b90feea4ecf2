/*
 * Singleton bridge between the game activity and the channel Sdk object. initChannelManager stores
 * the activity and context, then creates and initialises one Sdk. Login, payment, lifecycle and
 * string-keyed event calls are then forwarded to that Sdk. The null-guarded methods do nothing
 * before initChannelManager has run. Static native methods declare a key/value message interface,
 * and xgToken is a static slot that push registration fills in.
 */
package com.brarorio.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brarorio.common.IChannelManager;
import com.brarorio.sdk.Sdk;

public class ChannelManager implements IChannelManager {

	private final String TAG = "ChannelManager";

	/**
	 * Created eagerly, so getInstance never returns null and every caller shares the one Sdk and
	 * player id.
	 */
	private static final ChannelManager instance = new ChannelManager();
	private Activity activity;
	private Context context;
	
	private Sdk channelSdk;
	
	/**
	 * Stays -1 until setPlayerId is called; nothing else here reads or changes it.
	 */
	private int playerId = -1;


    public int channelId = 0;

    /**
     * Set by the push registration success callback once a token arrives; null until then.
     */
    public static String xgToken = null;

	public static ChannelManager getInstance() {
		return instance;
	}
	
	public void doSdkQuit() {
		channelSdk.quit();
	}

	@Override
	public void initChannelManager(Activity act, Context ctx) {

		
		activity = act;
		context = ctx;
		// Each call builds a fresh Sdk that replaces any earlier one before it is initialised.
		channelSdk = new Sdk();
		
		channelSdk.initSDK(activity, context);

	}
	
	@Override
	public void initSDK() {
		// Re-runs initialisation on the existing Sdk with the stored activity and context, without
		// creating a new Sdk.
		channelSdk.initSDK(activity, context);
	}

	@Override
	public void login() {
		Log.e(TAG, "@@@ user login ");
		channelSdk.userLogin();
		
	}

	@Override
	public void logout() {
		Log.e(TAG, "@@@ user logout ");
		channelSdk.userLogout();
	}

    @Override
	public String getChannelId() {
		return Constants.channel;
	}

	public static void setCanShowLaunchImage(boolean canShow) {
	}

	public static void setLaunchImageVisible(boolean isVisible) {
	}

	@Override
	public void setFloatMenuVisible(boolean visible) {
		if (channelSdk != null) {
			channelSdk.setFloatMenuVisible(visible);
		}
	}

    public void showFloatIcon() {
    }

	public void showAccountCenter() {
		if (channelSdk != null) {
			channelSdk.showAccountCenter();
		}
	}

	public void enterGame(String info) {
		if (channelSdk != null) {
			channelSdk.enterGame(info);
		}
	}

	@Override
	public void pay(String uid, String playerId, String playerName, String serverId,
			String args) {
		channelSdk.pay(uid, playerId, playerName, serverId, args);
	}

	public void onResumeMakeup() {
		if (channelSdk != null) {
			channelSdk.onResumeMakeup();
		}
	}
	

	@Override
	public void updatePlayerInfo(String uid, String playerId, String level,
			String nickName, String serverId) {

		// Only logs the five values; nothing reaches the Sdk.
		Log.e(TAG, uid + " " + playerId + " " + level + " " + nickName + " "
				+ serverId);
	}

	/**
	 * These are bound to a native library, so calling any of them before that library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public static native void nativeMessageBegin();

	public static native void nativeMessageEnd();

	public static native void nativeAddString(String key, String value);

	public static native void nativeAddInt(String key, int value);

	public static native void nativeAddBoolean(String key, boolean value);

	public static native void nativeAddFloat(String key, float value);

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	public int getPlayerId() {
		return playerId;
	}
	
	public void onDestroy() {
		if (channelSdk != null) {
			channelSdk.onDestroy();
		}
	}
	
	public void onPause() {
		if (channelSdk != null) {
			channelSdk.onPause();
		}
	}
	public void onRestart() {
		if (channelSdk != null) {
			channelSdk.onRestart();
		}
	}
	public void onResume() {
		if (channelSdk != null) {
			channelSdk.onResume();
		}
	}
	public void onStop() {
		if (channelSdk != null) {
			channelSdk.onStop();
		}
	}
	

	public void transform(String k, String v){

	    Log.i("ChannelManager", "key = " + k);
	    Log.i("ChannelManager", "value = " + v);
		// Keys match exactly and case-sensitively, and both checks run independently. An unknown
		// key only logs, and a null key throws at this comparison.
		if(k.equals("updatelv"))
		{
			Log.i("ChannelManager", "玩家升级");
            Log.i("ChannelManager", "enter updatePlayerLevel");
			channelSdk.updatePlayerLevel(v);
		}
        if(k.equals("showCaohuaCommunity")){
            Log.i("ChannelManager", "进入草花社区");
            
            Log.i("ChannelManager", "enter caohuaCommunity");
            channelSdk.showCaohuaCommunity(v);
        }
	}

    public void receiveCustomEvent(String key, String value){

        Log.i("ChannelManager", "接收到java的事件 " + key);
        Log.i("ChannelManager", "接收到java参数 " + value);

        // Each known key maps to a fixed code and label for collectInfo: real_login_success gives
        // 1 with login, register_success gives 2 with register, and level_up gives 3 with an empty
        // label. The value is passed through unchanged.
        if (key.equals("real_login_success"))   //真正登入服务器成功
        {
            channelSdk.collectInfo(1, value, "login");
        }
        if (key.equals("register_success"))     //注册成功
        {
            channelSdk.collectInfo(2, value, "register");
        }
        if (key.equals("level_up"))       //升级
        {
            channelSdk.collectInfo(3, value, "");
        }
    }
	
}
