/*
 * Stand-in for the Huawei channel glue's logout callback.
 */
package com.huawei.gb.huawei;

public interface LogoutListener {
	void logout(boolean success);
}
