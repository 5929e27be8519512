/*
 * Login from Unity through the configured channel, and the JSON that reports it.
 */
package net.ralnetor.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import net.ralnetor.AppTest;
import net.ralnetor.login.LoginInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * LoginUtils answers only once idle() has run the BDGameSDK stub's posted response. The reply is
 * then parsed from the first entry sent under OnLoginCallBack.
 */
public class LoginUtilsTest extends AppTest {

	/**
	 * loginResultCode is static and outlives each test, so a refused login would otherwise carry
	 * into the tests that follow.
	 */
	@After
	public void signInAgain() {
		BDGameSDK.loginResultCode = 0;
	}

	@Test
	public void loginReportsTheSignedInAccount() throws Exception {
		LoginUtils.login();
		idle();
		// A successful login must report the same non-empty value as uid and channelUserId, plus a
		// non-empty sdkToken.
		JSONObject json = new JSONObject(sent("OnLoginCallBack").get(0));
		assertTrue(json.getBoolean("success"));
		assertFalse(json.getString("uid").isEmpty());
		assertEquals(json.getString("uid"), json.getString("channelUserId"));
		assertFalse(json.getString("sdkToken").isEmpty());
	}

	@Test
	public void refusedLoginReportsFailureWithEmptyAccount() throws Exception {
		// Any non-zero code counts as refused. Exactly one callback is sent, with success false
		// and an empty uid.
		BDGameSDK.loginResultCode = -20;
		LoginUtils.login();
		idle();
		assertEquals(1, sent("OnLoginCallBack").size());
		JSONObject json = new JSONObject(sent("OnLoginCallBack").get(0));
		assertFalse(json.getBoolean("success"));
		assertEquals("", json.getString("uid"));
	}

	@Test
	public void exitWithoutChannelExitReportsZero() {
		LoginUtils.exit();
		idle();
		// "[0]" means exactly one OnExitCallBack was sent, and its value was 0.
		assertEquals("[0]", sent("OnExitCallBack").toString());
	}

	@Test
	public void loginJsonAlwaysHasAllFiveKeys() throws Exception {
		// A null LoginInfo still yields all five keys as empty strings. A LoginInfo with only uid
		// set keeps uid and fills the other keys with empty strings.
		JSONObject none = new JSONObject(LoginUtils.toJSON(false, null));
		assertEquals(5, none.length());
		assertEquals("", none.getString("sdkToken"));
		LoginInfo partial = new LoginInfo();
		partial.uid = "u1";
		JSONObject some = new JSONObject(LoginUtils.toJSON(true, partial));
		assertEquals("u1", some.getString("uid"));
		assertEquals("", some.getString("channelUserName"));
	}
}
