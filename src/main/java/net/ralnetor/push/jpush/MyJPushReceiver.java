/*
 * Handles JPush broadcasts by first reading optional JSON extras (url, mybrowser,
 * prompt_login_time) and then acting on the intent action. A custom message opens the url if there
 * is one, or otherwise may post a login reminder through myNotify. An opened notification opens
 * the url or brings MainActivity forward. OpenUrl chooses between the stock browser and the in-app
 * BrowserActivity, and myNotify compares the time since the stored last login with the pushed
 * interval.
 */
package net.ralnetor.push.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import net.ralnetor.BrowserActivity;
import net.ralnetor.MainActivity;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;
import net.ralnetor.utils.R;
import net.ralnetor.utils.RandomUtils;

import org.json.JSONObject;

/**
 * 推送接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	static final String TAG = "MyJPushReceiver";
	public MyJPushReceiver() {}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.d(TAG, printBundle(bundle));
		
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA); // 附加参数，这里使用Json格式
		String url = null;		//推送消息 打开的url
		String mybrowser = null;		//推送消息是否使用内置浏览器打开。为空使用默认浏览器，有值使用内置浏览器
		Long promptTime = null;		//当收到自定义消息时，提示登陆消息需要超过的间隔时间
		
		// Malformed JSON is only logged, so the fields stay null: no url is opened and no reminder
		// is posted.
		if(extra != null && extra.trim().length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(extra);
				url = jsonObj.optString("url", null);
				mybrowser = jsonObj.optString("mybrowser", null);
				// optLong returns 0 for a missing key, so once the JSON parses promptTime is never
				// null, and a missing interval lets any positive gap trigger the reminder.
				promptTime = jsonObj.optLong("prompt_login_time");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {  //注册成功，无需处理
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE); // 自定义消息
			LogUtils.d(TAG, "接受到推送下来的自定义消息: " + msg);
			// A url takes priority, and the reminder runs only when prompt_login_time was read.
			if(url != null && url.trim().length() > 0) {
				OpenUrl(url, mybrowser, context);
			} else if (promptTime != null) {
				myNotify(context, promptTime, msg);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtils.d(TAG, "接受到推送下来的通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtils.d(TAG, "用户点击打开了通知.url:" + url);
			if(url != null && url.trim().length() > 0) {
				OpenUrl(url, mybrowser, context);
			} else {
				//打开自定义的Activity
				Intent i = new Intent(context, MainActivity.class);
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(i);
			}
		} else {
			LogUtils.i(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	
	private void OpenUrl(String url, String mybrowser, Context context) {
		// A null or blank mybrowser sends the url to the stock browser; any other value opens
		// BrowserActivity with the url in extra "url".
		if(mybrowser == null || mybrowser.trim().length() == 0) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			i.setData(content_url);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Targets that exact browser component instead of letting the system pick a handler,
			// unless the device lacks it.
			i.setClassName("com.android.browser",  
            "com.android.browser.BrowserActivity");
			if (context.getPackageManager().resolveActivity(i, 0) == null) i.setComponent(null);
			context.startActivity(i);
		} else {
			Intent i = new Intent(context, BrowserActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("url", url);
			context.startActivity(i);
		}
	}
	
	public void myNotify(Context context, long time, String msg) {
		// Returns 0 when nothing is stored, so the gap below then equals the current time.
		long lastTime = Prefs.getPrefs(context).getLong(JPush.LAST_LOGIN_TIME,0);
		long currTime = System.currentTimeMillis();
		LogUtils.i(TAG, "last time:" + lastTime + ",current time:" + currTime
				+ ", ptime : " + time);
	    
		// For example, last 1,000,000, now 1,090,000 and time 60,000 give a gap of 90,000 >
		// 60,000, so the reminder posts.
		if (currTime - lastTime > time) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			int icon = R.get(context).drawable("app_icon");
			CharSequence tickerText = context.getString(R.get(context).string("app_name"));
			long when = System.currentTimeMillis(); 
			Notification notification = new Notification(icon, tickerText, when);
			notification.defaults |= Notification.DEFAULT_SOUND; // 通知声音
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 通知震动
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动消失

			Intent intent = new Intent(context, MainActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			// The id is the posting time in seconds plus RandomUtils.random(0, 100); for example,
			// when 5,000 gives 5 plus the random part. It serves as both the notification id and
			// the PendingIntent request code, so reminders seldom replace each other.
			int id = (int)(when / 1000) + RandomUtils.random(0, 100);
			PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
			notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(tickerText)
					.setContentText(msg).setContentIntent(contentIntent).build();
			mNotificationManager.notify(id, notification);
		}
	}
	
	/**
	 * Writes every extra as a key/value line for the debug log.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.get(key));
		}
		return sb.toString();
	}
	
	
}
