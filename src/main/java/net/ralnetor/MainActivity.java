/*
 * Unity host activity that fans each lifecycle event out to a fixed array of feature helpers and
 * shows a splash image over the Unity view just after launch. onCreate sets debug logging from
 * manifest meta-data, queues a show-loading message, initialises Unity3dInterface, and then builds
 * the helpers and calls their onCreate. Later callbacks loop over the same array in the fixed
 * order that InitActivityTrigger sets. The splash is shown and hidden through MyHandler messages:
 * the hide comes three seconds after the show, or at once if the image can't be opened. Each
 * onResume also passes the current intent to the call and push-click parsers.
 */
package net.ralnetor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import net.ralnetor.ad.interstitial.Interstitial;
import net.ralnetor.analytics.Analytics;
import net.ralnetor.fb.Feedback;
import net.ralnetor.logic.alarm.PushCrontabManager;
import net.ralnetor.logic.call.CallUtils;
import net.ralnetor.login.Login;
import net.ralnetor.pay.Pay;
import net.ralnetor.push.Push;
import net.ralnetor.share.Share;
import net.ralnetor.social.Social;
import net.ralnetor.unity3d.Unity3dInterface;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.ManifestMetaData;
import net.ralnetor.utils.R;

public class MainActivity extends UnityPlayerActivity {
    static final String TAG = "MainActivity";
    Handler mHandler = null;
    /**
     * Null until onCreate builds it, which is why the later callbacks check it. Order matters
     * because onBackPressed stops at the first helper that consumes the event.
     */
    private ActivityTrigger[] triggers;


