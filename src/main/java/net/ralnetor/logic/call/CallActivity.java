/*
 * Shows a full-screen incoming call over the lock screen: it rings the default ringtone, vibrates,
 * animates a phone icon and waits CallUtils.WAIT_TIME for an answer. Answering plays the voice
 * file from the launching Intent while a timer counts up. Rejecting, hanging up, the voice ending
 * or a failure finishes the activity. All timed work runs as mHandler messages that reschedule
 * themselves and are cleared in onDestroy. onPause makes the final decision from mAction: no
 * action posts a missed-call notification, REJECT just finishes, and ANSWER or OFF reopens
 * MainActivity with the call extras and the action value.
 */
package net.ralnetor.logic.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.ralnetor.MainActivity;
import net.ralnetor.logic.alarm.CustomNotification;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.R;

public class CallActivity extends Activity {

	private MediaPlayer mMediaPlayer;

	private TextView mTitleView;
	private TextView mTimeView;
	private ImageView mCallPhoneView;
	
	private ImageButton mAnswerButton;
	private ImageButton mRejectButton;
	private ImageButton mOffButton;

	private String pic;
	private String voice;
	private String name;

	/**
	 * Seconds since answering; a value of 75 is shown as 01 : 15.
	 */
	private int mSecond = 0;
	private int mAnimCount = 0;

	private String mTimeformat = "%02d : %02d";
	private int[] animList;

	private Vibrator mVibrator;

	public final static String BUNDLE_PIC_KEY = "local_pic_path";
	public final static String BUNDLE_VOICE_KEY = "local_voice_path";
	public final static String BUNDLE_NAME_KEY = "call_name";
	public final static String BUNDLE_CALL_ACTION = "call_action";
	public final static String BUNDLE_GIRL_ID = "girl_id";

	final static int WHAT_COUNTDOWN = 1;
	final static int WHAT_PHONE_ANIM = 2;
	final static int WHAT_MISSED_CALL = 3;

	final static String TAG = "CallActivity";
	
	private final int mCountDownMillis = 1000;
	
	/**
	 * Null means no outcome has been chosen yet, and onPause treats null as a missed call.
	 */
	private CallAction mAction = null;
	/**
	 * getValue is the number passed to MainActivity under BUNDLE_CALL_ACTION and reported as
	 * state by CallUtils.parseCallResultByIntent.
	 */
	enum CallAction {
		REJECT(1), ANSWER(0), OFF(2);
		
		private int v;
		private CallAction(int v) {
			this.v = v;
		}
		
