/*
 * Turns the crontab entries from PushCrontabManager into concrete alarm times and arms the system
 * alarm. getAlarmTimeList expands each entry's minute and hour into "H:m" strings, cached in
 * alarmTime until notifyUpdateCrontab is set, then maps them to their next occurrence.
 * getNextAlarmTime picks the earliest, and setNextAlarm hands it to AlarmManager. One instance is
 * shared, and getInstance rebinds its context each call.
 */
package net.ralnetor.logic.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ralnetor.utils.LogUtils;

public class AlarmTimeSetting {
	private String[] alarmTime = null;
	public final static String ACTION = "net.ralnetor.alarm.action";
	private final static String TAG = "AlarmTimeSetting";
	private final static AlarmTimeSetting instance = new AlarmTimeSetting();

	private Context mContext;

	private AlarmTimeSetting() {
	}

	public static AlarmTimeSetting getInstance(Context context) {
		instance.mContext = context;
		return instance;
	}

	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	/**
	 * The value is 86,400,000 ms, which fits in an int, so the product does not overflow.
	 */
	private final long ONE_DAY_TIME= 24*60*60*1000;

	public void setNextAlarm(long next) {
		// Zero means no schedule was found, so no alarm is set.
		if (next == 0) {
			LogUtils.e(TAG, "set next alarm failure ! ");
			return;
		}
		LogUtils.d(TAG, "setNextAlarm === " + new Date(next));
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION); 
		// The action and request code are the same every time, so FLAG_CANCEL_CURRENT plus cancel
		// replace any earlier alarm and leave a single pending one.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		am.set(AlarmManager.RTC_WAKEUP, next, sender);
	}

	public long getNextAlarmTime(long currentTime) {
		// Returns 0 when no time is known, which callers treat as no schedule.
		long nextTime = 0;
		List<Long> keys = getAlarmTimeList(currentTime);
		if(!keys.isEmpty()){
			nextTime = keys.get(0);
			Long first = keys.get(0)-currentTime;
			for (int i = 1; i < keys.size(); i++) {
				Long temp = keys.get(i);
				Long val = temp - currentTime;
				// Every time lies after currentTime, so the smallest offset is the earliest time;
				// strict less-than keeps the first of equal times.
				if (val < first) {
					first = val;
					nextTime = temp;
				}
			}
		}
		if(LogUtils.D){LogUtils.d(TAG,"Next alarm time : "+nextTime+","+new Date(nextTime));}
		return nextTime;
	}

	public long getNextAlarmTime() {
		return getNextAlarmTime(System.currentTimeMillis());
	}
	
	
	private Long getTime(String h_m) {
		Long time = null;
		try {
			Calendar calendar = Calendar.getInstance();
			// Only the hour and minute come from the string and the date stays today, so the
			// result can be in the past.
			Date date = format.parse(h_m);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
			calendar.set(Calendar.MINUTE, date.getMinutes());
			time = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	private List<Long> timeList;
	public List<Long> getAlarmTimeList(long currentTime){
		if(timeList==null || PushCrontabManager.notifyUpdateCrontab){
			Set<String> pushTimeList = new HashSet<String>();
			try{
				// The flag is cleared before reading, so an update flagged during the rebuild
				// causes another rebuild on the next call.
				PushCrontabManager.notifyUpdateCrontab = false;
				Collection<CrontabConf> data = PushCrontabManager.getCrontabList(mContext).values();
				CrontabConf[] list = new CrontabConf[data.size()];
				list = data.toArray(list);
				if(LogUtils.D){LogUtils.d(TAG,Arrays.toString(list));}
				for (CrontabConf conf : list) {
					// Only the minute and hour fields are read here; day, month and week are not
					// applied.
					String m = conf.getMinute();
					String h = conf.getHour();
					String m_end = null;
					int index = m.indexOf("-");
					// A minute range "a-b" adds just the two endpoints. For example, "10-20" gives
					// :10 and :20, not the minutes between.
					if(index!=-1){//合并minute数据。
						m_end = m.substring(index+1);
						m = m.substring(0, index);
					}
					index = h.indexOf("-");
					if(index!=-1){//合并hour数据。
						// A non-numeric bound throws here; the exception is caught below and stops
						// all remaining entries.
						int h_start = Integer.parseInt(h.substring(0, index));
						int h_end = Integer.parseInt(h.substring(index+1));
						// The hour range is inclusive. For example, "9-10" with minute "*" makes
						// 120 strings.
						if(m.equals(CrontabConf.ALL_SIGN)){
							for (int i = h_start; i <= h_end; i++) {
								for (int j = 0; j < 60; j++) {
									pushTimeList.add(i + ":" + j);
								}
							}
						}else{
							for (int i = h_start; i <= h_end; i++) {
								pushTimeList.add(i + ":" + m);	
								if(m_end!=null){
									pushTimeList.add(i + ":" + m_end);
								}
							}
						}
					}else{
						if(h.equals(CrontabConf.ALL_SIGN)){
							if(m.equals(CrontabConf.ALL_SIGN)){
								for (int i = 0; i < 24; i++) {
									for (int j = 0; j < 60; j++) {
										pushTimeList.add(i + ":" + j);
									}
								}
							} else{
								for (int i = 0; i < 24; i++) {
									pushTimeList.add(i + ":" + m);
									if(m_end!=null){
										pushTimeList.add(i + ":" + m_end);
									}
								}
							} 
						}else{
							if(m.equals(CrontabConf.ALL_SIGN)){
								for (int j = 0; j < 60; j++) {
									pushTimeList.add(h + ":" + j);
								}
							}else{
								pushTimeList.add(h + ":" + m);
								if(m_end!=null){
									pushTimeList.add(h + ":" + m_end);
								}
							}
						}
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
				LogUtils.e(TAG, e.getMessage());
			}
			// If nothing was produced, alarmTime keeps its previous contents.
			if(pushTimeList.size()>0){
				alarmTime = new String[pushTimeList.size()];
				pushTimeList.toArray(alarmTime);
				if(LogUtils.D){LogUtils.d(TAG,Arrays.toString(alarmTime));}
			}
		}
		// The millisecond list is rebuilt on every call, since it depends on currentTime.
		timeList = new ArrayList<Long>();
		if(alarmTime!=null){
			for (String s : alarmTime) {
				Long t = getTime(s);
				if(t!=null){
					// Times at or before currentTime move to the next day. For example, at 14:30,
					// "9:0" becomes tomorrow 09:00 while "15:5" stays today 15:05.
					if(t<=currentTime){
						t = t+ONE_DAY_TIME;
					}
					timeList.add(t);
				}
			}
		}
		return timeList;
	}

}
