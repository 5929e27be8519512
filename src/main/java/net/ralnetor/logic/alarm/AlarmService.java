/*
 * Long-running service that drives scheduled pushes through a Handler created in onCreate. Message
 * 1 means an alarm is due: it pushes, at most once per 30 seconds. Every message then re-arms the
 * schedule, at most once per 50 seconds. It does this by asking AlarmTimeSetting for the next
 * time, setting the system alarm and also posting a delayed message 1. The static fields carry
 * these throttles and the context between messages.
 */
package net.ralnetor.logic.alarm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Date;

import net.ralnetor.utils.LogUtils;

@SuppressLint("NewApi")
public class AlarmService extends Service {
	private static final String TAG = "AlarmService";
	private Handler mHandler = null;
	public static Context mContext;
	private static long lastPushTime;
	public static long lastSettingTime;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.d(TAG, "onStartCommand ================ ");
		String action = intent != null ? intent.getAction() : null;
		// An alarm broadcast drops any pending delayed message 1, so the push runs once now rather
		// than again later.
		if(action != null && action.equals(AlarmTimeSetting.ACTION)){
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(1);
		}else{
			mHandler.sendEmptyMessage(0);
		}
		return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
	}

	@Override
	public void onCreate() {
		mContext = this;
		mHandler = new MyHandler();
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessage(0);
		LogUtils.d(TAG, "onCreate ================ ");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Clearing mContext makes the handler ignore messages still queued; the service then asks
		// to be started again.
		mContext = null;
		Intent intents = new Intent(this, AlarmService.class);
		startService(intents);
		LogUtils.d(TAG, "onDestroy ================ ");
		super.onDestroy();
	}
	
	public static class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			LogUtils.d(TAG, "handler.."+msg.what);
			if(mContext != null){
				switch (msg.what) {
				case 1:
					if(System.currentTimeMillis()-lastPushTime>30000L){
						lastPushTime = System.currentTimeMillis();
						// Zeroing lastSettingTime forces the rescheduling below to run right after
						// a push.
						lastSettingTime = 0;
						Push.getInstance(mContext).push();
					}else if(LogUtils.D){
						LogUtils.d(TAG,"lastPushTime:"+new Date(lastPushTime));
					}
					break;
				default:
					break;
				}
				long useTime = System.currentTimeMillis()-lastSettingTime;
				if(useTime>50000L){
					AlarmTimeSetting setting = AlarmTimeSetting.getInstance(mContext);
					long nextPushTime = setting.getNextAlarmTime();
					if (nextPushTime == 0) {
						LogUtils.e(TAG, "crontab is null! ");
					} else {
						lastSettingTime = System.currentTimeMillis();
						setting.setNextAlarm(nextPushTime);//预设下次推送时间。
						this.removeMessages(1);
						// The delay lands two seconds after the alarm time. For example, next at
						// 12:00:00 with now at 11:59:00 gives 62000 ms.
						this.sendEmptyMessageDelayed(1, nextPushTime - System.currentTimeMillis() + 2000);
					}
				}else if(LogUtils.D){
					LogUtils.d(TAG,"lastSettingTime:"+(useTime)+","+new Date(lastPushTime));
				}
			}
		}
	}

}
