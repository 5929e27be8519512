/*
 * The login server that Unity sets is the one the pay channels notify.
 */
package net.ralnetor.pay;

import static org.junit.Assert.assertEquals;

import net.ralnetor.AppTest;
import net.ralnetor.unity3d.logic.LogicServerUtils;

import org.junit.Test;

/**
 * Checks that the login server URL and id set through LogicServerUtils are what Pay reads back,
 * and what the Pay singleton's config holds.
 */
public class LogicServerTest extends AppTest {

	@Test
	public void payReadsTheLoginServerUrl() {
		LogicServerUtils.setLoginServer(3, "http://127.0.0.1:8080/AgentServer/");
		assertEquals("http://127.0.0.1:8080/AgentServer/", Pay.getInstance(activity).getMyServerUrl());
		assertEquals(3, LogicServerUtils.getLoginServer().id);
	}

	@Test
	public void payConfigComesFromExternalConst() {
		Pay pay = Pay.getInstance(activity);
		assertEquals("0", pay.mConfig.appId);
		assertEquals("YOUR_APP_KEY", pay.mConfig.getOtherParams("appKey"));
		// serverId is not among the other params, so getOtherParams gives null.
		assertEquals(null, pay.mConfig.getOtherParams("serverId"));
	}
}
