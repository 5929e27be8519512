/*
 * Holds one push schedule entry and tests whether a moment matches it. parse builds an entry from
 * one tab-separated line, and toString writes the fields back in the same order. alarm checks a
 * time's week, month, day, hour and minute against string fields. Each field is "*", an inclusive
 * range "a-b", or a single number.
 */
package net.ralnetor.logic.alarm;

import java.util.Calendar;

import net.ralnetor.utils.LogUtils;

/**
 * 任务参数设置类。
 */
public class CrontabConf{
	private final static String TAG = "CrontabConf";
	/**
	 * The schedule fields are kept as raw strings, where "*" matches any value.
	 */
	private String day;
	private String week;
	private String month;
	private String hour;
	private String minute;
	public final static String ALL_SIGN = "*";
	/**
	 * The tag is stored and printed but not used by the matching in this class.
	 */
	private String tag;
	private int times;//要推送的次数。
	private String extras="";//附加值
	private String title="";//推送通知的标题
	private String message="";//推送通知的内容。
	private String icon="";//推送通知的图标地址。
	
	public String getIcon(){
		// A literal "null", in any case, is treated as no icon and replaced by an empty string.
		if(icon!=null && icon.equalsIgnoreCase("null")){
			icon = "";
		}
		return icon;
	}
	
