/*
 * Each test creates AppActivity with Robolectric, drives the ChannelManager singleton and checks
 * three logs: UCGameSdk's own calls under "UCGameSdk", the messages sent back to the game under
 * ShadowChannelManager.TAG, and the channel's log under "and_uc". UCGameSdk answers by posting
 * events to the main looper, so a test must idle that looper before it checks anything the channel
 * does in response. Tests that check only direct calls, such as submitRoleData, need no idle.
 * Creating the activity already calls initSdk once, and some tests count on that.
 */
package com.brarorio.channel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raldanex.lua.AppActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.ShadowChannelManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The channel calls the game makes once AppActivity has created, answered by the UC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

	/**
	 * Holds every key enterGame reads. Tests rename "level" to "lv" to get a role that lacks one
	 * key, and createTime 1700000000 comes back as roleCTime.
	 */
	private static final String ROLE = "{\"playerId\":\"p2\",\"playerName\":\"Hero\",\"level\":12,"
			+ "\"serverId\":\"s1\",\"serverName\":\"One\",\"createTime\":1700000000}";

	private ActivityController<AppActivity> game;
	private ChannelManager channel;

	@Before
	public void createGame() {
		// Only create() runs, so onCreate sets the channel up and calls initSdk, but the later
		// lifecycle steps do not run.
		game = Robolectric.buildActivity(AppActivity.class).create();
		// The singleton outlives each test's activity, so every test depends on the destroy in
		// destroyGame.
		channel = ChannelManager.getInstance();
	}

	@After
	public void destroyGame() {
		// AppActivityTest shows that destroy stops SDK events from reaching the game, so a
		// previous test's activity cannot add messages to the next test's log.
		game.destroy();
	}

	private static void idle() {
		// Runs every task posted to the main looper, including tasks posted while it runs. This is
		// how UCGameSdk's events reach the channel.
		shadowOf(getMainLooper()).idle();
	}

	private static List<String> sdkCalls(String prefix) {
		// UCGameSdk also logs lines such as "event 4 to 1 receiver(s)", so the prefix keeps only
		// its calls; "logout" does not match "login".
		return Logs.of("UCGameSdk").stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
	}

	private static String loginMessage(String sessionLog) {
		// Cuts "login: session " off the log line to leave the session id, for example a random
		// UUID.
		String sid = sessionLog.substring("login: session ".length());
		// Key order matches the order in which the channel adds fields, because the logged message
		// is a LinkedHashMap's toString.
		return "{state=1, channelFlag=and_uc, action=login, sid=" + sid + "}";
	}

	@Test
	public void loginBeforeInitIsReplayedAndLoginAfterInitAnswersAtOnce() {
		// UCGameSdk's init event is still queued at this point, so the channel holds this login
		// and calls nothing yet.
		channel.login();
		assertTrue(sdkCalls("login").isEmpty());
		// Delivers the init event; the held login then reaches the SDK, and its session event is
		// delivered in the same idle.
		idle();
		channel.login();
		idle();
		List<String> sessions = sdkCalls("login");
		assertEquals(2, sessions.size());
		// One login message per session, in the same order, each carrying its own sid.
		assertEquals(List.of(loginMessage(sessions.get(0)), loginMessage(sessions.get(1))),
				Logs.of(ShadowChannelManager.TAG));
	}

	@Test
	public void logoutAndAccountCenterTellTheGameAtOnceAndOnSdkLogout() {
		String logout = "{action=logout, state=1, channelFlag=and_uc}";
		// The game hears about a logout before any idle, from the channel itself.
		channel.logout();
		assertEquals(List.of(logout), Logs.of(ShadowChannelManager.TAG));
		idle();
		channel.showAccountCenter();
		idle();
		// Four messages: logout and showAccountCenter each send one at once and one more when the
		// SDK's logout event, number 13, arrives during idle.
		assertEquals(List.of(logout, logout, logout, logout), Logs.of(ShadowChannelManager.TAG));
	}

	@Test
	public void payHandsTheOrderToTheSdkAndArgsLackingAKeyPayNothing() {
		// Holds every key pay reads; the second call renames "sign" to "signature", so one key is
		// missing.
		String args = "{\"playerLv\":\"12\",\"orderId\":\"o4\",\"itemId\":\"i5\",\"money\":6,\"gold\":60,"
				+ "\"vip\":\"1\",\"balance\":\"0\",\"goodsName\":\"Gems\",\"callbackUrl\":\"cb\",\"sign\":\"abc\"}";
		channel.pay("u3", "p2", "Hero", "s1", args);
		// Because "sign" is missing, this order never reaches the SDK, which is why only one pay
		// call is logged.
		channel.pay("u3", "p2", "Hero", "s1", args.replace("\"sign\"", "\"signature\""));
		idle();
		List<String> pays = sdkCalls("pay");
		assertEquals(1, pays.size());
		// callbackInfo joins serverId, playerId, uid, orderId and itemId with dashes, giving
		// s1-p2-u3-o4-i5; grade comes from playerLv 12 and amount from money 6.
		assertTrue(pays.get(0), pays.get(0).startsWith("pay {callbackInfo=s1-p2-u3-o4-i5, roleId=p2, roleName=Hero,"
				+ " grade=12, amount=6, accountId=u3, signType=MD5, sign=abc}: order "));
		// Takes the order id out of "pay {...}: order <id> created, not paid": the text after ":
		// order ", up to the next space.
		String orderId = pays.get(0).split(": order ")[1].split(" ")[0];
		// The channel logs the order id when the SDK's order-created event, number 7, reaches it.
		assertTrue(Logs.of("and_uc").stream().anyMatch(m -> m.contains("callback orderInfo = 'orderId':'" + orderId + "'")));
	}

	@Test
	public void enterGameSubmitsTheRoleAndRoleLackingAKeySubmitsNothing() {
		// submitRoleData is called at once, with no idle, mapping playerId to roleId, level to
		// roleLevel, createTime to roleCTime, serverId to zoneId and serverName to zoneName.
		channel.enterGame(ROLE);
		// Without "level" nothing is submitted, so only the first role appears in the log.
		channel.enterGame(ROLE.replace("\"level\"", "\"lv\""));
		assertEquals(List.of("submitRoleData {roleId=p2, roleName=Hero, roleLevel=12, roleCTime=1700000000,"
				+ " zoneId=s1, zoneName=One}"), sdkCalls("submitRoleData"));
	}

	@Test
	public void transformUpdatesLevelOpensCommunityAndIgnoresOtherKeys() {
		channel.enterGame(ROLE);
		// The key must match "updatelv" exactly; the role is submitted again with roleLevel 13.
		channel.transform("updatelv", "{\"newLevel\":13}");
		channel.transform("showCaohuaCommunity", "{\"userId\":\"u3\",\"userName\":\"Hero\"}");
		// "updateLv" differs only in case and is ignored, so there are only two submissions and
		// roleLevel never becomes 14.
		channel.transform("updateLv", "{\"newLevel\":14}");
		assertEquals("submitRoleData {roleId=p2, roleName=Hero, roleLevel=13, roleCTime=1700000000, zoneId=s1, zoneName=One}",
				sdkCalls("submitRoleData").get(1));
		assertEquals(2, sdkCalls("submitRoleData").size());
		// Opens the community with the channel id and_uc, the channel name uc, and the userId and
		// userName taken from the arguments.
		assertEquals(List.of("zone of channel and_uc (uc) opened for user u3 Hero"), Logs.of("CHZoneSdk"));
	}

	@Test
	public void customEventsHandThePlayerToCollectInfoAndOtherKeysDoNothing() {
		String player = "{\"playerId\":\"p2\",\"playerName\":\"Hero\",\"level\":\"12\",\"serverId\":\"s1\","
				+ "\"serverName\":\"One\",\"createTime\":\"1700000000\",\"balance\":0,\"vip\":1,\"partyName\":\"Guild\"}";
		// Three of these keys log the player JSON unchanged under "and_uc"; "logout" logs nothing,
		// which is why three are expected.
		for (String key : new String[] {"real_login_success", "register_success", "level_up", "logout"}) {
			channel.receiveCustomEvent(key, player);
		}
		assertEquals(List.of(player, player, player), Logs.of("and_uc").stream().filter(player::equals).collect(Collectors.toList()));
	}

	@Test
	public void initSdkInitialisesAgainWithTheKeptActivity() {
		// initSDK reuses the activity the channel kept from onCreate, so initSdk is logged twice.
		channel.initSDK();
		assertEquals(2, sdkCalls("initSdk").size());
	}
}
