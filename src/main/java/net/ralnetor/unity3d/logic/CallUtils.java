/*
 * Static wrappers that forward a call start and its result query to
 * net.ralnetor.logic.call.CallUtils.
 */
package net.ralnetor.unity3d.logic;

public class CallUtils {
	public static boolean start(int girlId, String voice) {
		return net.ralnetor.logic.call.CallUtils.u3dStart(girlId, voice);
	}

	public static String getResult() {
		return net.ralnetor.logic.call.CallUtils.u3dGetCallResult();
	}
}
