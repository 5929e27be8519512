/*
 * Stand-in for the Coolpad floating assistant; it shows nothing.
 */
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistApi {
	public interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {}
	public void setTransparency(double transparency) {}
	public void setIsShowAssist(boolean show) {}
	public void onResume() {}
	public void onPause() {}
}
