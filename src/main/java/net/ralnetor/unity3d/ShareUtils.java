/*
 * Hands share requests to the Share library. The string overload parses JSON into a ShareSDKData
 * and passes it to the object overload, which runs the share on the UI thread of the activity in
 * Unity3dInterface.mContext. Both paths need Unity3dInterface.init to have stored that activity
 * first.
 */
package net.ralnetor.unity3d;

import android.app.Activity;

import net.ralnetor.share.Share;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.R;

import org.json.JSONObject;

public class ShareUtils {
	
	
	/**
	 * 全能分享
	 * @param shareData
	 */
	public static void onKeyShare(final ShareSDKData shareData){
		LogUtils.d(TAG, "Post Share SDK."+shareData);
		// The share runs later on the UI thread, so this method returns before the share starts.
		Unity3dInterface.mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				LogUtils.d(TAG, "Exec Share."+shareData);
				Share.getInstance(Unity3dInterface.mContext).oneKeyShare(shareData);
			}
			
		});
	}
	
	static final String TAG="ShareUtils";
	
	
	/**
	 * 全能分享Json格式数据
	 * @param data
	 */
	public static void onKeyShare( String data ) {
		
		LogUtils.d(TAG, data);
		try {
			
			Activity mContext = Unity3dInterface.mContext;
			// A malformed string throws here and is caught below, so no share happens. Missing
			// text keys become empty strings. Missing latitude or longitude becomes NaN, and a
			// missing silent flag becomes false.
			JSONObject jObj=new JSONObject(data);
			ShareSDKData sds = new ShareSDKData();
			R r = R.get(mContext);
			// The notification uses the app's own "app_icon" drawable and "app_name" string,
			// looked up through R.get on the activity.
			sds.setNotification(r.drawable("app_icon"), mContext.getString( r.string("app_name")));
			sds.setAddress(jObj.optString("address"));
			sds.setTitle(jObj.optString("title"));
			sds.setTitleUrl(jObj.optString("titleUrl"));
			sds.setText(jObj.optString("text"));
			sds.setImagePath(jObj.optString("imagePath"));//确保SDcard下面存在此张图片

			sds.setImageUrl(jObj.optString("imageUrl"));

			sds.setUrl(jObj.optString("url"));
			sds.setFilePath(jObj.optString("filePath"));
			sds.setComment(jObj.optString("comment"));
			sds.setSite(jObj.optString("site"));
			sds.setSiteUrl(jObj.optString("siteUrl"));
			sds.setVenueName(jObj.optString("venueName"));
			sds.setVenueDescription(jObj.optString("venuedescription"));
			sds.setLatitude((float)jObj.optDouble("latitude"));
			sds.setLongitude((float)jObj.optDouble("longitude"));
			sds.setSilent(jObj.optBoolean("silent"));
			ShareUtils.onKeyShare(sds);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	    }
}
