/*
 * Receiver that wakes AlarmService. The alarm action set by AlarmTimeSetting is passed on so the
 * service pushes, and any other broadcast only starts the service so it re-arms its schedule.
 */
package net.ralnetor.logic.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.ralnetor.utils.LogUtils;

public class AlarmReceiver extends BroadcastReceiver{
	
	public final String TAG = "AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d(TAG, "Alarm Receiver === "+intent.getAction());
		if(intent.getAction().equals(AlarmTimeSetting.ACTION)){
			if(LogUtils.D){
				// The toast appears only when debug logging is on.
				Toast.makeText(context, "Push message.", Toast.LENGTH_LONG).show();
			}
			Intent intents = new Intent(context, AlarmService.class);
			intents.setAction(AlarmTimeSetting.ACTION);
			context.startService(intents);
		}else{
			Intent intents = new Intent(context, AlarmService.class);
			context.startService(intents);
		}
	}

}
