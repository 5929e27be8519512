/*
 * Receives the CC channel's logout broadcast and passes it to the listener that CCLogin sets.
 */
package ralnetor.lion.ccpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogoutBroadcastReceiver extends BroadcastReceiver {
	public static LogoutListener logoutListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (logoutListener != null) {
			logoutListener.logout(true);
		}
	}
}
