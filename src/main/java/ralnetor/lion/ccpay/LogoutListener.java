/*
 * Told when the CC channel reports that the player logged out.
 */
package ralnetor.lion.ccpay;

public interface LogoutListener {
	void logout(boolean success);
}
