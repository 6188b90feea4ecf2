/*
 * Connects the game's native layer to the UC game SDK through the IChannelSdk interface. initSDK
 * stores the activity, registers an event receiver and starts SDK setup on the UI thread. Login,
 * logout, role reporting, payment, exit and the CHZone community view are each posted to the UI
 * thread. Login and logout results go back to the native side as ChannelManager messages built
 * between nativeMessageBegin and nativeMessageEnd. isInited and loginCalled let a login requested
 * before setup finishes run later, and enterGame caches role fields that updatePlayerLevel reuses,
 * so initSDK must be called before any other method.
 */
package com.brarorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.ch.zone.api.CHZoneSdk;
import com.brarorio.channel.ChannelManager;
import com.brarorio.common.IChannelSdk;

import org.json.JSONObject;

public class Sdk implements IChannelSdk
{
	/**
	 * Used both as the log tag and as the channelFlag value in every message sent to the native
	 * side.
	 */
	private static final String TAG  = "and_uc";
	
	/**
	 * Set only by initSDK; almost every method dereferences it to post work to the UI thread, so
	 * calling them before initSDK throws a NullPointerException.
	 */
	private Activity activity;

	private Context context;
	/**
	 * Role fields filled by enterGame and resent by updatePlayerLevel; before enterGame succeeds
	 * they hold null and 0.
	 */
	private int m_createTime;
	private String m_playerId;
	private String m_playerName;
	private String m_serverId;
	private String m_serverName;

	/**
	 * isInited is set only by the init success handler, and loginCalled is never cleared once
	 * userLogin has run.
	 */
	private boolean isInited = false;
	private boolean loginCalled = false;

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		
		/**
		 * 监听初始化成功事件
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			// If this handler runs on the UI thread, runOnUiThread in userLogin executes its
			// runnable at once, so isInited must already be true or the replayed login would be
			// skipped again.
			isInited = true;
			// 初始化前已请求登录时，补发登录
			if( loginCalled )
			{
				userLogin();
			}
		}
		
		/**
		 * 监听初始化失败事件
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
		}
		
		/**
		 * 监听登录成功事件
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {			
			//登录成功
			ChannelManager.nativeMessageBegin();
			// state 1 marks success, and the session id from the SDK is forwarded unchanged.
			ChannelManager.nativeAddInt("state", 1);
			ChannelManager.nativeAddString("channelFlag", TAG);
			ChannelManager.nativeAddString("action", "login");
			ChannelManager.nativeAddString("sid", sid);
			ChannelManager.nativeMessageEnd();
		}
		
		/**
		 * 监听登录失败事件
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
		}

		/**
		 * 监听订单结果事件
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				// The fragments are appended without separators, e.g. orderId A and amount 5 give
				// 'orderId':'A''orderAmount':'5'; the result is only logged and nothing reaches
				// the native side.
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'",
						orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'",
						orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'",
						orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'",
						orderInfo.getPayWayName()));
				
				Log.i(TAG, "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
			}

		}

		/**
		 * 监听支付用户退出事件
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// Closing the payment screen is only logged, with the same field layout as order
			// creation.
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'",
						orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'",
						orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'",
						orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'",
						orderInfo.getPayWayName()));
				
				Log.i(TAG, "支付界面关闭: callback orderInfo = " + sb);
			}
		}

		/**
		 * 监听注销成功事件
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// 注销成功
			ChannelManager.nativeMessageBegin();
			ChannelManager.nativeAddString("action", "logout");
			if ("action".equals("login") && ChannelManager.xgToken != null) {
				ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
			}
			ChannelManager.nativeAddInt("state", 1);
			ChannelManager.nativeAddString("channelFlag", TAG);
			ChannelManager.nativeMessageEnd();
		}

		/**
		 * 监听注销失败事件
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
		}

		/**
		 * 监听退出成功事件
		 */
		@Subscribe(event = 15)
		private void onExitSucc() {
			// 退出成功(将退出游戏)
			activity.finish();
			// finish alone would leave the process alive; exit(0) ends it, so no code after this
			// runs.
			System.exit(0);
		}

