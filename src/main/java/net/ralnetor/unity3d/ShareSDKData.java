/*
 * Empty subclass that puts the ShareSDK data type inside the Unity bridge package.
 */
package net.ralnetor.unity3d;

public class ShareSDKData extends net.ralnetor.share.sharesdk.ShareSDKData {
}
