/*
 * The login channels of LoginFactory, each built with MainActivity as the factory builds it and
 * given LoginUtils' callback, against its stand-in: login reaches Unity with the guest account,
 * and logout and exit report where the channel has them.
 */
package net.ralnetor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.gb.huawei.ChangeUserReceiver;
import com.vivo.account.base.activity.LoginActivity;

import net.ralnetor.AppTest;
import net.ralnetor.login.cc.CCLogin;
import net.ralnetor.login.coolpad.CoolPLogin;
import net.ralnetor.login.haomeng.HaoMengLogin;
import net.ralnetor.login.huawei.HuaweiLogin;
import net.ralnetor.login.lenovo.LenovoLogin;
import net.ralnetor.login.qbao.QbaoLogin;
import net.ralnetor.login.vivo.VivoLogin;
import net.ralnetor.login.wx.WXLogin;
import net.ralnetor.login.wxv5.WXV5Login;
import net.ralnetor.pay.PayPlatformInfo;
import net.ralnetor.unity3d.LoginUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import ralnetor.lion.ccpay.LogoutBroadcastReceiver;

/**
 * Drives each login channel class through its lifecycle and checks what reaches Unity as
 * OnLoginCallBack, OnLogoutCallBack and OnExitCallBack messages. created() runs LoginUtils.init,
 * gives the channel the Login singleton's callback and a fixed config, then runs onCreate, onStart
 * and onResume. Each test logs in and checks the JSON result, then tries player info, logout or
 * exit where the channel has them, and ends with onPause, onStop and onDestroy. Logout for some
 * channels arrives through a broadcast receiver instead of a method call.
 */
public class LoginChannelsTest extends AppTest {

	/** Sets the channel up as Login.getInstance and LoginUtils.init would, then starts it. */
	private <T extends Login> T created(T login) {
		LoginUtils.init();
		// Copying the singleton's callback makes the channel send its messages as the app's own
		// login would.
		login.mCallBack = Login.getInstance(activity).mCallBack;
		login.mConfig = new PayPlatformInfo();
		login.mConfig.appId = "1001";
		login.mConfig.appKey = "key";
		login.mConfig.params.put("PAY_ID", "900");
		login.onCreate(null);
		login.onStart();
		login.onResume();
		return login;
	}

	/**
	 * Expects exactly count login messages so far, the last reporting success with a non-empty
	 * uid; idle() first runs any posted main-looper work.
	 */
	private void assertSignedIn(int count) throws Exception {
		idle();
		assertEquals(count, sent("OnLoginCallBack").size());
		// count is 1-based, so the last message sits at index count - 1.
		JSONObject json = new JSONObject(sent("OnLoginCallBack").get(count - 1));
		assertTrue(json.getBoolean("success"));
		assertFalse(json.getString("uid").isEmpty());
	}

	private static void ends(Login login) {
		login.onPause();
		login.onStop();
		login.onDestroy();
	}

	@Test
	public void cc() throws Exception {
		CCLogin login = created(new CCLogin(activity));
		login.login();
		assertSignedIn(1);
		// For this channel logout comes in as a broadcast, and an empty intent is enough to
		// produce one OnLogoutCallBack.
		new LogoutBroadcastReceiver().onReceive(activity, new Intent());
		assertEquals(1, sent("OnLogoutCallBack").size());
		ends(login);
	}

	@Test
	public void coolpad() throws Exception {
		CoolPLogin login = created(new CoolPLogin(activity));
		login.login();
		assertSignedIn(1);
		// The uid that reaches Unity from this channel starts with NONE_.
		assertTrue(new JSONObject(sent("OnLoginCallBack").get(0)).getString("uid").startsWith("NONE_"));
		login.setPlayerInfo("{\"roleLevel\":3,\"zoneName\":\"z\"}");
		login.logout();
		ends(login);
	}

	@Test
	public void haoMeng() throws Exception {
		HaoMengLogin login = created(new HaoMengLogin(activity));
		login.login();
		assertSignedIn(1);
		login.setPlayerInfo("{\"zoneId\":5}");
		// setPlayerInfo copies zoneId from the JSON into serverId.
		assertEquals(5, login.serverId);
		login.logout();
		assertEquals(1, sent("OnLogoutCallBack").size());
		login.exit();
		// The exit code arrives as a list element; this channel sends 0, while LenovoLogin,
		// QbaoLogin and WXLogin send 1.
		assertEquals("[0]", sent("OnExitCallBack").toString());
		ends(login);
	}

	@Test
	public void huawei() throws Exception {
		HuaweiLogin login = created(new HuaweiLogin(activity));
		login.login();
		assertSignedIn(1);
		login.setPlayerInfo("{\"roleLevel\":3,\"roleName\":\"r\",\"zoneName\":\"z\"}");
		// A user-change broadcast counts as a logout for this channel.
		new ChangeUserReceiver().onReceive(activity, new Intent());
		assertEquals(1, sent("OnLogoutCallBack").size());
		ends(login);
	}

	@Test
	public void lenovo() throws Exception {
		LenovoLogin login = created(new LenovoLogin(activity));
		login.login();
		assertSignedIn(1);
		login.exit();
		assertEquals("[1]", sent("OnExitCallBack").toString());
		ends(login);
	}

	@Test
	public void qbao() throws Exception {
		QbaoLogin login = created(new QbaoLogin(activity));
		login.login();
		assertSignedIn(1);
		login.exit();
		assertEquals("[1]", sent("OnExitCallBack").toString());
		ends(login);
	}

	@Test
	public void vivo() throws Exception {
		VivoLogin login = created(new VivoLogin(activity));
		// login() alone does not sign in; it starts LoginActivity, and building that activity from
		// the started intent completes the sign-in.
		login.login();
		// the host shows the channel's sign-in screen
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, signIn).setup();
		assertSignedIn(1);
		login.setPlayerInfo("{\"roleId\":\"r1\",\"roleLevel\":3,\"vip\":2,\"balance\":10}");
		// The roleId from the player-info JSON is kept and read back through getPlayInfo.
		assertEquals("r1", login.getPlayInfo().roleId);
		ends(login);
	}

	@Test
	public void weiXun() throws Exception {
		WXLogin login = created(new WXLogin(activity));
		login.login();
		assertSignedIn(1);
		login.logout();
		assertEquals(1, sent("OnLogoutCallBack").size());
		login.exit();
		assertEquals("[1]", sent("OnExitCallBack").toString());
		ends(login);
	}

	@Test
	public void weiXunV5() throws Exception {
		WXV5Login login = created(new WXV5Login(activity));
		login.login();
		assertSignedIn(1);
		login.logout();
		ends(login);
	}
}
