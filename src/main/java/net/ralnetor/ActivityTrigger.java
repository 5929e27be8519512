/*
 * Base class for the feature helpers that MainActivity builds with itself as the Activity and then
 * calls from each of its lifecycle callbacks. Every hook here does nothing, so a subclass
 * overrides only the events it needs.
 */
package net.ralnetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import net.ralnetor.utils.LogUtils;

public class ActivityTrigger {
	protected Activity mContext;
	public  ActivityTrigger(Activity mActivity){
		mContext=mActivity;
	}
	public void onCreate(Bundle savedInstanceState){
		
	}
	public void onResume() {
		
	}
	public void onDestroy() {
		
	}
	public void onPause() {
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	public void onStart() {
		
	}
	public void onStop() {
		
	}
	public void onRestart() {
		
	}
	public void onNewIntent(Intent intent) {
		
	}
	
	/**
	 * Returning true tells MainActivity the back press was consumed, which stops later helpers and
	 * the default back handling; the base never consumes it.
	 */
	public boolean onBackPressed() {
		return false;
	}
	
    /**
     * Shows the toast only while LogUtils.D is set, and posts it to the UI thread so it can be
     * called from any thread.
     */
    protected void showToast(final String text) {
        if (LogUtils.D) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
