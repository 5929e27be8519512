/*
 * Exposes one permission name as a nested string constant.
 */
package net.ralnetor.goddess.baidu;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "net.ralnetor.goddess.baidu.permission.JPUSH_MESSAGE";
	}
}
