/*
 * Main cocos2d-x game activity. On a genuine launch it locks the screen to sensor landscape, keeps
 * it on and caches the Wi-Fi IP address, then initialises the platform manager, the channel
 * singleton, crash reporting and push registration in that order. A launch that only brings an
 * existing task to the front is finished at once and flagged as a repeat. onPause, onRestart,
 * onResume, onStop and onDestroy forward to ChannelManager, and the back key goes to the channel
 * quit flow instead of closing the activity.
 */
package com.raldanex.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brarorio.channel.ChannelManager;
import com.brarorio.common.CrashReport;
import com.brarorio.common.platform.PlatformManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	// 保存本机的IP地址
    static String hostIpAddress = "0.0.0.0";
	private static native boolean nativeIsLandScape();

	private static native boolean nativeIsDebug();
	
	/**
	 * True for an instance that onCreate finished as a duplicate; the lifecycle callbacks use it
	 * only to add log lines.
	 */
	public boolean mRepeatCreate = false;
	
    /**
     * 接收物理回退键重写点击事件
     */
    @Override
	public boolean onKeyDown(
			int keyCode, KeyEvent event) {
    	Log.e("keycode", "按钮被点击!");
		boolean res = false;
		// Returning true marks the back key as consumed, so the default close does not run; the
		// channel quit call decides what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChannelManager.getInstance().doSdkQuit();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
    public void sExit() {
        this.finish();
        // finish alone would leave the process and the engine running in it; System.exit then ends
        // the whole process.
        System.exit(0);
    }
	/**
	 * 初始化平台设置
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Runs before the flag check, so the engine base setup happens even for an instance that
        // is about to be finished.
        super.onCreate(savedInstanceState);                 // initialize cocos2dx
        mRepeatCreate = false;
        // Set when the intent only brought an already running task to the front; this second
        // instance closes instead of initialising the SDKs a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
        	Log.i("TAG", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
        	mRepeatCreate = true;
        	finish();
        }
        else {
	    	// 设置横屏
	    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);      // 根据传感器横屏
			// 始终点亮
			getWindow().setFlags(
					    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    	// 获取本机的IP地址
	    	hostIpAddress = getHostIpAddress();
			
			// 渠道平台sdk初始化
			PlatformManager.getInstance().init(this);
			
			// Passes this activity and the engine's static context; ChannelManager keeps both for
			// its later SDK calls.
			ChannelManager.getInstance().initChannelManager(this, Cocos2dxActivity.getContext());

			Context context = getApplicationContext();
			
			// 调试模式
			boolean isDebug = false;
			String buglyAppId = "YOUR_BUGLY_APP_ID";
			CrashReport.initCrashReport(context, buglyAppId, isDebug);

			//注册
			XGPushManager.registerPush(context, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Log.w("TPush","+++ register push sucess. token:" + data);
					ChannelManager.xgToken = data.toString();
					// Calls the two-argument registerPush with the token's string form.
					XGPushManager.registerPush(context, data.toString());
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.w("TPush", "+++ register push fail. token:" + data
							+ ", errCode:" + errCode + ",msg:" + msg);
				}
			});
        }
	}
	
	/**
	 * 检查网络连接情况
	 * 
	 * @return
	 */
	private boolean isNetworkConnected() {
	    // Only Wi-Fi counts as connected, plus Ethernet where the platform defines it. An active
	    // mobile network returns false, and so do no active network and no service.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    if (cm != null){ 
	        NetworkInfo ni = cm.getActiveNetworkInfo(); 

	        // Build up a list of connection types we consider to be 'connected'.
	        ArrayList<Integer> connectionTypes = new ArrayList<Integer>();
	        connectionTypes.add(ConnectivityManager.TYPE_WIFI);

	        try {
	            // Looked up by reflection so the method still works where TYPE_ETHERNET is absent;
	            // NoSuchFieldException then leaves Wi-Fi as the only accepted type.
	            Field typeEthernetField = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
	            connectionTypes.add(typeEthernetField.getInt(null));
	        } catch (NoSuchFieldException e) {
	            // Do nothing - the field may not be present on this device.
	        } catch (IllegalAccessException ex) {
	            throw new RuntimeException(ex);
	        }
	        
	        if(ni != null && connectionTypes.contains(ni.getType())) {
	            return true;
	        }
	    }

	    return false;
	}


	
	/**
	 * 获取本地地址
	 * 
	 * @return
	 */
	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// The first octet sits in the lowest byte, so the low byte is read first; a zero address
		// gives 0.0.0.0.
		int ip = wifiInfo.getIpAddress();

		int ip0 = ip & 0xFF;
		ip = ip >>> 8;
		int ip1 = ip & 0xFF;
		ip = ip >>> 8;
		int ip2 = ip & 0xFF;
		ip = ip >>> 8;
		int ip3 = ip & 0xFF;

		return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
	}

	/**
	 * 获取本机IP
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		// Returns the value cached in onCreate, not a fresh reading.
		return hostIpAddress;
	}

	public static String getSDCardPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Null whenever the state is not exactly MEDIA_MOUNTED, including when storage is mounted
		// read-only.
		if (sdCardExist)
			return Environment.getExternalStorageDirectory().getPath();
		else
			return null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Forwarded for duplicate instances too; mRepeatCreate only adds a log line here and in
		// the callbacks below.
		ChannelManager.getInstance().onPause();
        if (mRepeatCreate) {
            Log.i("TAG", "AppActivity:onPause is repeat activity!");
        }
        
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		ChannelManager.getInstance().onRestart();
        if (mRepeatCreate) {
            Log.i("TAG", "onRestart is repeat activity!");
        }
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		ChannelManager.getInstance().onResume();
        if (mRepeatCreate) {
            Log.i("TAG", "onResume is repeat activity!");
        }
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		ChannelManager.getInstance().onStop();
        if (mRepeatCreate) {
            Log.i("TAG", "onStop is repeat activity!");
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ChannelManager.getInstance().onDestroy();
        if (mRepeatCreate) {
            Log.i("TAG", "onDestroy is repeat activity!");
        }
	}
	@Override
	protected void onStart() {
		// Unlike the other lifecycle callbacks, nothing is forwarded to ChannelManager here.
		super.onStart();

        if (mRepeatCreate) {
            Log.i("TAG", "onStart is repeat activity!");
        }
	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (mRepeatCreate) {
            Log.i("TAG", "onActivityResult is repeat activity!");
        }
	}
	@Override
	protected void onNewIntent(
			Intent intent) {
		super.onNewIntent(intent);

        if (mRepeatCreate) {
            Log.i("TAG", "onNewIntent is repeat activity!");
        }
	}
}