		/**
		 * 监听退出取消事件
		 */
		@Subscribe(event = 16)
		private void onExitCanceled() {
		}

	};
	

	@Override
	public void initSDK(Activity activity,Context context)
	{
		this.context = context;
		this.activity = activity;
		// 注册SDK事件的接收器
		UCGameSdk.defaultSdk().registerSDKEventReceiver(this.eventReceiver);

		// Registration above runs on the calling thread before this posted runnable, so the
		// receiver is in place before any init event can arrive.
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() 
			{
				Log.d(TAG, "initSDK calling...");
				
				GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(74813);
				gpi.setGameId(841977);
				gpi.setServerId(0);
				gpi.setEnablePayHistory(true);
				gpi.setEnableUserChange(false);
				gpi.setOrientation(UCOrientation.LANDSCAPE);
				
				// 获取随本次启动时传递的字符串内容。
				Intent intent = activity.getIntent();
			 	SDKParams sdkParams = new SDKParams();
			 	sdkParams.put("debugMode", false);
				sdkParams.put("gameParams", gpi);
				// getDataString returns null when the launching intent carries no data URI, so
				// pullup_info may be null.
				sdkParams.put("pullup_info", intent.getDataString());
				// The outcome arrives later through onInitSucc or onInitFailed; only a
				// missing-activity error is caught here.
				try {
					UCGameSdk.defaultSdk().initSdk(Sdk.this.activity, sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		
	}

	@Override
	public void userLogin() 
	{
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() 
			{
				// Recorded before the isInited check so that a login requested during setup is
				// replayed by onInitSucc.
				loginCalled = true;
				if( !isInited )
				{
					Log.i( TAG,"SDK未初始化,跳过登陆" );
				}
				else
				{
					Log.i( TAG,"开始执行登陆" );
					try {
						// The result is delivered to onLoginSucc or onLoginFailed, not returned
						// here.
						UCGameSdk.defaultSdk().login(activity, null);
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					} catch (AliNotInitException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

	@Override
	public void guestLogin()
	{
		
	}


	public void enterGame(final String args) 
	{
		activity.runOnUiThread( new Runnable()
		{

			@Override
			public void run() {
				Log.i( TAG,"进入游戏中了" );
				Log.i( TAG,args );
				
				
				
				
				try
				{
						
					// Any missing key throws JSONException into the outer catch and nothing is
					// submitted. Fields read before the failure stay updated: if level is missing,
					// m_playerId and m_playerName change while the server fields keep their old
					// values.
					JSONObject jsonArgs = new JSONObject(args);
					m_playerId = jsonArgs.getString("playerId"); 
					m_playerName = jsonArgs.getString("playerName"); 
					int level = jsonArgs.getInt("level");
					m_serverId = jsonArgs.getString("serverId"); 
					m_serverName = jsonArgs.getString("serverName"); 
					m_createTime = jsonArgs.getInt("createTime");
					
					SDKParams p = new SDKParams();
					p.put("roleId", m_playerId);
					p.put("roleName", m_playerName);
					// Level and creation time are widened to long before being stored.
					p.put("roleLevel", (long)level);
					p.put("roleCTime", (long)m_createTime);
					p.put("zoneId", m_serverId);
					p.put("zoneName", m_serverName);
					
					// A rejected role submission is ignored, so a failure here is neither logged
					// nor retried.
					try {
						UCGameSdk.defaultSdk().submitRoleData(activity, p);
					} catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {
						// 上报角色数据失败时忽略
						
					}
										
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}});
		
	}
	
	
	/**
	 * Only writes a log line.
	 */
	public void updatePlayerInfo() 
	{
		Log.i( TAG,"玩家信息统计" );
		
	}
	
	public void showCaohuaCommunity( final String value ) 
	{
		activity.runOnUiThread( new Runnable()
		{

			@Override
			public void run() {
				Log.i( TAG,"进入草花社区" );
				
				try
				{
					JSONObject jsonArgs = new JSONObject(value);
					String channel_id = "and_uc"; 
					// Splitting "and_uc" on "_" gives ["and", "uc"], so channel_name is "uc".
					String channel_name = channel_id.split("_")[1];
					String user_id = jsonArgs.getString("userId");
					String user_name = jsonArgs.getString("userName");
					
					Log.i( TAG,"channel_id = " + channel_id );
					Log.i( TAG,"channel_name = " + channel_name );
					Log.i( TAG,"user_id = " + user_id );
					Log.i( TAG,"user_name = " + user_name );
					CHZoneSdk.showZone( activity, channel_id, channel_name, user_id, user_name );
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}	
		});
		
	}

	public void updatePlayerLevel(final String value) 
	{
		activity.runOnUiThread( new Runnable()
		{

			@Override
			public void run() {
				Log.i( TAG,"玩家升级" );
				
				try
				{
					JSONObject jsonArgs = new JSONObject(value);
					// Only the level comes from the argument; role identity and zone come from the
					// values cached by enterGame.
					int roleLevel = jsonArgs.getInt("newLevel");
					
					SDKParams p = new SDKParams();
					p.put("roleId", m_playerId);
					p.put("roleName", m_playerName);
					p.put("roleLevel", (long)roleLevel);
					p.put("roleCTime", (long)m_createTime);
					p.put("zoneId", m_serverId);
					p.put("zoneName", m_serverName);
					
					try {
						UCGameSdk.defaultSdk().submitRoleData(activity, p);
					} catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e) {
						// 上报角色数据失败时忽略
						
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}


	@Override
	public void userLogout()
	{	
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() 
			{
				Log.i( TAG,"调用执行注销" );
				// The native side is told about the logout before the SDK call, so it sees state 1
				// even if logout throws; the SDK's success event then sends another logout
				// message.
				sendMsgToLua("logout", 1);
				
				try {
					UCGameSdk.defaultSdk().logout(activity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void showAccountCenter()
	{
		// Opening the account center runs the logout flow.
		this.userLogout();
	}

	public void onResumeMakeup()
	{
		
	}
	public void quit()
	{
		Log.i( TAG,"enter quit" );
		activity.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				
				try {
					// The player's choice arrives through onExitSucc, which ends the process, or
					// onExitCanceled, which does nothing.
					UCGameSdk.defaultSdk().exit(activity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}} );
	}
	
	public void setFloatMenuVisible( boolean isVisible )
	{
		
	}
	
	@Override
	public void pay(String userId, final String playerId,  String playerName, String serverId, final String args)
	{
		activity.runOnUiThread( new Runnable()
		{

			@Override
			public void run() {
				
				Log.i( TAG,"调用支付" );
				Log.i( TAG,"user id is:"+userId );

				Log.i( TAG, "******args = " + args );
				
				try
				{
					
					JSONObject jsonArgs = new JSONObject(args);
					String level = jsonArgs.getString("playerLv"); 
					String orderId = jsonArgs.getString("orderId"); 
					String itemId = jsonArgs.getString("itemId");
					int price = jsonArgs.getInt("money");
					jsonArgs.getInt("gold");
					// Joins the ids in a fixed order, e.g. server s1, player p2, user u3, order
					// o4, item i5 give "s1-p2-u3-o4-i5".
					String extraData = String.format("%s-%s-%s-%s-%s",serverId,playerId,userId,orderId,itemId);
					// These values go unused, but each getString or getInt throws if its key is
					// missing, aborting the payment before the SDK is called.
					jsonArgs.getString("vip");
					jsonArgs.getString("balance");
					jsonArgs.getString("goodsName");
					jsonArgs.getString("callbackUrl");
					String sign = jsonArgs.getString("sign");
					
					// The integer amount becomes its decimal string, e.g. 6 gives "6".
					String amountStr = String.format("%s", price);
					
					//支付
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("callbackInfo", extraData);
					sdkParams.put("roleId", playerId);//传入游戏中的角色id
					sdkParams.put("roleName", playerName);
					sdkParams.put("grade", level);//传入游戏中的角色等级
					sdkParams.put("amount", amountStr);
					sdkParams.put("accountId", userId);//cp账号id
					sdkParams.put("signType", "MD5");
					// The signature comes from the caller's JSON and is not computed here;
					// signType says it is MD5.
					sdkParams.put("sign", sign);
					
					System.out.println( "支付参数=============" + sdkParams.toString() );
					
					UCGameSdk.defaultSdk().pay(activity, sdkParams);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}});
	}
	
	
	public void sendMsgToLua( String action,int status )
	{
		ChannelManager.nativeMessageBegin();
		ChannelManager.nativeAddString("action", action);
		// pushToken is added only for the login action and only when a token exists; userLogout
		// passes "logout", so it never adds one.
		if ("login".equals(action) && ChannelManager.xgToken != null) {
			ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
		}
		ChannelManager.nativeAddInt("state", status);
		ChannelManager.nativeAddString("channelFlag", TAG);
		ChannelManager.nativeMessageEnd();
	}

	@Override
	public Context getContext() 
	{
		return this.context;
	}

	@Override
	public Activity getActivity() 
	{
		return this.activity;
	}

	@Override
	public void onDestroy()
	{
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				Log.i( TAG,"应用销毁" );
				// Posted to the UI thread like the other SDK calls; the receiver may still get
				// events until this runs.
				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
			}
		});	
	}

	@Override
	public void onPause() 
	{
		// The lifecycle hooks here and below only log.
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				Log.i( TAG,"应用Pause" );
			}
		});
		
	}

	@Override
	public void onRestart() 
	{
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				Log.i( TAG,"应用Restart操作" );
			}
		});
		
	}

	@Override
	public void onResume() 
	{
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				Log.i( TAG,"应用Resume" );
			}
		});
		
	}

	@Override
	public void onStop() 
	{
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run() {
				Log.i( TAG,"应用Stop" );
			}
		});
		
	}
	
	@Override
	public void collectInfo( int scene_id,final String args,final String event )
	{
		activity.runOnUiThread( new Runnable()
		{

			@Override
			public void run() {
				Log.i( TAG, args );
				
				try
				{
					// Each key is read for its type only; a missing or wrongly typed key jumps to
					// the catch, and the event branches take no action.
					JSONObject jsonArgs = new JSONObject(args);
					jsonArgs.getString("playerId"); 
					jsonArgs.getString("playerName"); 
					jsonArgs.getString("level");
					jsonArgs.getString("serverId"); 
					jsonArgs.getString("serverName"); 
					jsonArgs.getString("createTime");
					jsonArgs.getInt("balance");
					jsonArgs.getInt("vip");
					jsonArgs.getString("partyName");
					
					if( event.equals("login") )
					{
						
					}
					else if( event.equals("register") )
					{
						
					}
					else if( event.equals("level_up") )
					{
					
					}
					else if( event.equals("exit") )
					{
						
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
		});
		
	}

	@Override
	public boolean isLogined()
	{
		// Returns false in every case, and setLogined ignores its argument.
		return false;
	}

	@Override
	public void setLogined( boolean isLogined ) 
	{
		
	}

}
