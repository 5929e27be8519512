/*
 * The channels of FeedbackFactory (Umeng, M91), SocialFactory (Facebook) and ShareFactory
 * (ShareSDK), each built with MainActivity as its factory builds it, against its stand-in.
 */
package net.ralnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.ralnetor.fb.m91.M91Feedback;
import net.ralnetor.fb.umeng.UmengFeedback;
import net.ralnetor.share.ShareData;
import net.ralnetor.share.sharesdk.ShareSDK;
import net.ralnetor.social.facebook.FacebookSocial;
import net.ralnetor.unity3d.ShareSDKData;

import org.junit.Test;

/**
 * Each test builds a channel directly with the launched activity and checks only the log lines
 * written under the channel's tags.
 */
public class HelperChannelsTest extends AppTest {

	@Test
	public void umengOpensItsFeedbackScreenAndM91HasNone() {
		// Umeng's start leads to exactly one "startFeedbackActivity" line under the FeedbackAgent
		// tag.
		new UmengFeedback(activity).start();
		assertEquals(Arrays.asList("startFeedbackActivity"), logs("FeedbackAgent"));
		// M91's start writes no line under the Feedback tag.
		new M91Feedback(activity).start();
		assertTrue(logs("Feedback").isEmpty());
	}

	@Test
	public void facebookFollowsTheLifecycle() {
		// Passes as long as create, resume, pause and destroy run in that order without throwing;
		// nothing else is asserted.
		FacebookSocial social = new FacebookSocial(activity);
		social.onCreate(null);
		social.onResume();
		social.onPause();
		social.onDestroy();
	}

	@Test
	public void shareSdkSharesItsOwnDataOnly() {
		ShareSDK share = new ShareSDK(activity);
		share.onCreate(null);
		ShareSDKData data = new ShareSDKData();
		data.setTitle("t");
		data.setText("hello");
		share.oneKeyShare(data);
		// A ShareData that is not a ShareSDKData is not shared, so only the "hello" share reaches
		// OnekeyShare.
		share.oneKeyShare(new ShareData() {
			public String getText() {
				return "other";
			}
		});
		assertEquals(1, logs("OnekeyShare").size());
		assertTrue(logs("OnekeyShare").get(0).contains("text=hello"));
		share.onDestroy();
	}
}
