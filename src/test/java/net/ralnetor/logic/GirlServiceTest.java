/*
 * The player's girls and their leave messages, as Unity sets and reads them.
 */
package net.ralnetor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.ralnetor.AppTest;
import net.ralnetor.logic.girl.GirlInfo;
import net.ralnetor.unity3d.logic.GirlServiceUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

/**
 * Girls and leave messages are static state in GirlServiceUtils, so each test empties both first.
 */
public class GirlServiceTest extends AppTest {

	@Before
	public void empty() {
		GirlServiceUtils.clear();
		GirlServiceUtils.clearLeaveMessage();
	}

	@Test
	public void girlsFromUnity() {
		// Girls arrive as a JSON array; headIconPath is optional and reads back as "" when absent.
		GirlServiceUtils.setPlayerGirls("[{\"id\":1,\"name\":\"Amy\",\"headIconPath\":\"/a.png\"},{\"id\":2,\"name\":\"Bea\"}]");
		assertEquals(2, GirlServiceUtils.getActiveGirlInfos(activity).size());
		GirlInfo bea = GirlServiceUtils.getGirlInfo(2, activity);
		assertEquals("Bea", bea.getName());
		assertEquals("", bea.getHeadIconPath());
		assertEquals("/a.png", GirlServiceUtils.getGirlInfo(1, activity).getHeadIconPath());
		// An id not in the list gives null.
		assertNull(GirlServiceUtils.getGirlInfo(3, activity));
		GirlServiceUtils.clear();
		assertTrue(GirlServiceUtils.getActiveGirlInfos(activity).isEmpty());
	}

	@Test
	public void malformedGirlsKeepTheEntriesBeforeTheFault() {
		// The second entry has no name, so reading stops there: only Amy is kept, and the valid
		// entry after the bad one is dropped too.
		GirlServiceUtils.setPlayerGirls("[{\"id\":1,\"name\":\"Amy\"},{\"id\":2},{\"id\":3,\"name\":\"Cat\"}]");
		assertEquals(1, GirlServiceUtils.getActiveGirlInfos(activity).size());
		// Text that is not JSON leaves no girls at all rather than the previous list.
		GirlServiceUtils.setPlayerGirls("{not json");
		assertTrue(GirlServiceUtils.getActiveGirlInfos(activity).isEmpty());
	}

	@Test
	public void leaveMessagesAreAddedOncePerGirlAndRemovedById() throws Exception {
		GirlInfo amy = new GirlInfo();
		amy.setId(1);
		GirlInfo bea = new GirlInfo();
		bea.setId(2);
		GirlServiceUtils.addLeaveMessage(activity, amy);
		GirlServiceUtils.addLeaveMessage(activity, bea);
		// Adding Amy again adds no second message; the order stays Amy, Bea.
		GirlServiceUtils.addLeaveMessage(activity, amy);
		JSONArray messages = new JSONArray(GirlServiceUtils.getLeaveMessage());
		assertEquals(2, messages.length());
		assertEquals(1, messages.getJSONObject(0).getInt("girlId"));
		// sendTime is an hour and minutes, such as 9:05 or 21:30.
		assertTrue(messages.getJSONObject(0).getString("sendTime").matches("\\d{1,2}:\\d{2}"));
		// removeLeaveMessage takes a message id; removing 1 leaves the message whose id is 2.
		GirlServiceUtils.removeLeaveMessage(1);
		messages = new JSONArray(GirlServiceUtils.getLeaveMessage());
		assertEquals(1, messages.length());
		assertEquals(2, messages.getJSONObject(0).getInt("id"));
		GirlServiceUtils.clearLeaveMessage();
		// With all messages cleared the list reads back as "[]".
		assertEquals("[]", GirlServiceUtils.getLeaveMessage());
	}
}