    /**
     * The size is fixed at 8, so adding a helper means growing the array along with the indexes,
     * or the store throws ArrayIndexOutOfBoundsException.
     */
    private void InitActivityTrigger() {
        triggers = new ActivityTrigger[8];
        triggers[0] = Analytics.getInstance(this);
        triggers[1] = Feedback.getInstance(this);
        triggers[2] = Share.getInstance(this);
        triggers[3] = Pay.getInstance(this);
        triggers[4] = Push.getInstance(this);
        triggers[5] = Social.getInstance(this);
        triggers[6] = Interstitial.getInstance(this);
        triggers[7] = Login.getInstance(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i("MainActivity", "onCreate0:" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        LogUtils.i("MainActivity", "UnityPlayerActivity execute success!");
        LogUtils.i("MainActivity", "onCreate1:" + System.currentTimeMillis());
        // Keeps the screen from dimming or locking while this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before the later log calls so that LogUtils.D already holds the right value for
        // them and for showToast.
        setDebugMode();

        LogUtils.d("MainActivity", "onCreate2:" + System.currentTimeMillis());
        // Created on the main thread without a Looper argument, so its messages run on the main
        // looper.
        mHandler = new MyHandler(this);
        // Queued instead of called directly, so showLoading runs on a later pass of the main
        // looper, after onCreate has returned.
        mHandler.sendEmptyMessage(WHAT_SHOW_LOADING);
        LogUtils.d("MainActivity", "onCreate3:" + System.currentTimeMillis());
        Unity3dInterface.init(this);
        // Helpers are built only after Unity3dInterface.init, and each receives the same saved
        // state in onCreate.
        InitActivityTrigger();
        for (ActivityTrigger trigger : triggers) {
            trigger.onCreate(savedInstanceState);
        }
        LogUtils.d("MainActivity", "onCreate4:" + System.currentTimeMillis());

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onStart();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Helpers are asked in array order, and the first that returns true ends the handling.
        // Only when none consumes the press does the activity's default back behaviour run.
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                if (trigger.onBackPressed()) {
                    LogUtils.d("MainActivity", "拦截" + "onBackPressed," + trigger);
                    return;
                }
            }
        }
        LogUtils.d("MainActivity", "Activity 响应" + "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onStop();
            }
        }
    }

    protected void onResume() {
        LogUtils.d("MainActivity", "resume0:" + System.currentTimeMillis());
        super.onResume();
        LogUtils.d("MainActivity", "resume1:" + System.currentTimeMillis());

        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onResume();
            }
        }
        LogUtils.d("MainActivity", "resume2:" + System.currentTimeMillis());
        // The intent is read again on every resume. Because onNewIntent replaces it with
        // setIntent, an intent delivered to the running activity is parsed here on the next
        // resume.
        CallUtils.parseCallResultByIntent(getIntent());
        PushCrontabManager.parsePushClickByIntent(getIntent());
        LogUtils.d("MainActivity", "resume3:" + System.currentTimeMillis());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onRestart();
            }
        }
    }

    protected void onPause() {
        LogUtils.d("MainActivity", "pause0:" + System.currentTimeMillis());
        super.onPause();
        LogUtils.d("MainActivity", "pause1:" + System.currentTimeMillis());
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onPause();
            }
        }
        LogUtils.d("MainActivity", "pause2:" + System.currentTimeMillis());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                trigger.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the intent for onResume to read; the helpers' onNewIntent hooks are not
        // called from here.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("MainActivity", "destroy0:" + System.currentTimeMillis());
        // Helpers are torn down before Unity3dInterface.destroy and super.onDestroy, so they still
        // run against a live activity.
        if (triggers != null) {

            for (ActivityTrigger trigger : triggers) {
                if (trigger != null) {
                    trigger.onDestroy();
                }
            }
        }
        Unity3dInterface.destroy();
        LogUtils.d("MainActivity", "destroy1:" + System.currentTimeMillis());
        super.onDestroy();
        LogUtils.d("MainActivity", "destroy2:" + System.currentTimeMillis());
    }

    /**
     * The what codes MyHandler dispatches on; any other code is ignored.
     */
    static final int WHAT_HIDE_LOADING = 100020;
    static final int WHAT_SHOW_LOADING = 100010;

    /**
     * Static, and holding only a weak reference, so a pending delayed hide message does not keep a
     * finished activity reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        MyHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity theActivity = mActivity.get();
            // The activity may already have been collected
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case WHAT_HIDE_LOADING:
                    theActivity.hideLoading();
                    break;
                case WHAT_SHOW_LOADING:
                    theActivity.showLoading();
                    break;
            }

        }
    }

    /**
     * Any non-null value that ManifestMetaData returns for the key debug turns debug logging on,
     * whatever that value is; only null turns it off.
     */
    void setDebugMode() { //1调试模式
        Object debugValue = ManifestMetaData.get(this, "debug");
        if (debugValue != null) {
            LogUtils.D = true;
            LogUtils.d(TAG, "debug mode ! ");
        } else {
            LogUtils.D = false;
        }
    }

    private ImageView mLoadingView;

    /**
     * Does nothing when showLoading never created the view, for example when loading.png failed to
     * open. Otherwise the view is set to GONE but stays in the hierarchy, and its bitmap's pixels
     * are released.
     */
    private void hideLoading() {

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((BitmapDrawable) mLoadingView.getDrawable()).getBitmap().recycle();
            mLoadingView.destroyDrawingCache();
        }

    }

    /**
     * Plays the raw resource named loading as a full-screen video over the content, if R reports
     * an id above 0. The video hides on completion, on error or on a tap. Any exception leaves the
     * screen unchanged.
     */
    public void showloadingMp4() {
        try {
            int rawId = R.get(this).raw("loading");
            if (rawId > 0) {
                final VideoView videoView = new VideoView(this);
                // An android.resource URI built from the package name and the numeric resource id.
                String uri = "android.resource://" + getPackageName() + "/" + rawId;

                videoView.setVideoURI(Uri.parse(uri));
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVisibility(View.GONE);

                        videoView.destroyDrawingCache();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        videoView.setVisibility(View.GONE);

                        videoView.destroyDrawingCache();
                        // Returning false means the player also calls the completion listener
                        // after the error, which hides the video again.
                        return false;
                    }
                });
                videoView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        videoView.setVisibility(View.GONE);

                        videoView.destroyDrawingCache();
                    }
                });
                videoView.start();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addContentView(videoView, layoutParams);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Decodes loading.png from the assets into a full-screen ImageView added over the existing
     * content and keeps it in mLoadingView for hideLoading.
     */
    void showLoading() {
        InputStream fis = null;
        try {
            fis = this.getAssets().open("loading.png");
            Bitmap bmp = BitmapFactory.decodeStream(fis);
            mLoadingView = new ImageView(this);
            mLoadingView.setImageBitmap(bmp); //设置Bitmap
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(mLoadingView, layoutParams);
            // The hide is scheduled 3000 ms after the image is added, so the splash shows for
            // about three seconds.
            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_LOADING, 3000);

        } catch (IOException e) {
            // If the asset can't be opened, the hide message is sent at once. mLoadingView stays
            // null, so hideLoading does nothing.
            mHandler.sendEmptyMessage(WHAT_HIDE_LOADING);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }

    }

}
