/*
 * Holds one login server id and URL in a single shared Server object. getLoginServer returns that
 * same object, so later setLoginServer calls show through earlier references.
 */
package net.ralnetor.unity3d.logic;

public class LogicServerUtils {
	public static class Server {
		public int id;
		public String url;
	}

	/**
	 * Before setLoginServer is called, id is 0 and url is null.
	 */
	private static Server loginServer = new Server();

	public static void setLoginServer(int id, String url) {
		loginServer.id = id;
		loginServer.url = url;
	}

	public static Server getLoginServer() {
		return loginServer;
	}
}
