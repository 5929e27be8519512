/*
 * Contract for share payloads: an implementation supplies the text to share.
 */
package net.ralnetor.share;

public interface ShareData {
	/**
	 * 获取需要分享的文本串，每个shareData类都要实现此方法
	 */
	public String getText();
}