		public int getValue() {
			return v;
		}
	}
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_COUNTDOWN:
				mSecond++;
				String time = String.format(mTimeformat, mSecond / 60, mSecond % 60);
				mTimeView.setText(time);
				// Reschedules itself, so the timer keeps ticking once a second until the message
				// is removed.
				mHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, mCountDownMillis);
				break;
			case WHAT_PHONE_ANIM:
				mAnimCount++;
				// Cycles through the three frames: the first tick shows animList[1], then 2, 0, 1
				// and so on.
				if (mAnimCount == animList.length) {
					mAnimCount = 0;
				}
				mCallPhoneView.setImageResource(animList[mAnimCount]);
				mHandler.sendEmptyMessageDelayed(WHAT_PHONE_ANIM, 500);
				break;
			case WHAT_MISSED_CALL:
				pushMissedCallAndFinish();
			}
		}
	};

	void pushMissedCallAndFinish() {
		// Setting REJECT first makes the onPause that follows finish take the REJECT branch, so
		// the notification is not posted twice and MainActivity is not opened.
		if (mAction == null)
			mAction = CallAction.REJECT;
		pushNotification("\u672a\u63a5\u6765\u7535",
				mTitleView.getText() + " \u6765\u8fc7\u7535\u8bdd\uff0c\u70b9\u51fb\u6536\u542c\u7559\u8a00\u3002",
				name, pic, voice);
		finish();
	}
	
	void pushNotification(final String title, final String message, String name, String pic, String voice) {
		CustomNotification.push(this, title, message, CallActivity.class, pic, getIntent().getExtras());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// These flags turn the screen on, keep it on and dismiss a non-secure keyguard, so the
		// call can be seen on a locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Frame, layout and view ids are looked up by resource name through R.get(this) at
		// runtime.
		animList = new int[] {
				R.get(this).drawable("ralnetor_call_3"),
				R.get(this).drawable("ralnetor_call_1"),
				R.get(this).drawable("ralnetor_call_2")
			};
		setContentView(R.get(this).layout("ralnetor_activity_call"));

		mCallPhoneView = (ImageView) findViewById(R.get(this).id("imageView_Call"));
		mCallPhoneView.setVisibility(View.VISIBLE);

		mAnswerButton = (ImageButton) findViewById(R.get(this).id("button_answer"));
		mRejectButton = (ImageButton) findViewById(R.get(this).id("button_reject"));
		mOffButton = (ImageButton) findViewById(R.get(this).id("button_off"));

		mTimeView = (TextView) findViewById(R.get(this).id("text_time"));
		mTimeView.setVisibility(View.INVISIBLE);
		

		mTitleView = (TextView) findViewById(R.get(this).id("textView_title"));

		ImageView iconView = (ImageView) findViewById(R.get(this).id("imageView_Icon"));

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				pic = extras.getString(BUNDLE_PIC_KEY);
				voice = extras.getString(BUNDLE_VOICE_KEY);
				name = extras.getString(BUNDLE_NAME_KEY);
			}
		}
		LogUtils.d(TAG, "local_pic_path=" + pic + ",local_voice_path=" + voice + ",call_name=" + name);

		// Without a voice path there is nothing to play, so the call ends at once; REJECT keeps
		// onPause from posting a missed call.
		if (voice == null) {
			mAction = CallAction.REJECT;
			finish();
		} else {
			// Ringtone and vibration failures are only printed, so the call screen still appears
			// without them.
			try {
				mMediaPlayer = new MediaPlayer();
				Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				mMediaPlayer.setDataSource(this, alert);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				long[] pattern = { 1000, 1000, 1000, 1000 }; // delay, vibrate, pause, vibrate
				// Repeat index 2 makes the pattern loop from its pause. After the first delay and
				// vibration it alternates one-second pauses and vibrations until cancel.
				mVibrator.vibrate(pattern, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (pic != null && pic.trim().length() > 0) {
				Uri uri = Uri.fromFile(new File(pic));
				iconView.setImageURI(uri);
			}

			if (name != null) {
				mTitleView.setText(name);
			}

			// Missed-call timeout: unless the call is answered, WHAT_MISSED_CALL fires after 30
			// seconds and ends the call.
			mHandler.sendEmptyMessageDelayed(WHAT_MISSED_CALL, CallUtils.WAIT_TIME);
			
			mAnswerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// closeRing must run before mMediaPlayer is reused for the voice. Removing the
					// timeout keeps a missed call from being posted during the conversation.
					closeRing();
					mAction = CallAction.ANSWER;
					mHandler.removeMessages(WHAT_MISSED_CALL);
					mHandler.removeMessages(WHAT_PHONE_ANIM);
					
					mOffButton.setVisibility(View.VISIBLE);
					mRejectButton.setVisibility(View.INVISIBLE);
					mAnswerButton.setVisibility(View.INVISIBLE);
					mCallPhoneView.setVisibility(View.INVISIBLE);
					mTimeView.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, mCountDownMillis);

					try {
						// MediaPlayer.create returns null on failure, so start then throws and the
						// catch finishes the activity. On completion the activity finishes with
						// ANSWER, which reopens MainActivity.
						mMediaPlayer = MediaPlayer.create(CallActivity.this, Uri.fromFile(new File(voice)));
						mMediaPlayer.setLooping(false);
						mMediaPlayer.start();
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mMediaPlayer.release();
								finish();
							}
						});
						mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								LogUtils.e(TAG, "MediaPlayer voice " + voice + " error! ");
								finish();
								return true;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.e(TAG, e.getMessage());
						
						finish();
					}
				}
			});

			mRejectButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mAction = CallAction.REJECT;
					finish();
				}
			});
			
			mOffButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hanging up after answering still reopens MainActivity, with OFF's value 2.
					mAction = CallAction.OFF;
					finish();
				}
			});

			mHandler.sendEmptyMessageDelayed(WHAT_PHONE_ANIM, 500);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removing every message type keeps the handler from touching views or posting a
		// notification after the activity is gone.
		closeRing();
		mHandler.removeMessages(WHAT_MISSED_CALL);
		mHandler.removeMessages(WHAT_PHONE_ANIM);
		mHandler.removeMessages(WHAT_COUNTDOWN);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
	}
	
	/**
	 * Held only between onResume and onPause, so the screen stays on and lit while the call is in
	 * front.
	 */
	PowerManager.WakeLock wakeLock = null;
	private void acquireWakeLock() {
		if (wakeLock == null) {
			LogUtils.d(TAG, "Acquiring wake lock");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, 
					getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		LogUtils.d(TAG, "releaseWakeLock");
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	@Override
	protected void onPause() {
		// Any pause ends the call screen: pressing Home while it rings leaves mAction null and
		// posts a missed call.
		super.onPause();
		releaseWakeLock();
		if (mAction != null) {
			if (mAction != CallAction.REJECT) {
				LogUtils.d(TAG, "start Game Activity.");
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP | 
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						);
				// Forwards the original extras, including girl id and voice path, so
				// CallUtils.parseCallResultByIntent can build its result.
				intent.putExtras(getIntent().getExtras());
				intent.putExtra(BUNDLE_CALL_ACTION, mAction.getValue());
				startActivity(intent);
			}
			finish();
		} else {
			pushMissedCallAndFinish();
		}
	}

	/**
	 * Nulling the fields makes a second call a no-op; closeRing runs both on answer and in
	 * onDestroy.
	 */
	void closeRing() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
			} finally {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		if (mVibrator != null) {
			try {
				mVibrator.cancel();
				mVibrator = null;
			} catch (Exception e) {
			}
		}
	}
}