	public void setIcon(String icon){
		this.icon = icon;
	}
	
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	
	public String getExtras() {
		// The getters for extras, title and message turn null into an empty string and store it.
		if(extras==null){
			extras="";
		}
		return extras;
	}
	public void setExtras(String extras) {
		this.extras = extras;
	}
	public String getTitle() {
		if(title==null){
			title="";
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		if(message==null){
			message="";
		}
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	private boolean passWeek(Calendar calendar){
		// The week field must be non-null here; parse always sets it.
		if (!week.equals(ALL_SIGN)) {
			// Calendar counts Sunday as 1, so this gives Monday 1 through Sunday 7. For example,
			// Sunday goes 1 → 0 → 7.
			int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (w == 0) {
				w = 7;
			}
			int index = week.indexOf("-");
			// A dash only counts as a range with a digit before it; a leading dash falls through
			// to the exact comparison.
			if (index > 0) {
				String s = week.substring(0, index);
				String e = week.substring(index + 1);
				// The bounds are inclusive. For example, "1-5" passes Monday through Friday and
				// fails on 6 and 7.
				if (Integer.parseInt(s) > w || Integer.parseInt(e) < w) {
					LogUtils.d(TAG, "week: " + s + " > " + w + " < " + e);
					return false;
				}
			} else {
				// The exact match compares text, so "05" never equals 5.
				if (!week.equals(String.valueOf(w))) {
					LogUtils.d(TAG, "week: " + week + "!=" + w);
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean passMonth(Calendar calendar){
		if (!month.equals(ALL_SIGN)) {
			// Calendar months are 0-based, so adding one gives 1 for January through 12 for
			// December.
			int m = calendar.get(Calendar.MONTH) + 1;
			int index = month.indexOf("-");
			if (index > 0) {
				String s = month.substring(0, index);
				String e = month.substring(index + 1);
				if (Integer.parseInt(s) > m || Integer.parseInt(e) < m) {
					LogUtils.d(TAG, "month: " + s + " > " + m + " < " + e);
					return false;
				}
			} else {
				if (!month.equals(String.valueOf(m))) {
					LogUtils.d(TAG, "month: " + month + "!=" + m);
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean passDay(Calendar calendar){
		if (!day.equals(ALL_SIGN)) {
			// DAY_OF_MONTH is already 1-based.
			int d = calendar.get(Calendar.DAY_OF_MONTH);
			int index = day.indexOf("-");
			if (index > 0) {
				String s = day.substring(0, index);
				String e = day.substring(index + 1);
				if (Integer.parseInt(s) > d || Integer.parseInt(e) < d) {
					LogUtils.d(TAG, "day: " + s + " > " + d + " < " + e);
					return false;
				}
			} else {
				if (!day.equals(String.valueOf(d))) {
					LogUtils.d(TAG, "day: " + day + "!=" + d);
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean passHour(Calendar calendar){
		if (!hour.equals(ALL_SIGN)) {
			// HOUR_OF_DAY runs 0 to 23, so "9-17" passes 09:00 through 17:59.
			int h = calendar.get(Calendar.HOUR_OF_DAY);
			int index = hour.indexOf("-");
			if (index > 0) {
				String s = hour.substring(0, index);
				String e = hour.substring(index + 1);
				if (Integer.parseInt(s) > h || Integer.parseInt(e) < h) {
					LogUtils.d(TAG, "hour: " + s + " > " + h + " < " + e);
					return false;
				}
			} else {
				if (!hour.equals(String.valueOf(h))) {
					LogUtils.d(TAG, "hour: " + hour + "!=" + h);
					return false;
				}
			}
		}
		return true;
	}

	private boolean passMinute(Calendar calendar){
		if (!minute.equals(ALL_SIGN)) {
			int m = calendar.get(Calendar.MINUTE);
			int index = minute.indexOf("-");
			if (index > 0) {
				String s = minute.substring(0, index);
				String e = minute.substring(index + 1);
				if (Integer.parseInt(s) > m || Integer.parseInt(e) < m) {
					LogUtils.d(TAG, "minute: " + s + " > " + m + " < " + e);
					return false;
				}
			} else {
				if (!minute.equals(String.valueOf(m))) {
					LogUtils.d(TAG, "minute: " + minute + "!=" + m);
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * 根据参数验证当前时间是否为推送时间。
	 */
	public boolean alarm(long currTime){
		// Uses the device's default time zone to split currTime into fields.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currTime);
		// The checks run in a fixed order and stop at the first failure, logging which field
		// failed.
		if(!passWeek(calendar)){
			LogUtils.d(TAG,"Week not pass.");
			return false;
		}

		if(!passMonth(calendar)){
			LogUtils.d(TAG,"Month not pass.");
			return false;
		}
		
		if(!passDay(calendar)){
			LogUtils.d(TAG,"Day not pass.");
			return false;
		}

		if(!passHour(calendar)){
			LogUtils.d(TAG,"Hour not pass.");
			return false;
		}

		// For example, minute "30", hour "9", week "1-5" and the rest "*" match 09:30 on weekdays.
		return passMinute(calendar);
	}
	
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// The fields are written tab-separated in the order parse reads them.
		s.append(minute).append("\t");
		s.append(hour).append("\t");
		s.append(day).append("\t");
		s.append(month).append("\t");
		s.append(week).append("\t");
		s.append(tag).append("\t");
		s.append(times).append("\t");
		s.append(getExtras()).append("\t");
		s.append(getTitle()).append("\t");
		s.append(getMessage()).append("\t");
		s.append(getIcon());
		return s.toString();
	}
	
	public static CrontabConf parse(String line){
		// Carriage returns are removed so that lines with CRLF endings split cleanly.
		String[] args = line.replace("\r", "").split("\t");
		CrontabConf conf=null;
		// Fewer than seven fields returns null; the columns are minute, hour, day, month, week,
		// tag and times.
		if(args.length>6){
			conf = new CrontabConf();
			conf.setMinute(args[0].trim());
			conf.setHour(args[1].trim());
			conf.setDay(args[2].trim());
			conf.setMonth(args[3].trim());
			conf.setWeek(args[4].trim());
			conf.setTag(args[5].trim());
			// A non-numeric times field throws NumberFormatException out of parse.
			conf.setTimes(Integer.parseInt(args[6].trim()));
			if(args.length>7){conf.setExtras(args[7].trim());}
			// Title, message and icon are kept untrimmed, unlike the earlier fields.
			if(args.length>8){conf.setTitle(args[8]);}
			if(args.length>9){conf.setMessage(args[9]);}
			if(args.length>10){conf.setIcon(args[10]);}
		}
		return conf;
	}
	
}
