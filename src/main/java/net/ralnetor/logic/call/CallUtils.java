/*
 * Starts the incoming-call screen for a girl and hands the call outcome back as a one-time JSON
 * string. start packs the girl's icon path, name and id, plus the voice path, into the Intent that
 * CallActivity reads. parseCallResultByIntent reads an Intent that carries those extras plus the
 * action, and u3dGetCallResult returns the stored result once.
 */
package net.ralnetor.logic.call;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.ralnetor.logic.girl.GirlInfo;
import net.ralnetor.logic.girl.GirlService;
import net.ralnetor.unity3d.Unity3dInterface;
import net.ralnetor.utils.LogUtils;

public class CallUtils {
	
	private final static String TAG = "CallUtils";
	
	public final static long WAIT_TIME = 30000L;

	public static void start(Context mContext, GirlInfo info, String voicePath) {
		Intent callIntent = new Intent(mContext, CallActivity.class);
		callIntent.putExtra(CallActivity.BUNDLE_PIC_KEY, info.getHeadIconPath());
		callIntent.putExtra(CallActivity.BUNDLE_NAME_KEY, info.getName());
		callIntent.putExtra(CallActivity.BUNDLE_VOICE_KEY, voicePath);
		callIntent.putExtra(CallActivity.BUNDLE_GIRL_ID, info.getId());
		// NEW_TASK is required when the Context is not an Activity.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		mContext.startActivity(callIntent);
	}

	/**
	 * Only active girls can be called; false means no active girl has this id.
	 */
	public static boolean u3dStart(int girlId, String voicePath) {
		LogUtils.d(TAG, "u3dStart(" + girlId + "," + voicePath + ")");
		boolean start = false;
		List<GirlInfo> girlList = GirlService.getActiveGirlInfos(Unity3dInterface.mContext);
		for (GirlInfo g : girlList) {
			if (g.getId() == girlId) {
				start(Unity3dInterface.mContext, g, voicePath);
				start = true;
				break;
			}
		}
		return start;
	}
	
	private static String callResult = null;
	
	public static void parseCallResultByIntent(Intent intent) {
		LogUtils.d(TAG, "parse call result. intent=" + intent);
		if (intent != null) {
			int girlId = intent.getIntExtra(CallActivity.BUNDLE_GIRL_ID, 0);
			// A girl id of 0, or a missing or empty voice, leaves any earlier result in place.
			if (girlId != 0) {
				String voice = intent.getStringExtra(CallActivity.BUNDLE_VOICE_KEY);
				if (voice != null && voice.length() > 0) {
					int action = intent.getIntExtra(CallActivity.BUNDLE_CALL_ACTION, 0);
					// escape the path so it stays a valid JSON string
					String escapedVoice = voice.replace("\\", "\\\\").replace("\"", "\\\"");
					// For id 3, voice a/b.ogg and action 2 this gives
					// {"girl_id":3,"voice":"a/b.ogg","state":2}.
					callResult = "{\"girl_id\":" + girlId + ",\"voice\":\"" + escapedVoice + "\",\"state\":" + action + "}";
					// a later resume parses the same Intent again
					intent.removeExtra(CallActivity.BUNDLE_GIRL_ID);
				}
			}
		}
	}

	public static String u3dGetCallResult() {
		// Read-once: clearing the field means the same outcome is never reported twice.
		String result = callResult;
		callResult = null;
		return result;
	}
}
