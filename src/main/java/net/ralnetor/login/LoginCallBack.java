/*
 * Receives login, logout and exit results from Login's notify methods; info may be null on
 * failure.
 */
package net.ralnetor.login;

public interface LoginCallBack {
	void onLogin(boolean result, LoginInfo info);
	void onLogout(boolean result, LoginInfo info);
	void onExit (boolean result);
}
