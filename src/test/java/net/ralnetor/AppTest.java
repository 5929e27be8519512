/*
 * Base of the tests that run the program as it starts: MainActivity launched under Robolectric,
 * with the messages that reached the Unity stand-in and the log lines of a tag at hand.
 */
package net.ralnetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import net.ralnetor.unity3d.Unity3dInterface;
import net.ralnetor.utils.LogUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// the helpers without a provider say what they were asked only in the debug log
		LogUtils.D = true;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The payloads of the messages sent to Unity's receiver method, in order. */
	protected static List<String> sent(String method) {
		String prefix = Unity3dInterface.MESSAGE_RECEIVE_OBJ + "." + method + "(";
		List<String> out = new ArrayList<String>();
		for (String msg : logs(UnityPlayer.LOG_TAG)) {
			if (msg.startsWith(prefix)) out.add(msg.substring(prefix.length(), msg.length() - 1));
		}
		return out;
	}

	protected static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
		return out;
	}
}
