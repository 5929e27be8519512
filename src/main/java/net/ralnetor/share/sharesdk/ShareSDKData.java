package net.ralnetor.share.sharesdk;

import cn.sharesdk.onekeyshare.OnekeyShare;

import net.ralnetor.share.ShareData;

/**
 * ShareSDK分享数据类，所有ShareSDK相关的数据类都要从此类扩展
 */
public class ShareSDKData extends OnekeyShare implements ShareData {

}
