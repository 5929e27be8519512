/*
 * Drives NdCommplatform through three steps: init, login, then purchase. initState records how far
 * init has got. pay hands off to init until init is done, and the init callback replays pay with
 * mPayInfo. pay then logs in if needed; a successful login re-enters pay, which then builds an
 * NdBuyInfo and calls ndUniPayAsyn. The purchase result is mapped to a toast and a state. onResume
 * starts init only from state 0, and onDestroy tears the SDK down.
 */
package net.ralnetor.pay.m91;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class M91Pay extends Pay {
    static final String TAG = "Pay.M91";

    public M91Pay(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // A failed init resets the state to 0, so the next resume retries it.
        if (initState == 0) {
            init();
        }
    }

    // 0: not initialized, 1: initialized, 2: initializing
    private int initState = 0;

    public void init() {
        // SDK debug mode is enabled only when LogUtils.D is set.
        if (LogUtils.D) NdCommplatform.getInstance().ndSetDebugMode(0);

        // Throws NumberFormatException if the configured appId is not numeric.
        int appid = Integer.parseInt(mConfig.appId);
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(mContext);
        appInfo.setAppId(appid);
        appInfo.setAppKey(mConfig.appKey);
        // While init is in progress (state 2) or finished (state 1), no second ndInit starts, and
        // the NdAppInfo built above goes unused.
        if (initState == 0) {
            initState = 2;
            NdCommplatform.getInstance().ndInit(mContext, appInfo, new OnInitCompleteListener() {
                protected void onComplete(int retCode) {
                    if (retCode == 0) {
                        initState = 1;
                        // Replays the waiting purchase. mPayInfo is null when init was triggered
                        // only by onResume.
                        if (mPayInfo != null) pay(mPayInfo);
                    } else {
                        initState = 0;
                        // Failure is reported only when a purchase was waiting.
                        if (mPayInfo != null) notifyCallback(STATE_FAILURE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NdCommplatform.getInstance().destory();
    }

    @Override
    public void pay(PayInfo payInfo) {
        super.pay(payInfo);
        if (LogUtils.D) LogUtils.d(TAG, payInfo.toDebugString());

        // The init callback pays again once the SDK is ready.
        if (initState != 1) {
            // If init is already running, init() does nothing here. The completion callback will
            // later pay with whatever mPayInfo holds at that time.
            init();
            return;
        }

        if (!NdCommplatform.getInstance().isLogined()) {
            NdCommplatform.getInstance().ndLogin(mContext, new NdMiscCallbackListener.OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code) {
                    // A nonzero login code is reported as a cancel, not a failure.
                    if (code == 0)
                        pay(mPayInfo);
                    else
                        notifyCallback(STATE_CANCEL);
                }
            });
        } else {
            NdBuyInfo buyInfo = new NdBuyInfo();
            buyInfo.setCount(1);
            buyInfo.setPayDescription(mPayInfo.getDesc());
            buyInfo.setProductId(mPayInfo.getCpoint());
            buyInfo.setProductName(mPayInfo.getName());
            // The price is divided by 100, so 600 becomes 6.0. The same value is also used as the
            // original price.
            double price = mPayInfo.getPrice() / 100.0;
            buyInfo.setProductPrice(price);
            buyInfo.setSerial(mPayInfo.getOrderId());
            buyInfo.setProductOrginalPrice(price);
            NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, mContext, new NdMiscCallbackListener.OnPayProcessListener() {
                public void finishPayProcess(int code) {
                    String tips;
                    int state = STATE_FAILURE;
                    // -18004 and -4004 count as cancel. -18003, -6004 and unknown codes count as
                    // failure, and unknown codes get the number appended to the tip. The toast is
                    // shown before listeners are notified.
                    if (code == 0) {
                        tips = "充值成功";
                        state = STATE_SUCCESS;
                    } else if (code == -18003) {
                        tips = "购买失败";
                    } else if (code == -18004) {
                        tips = "取消购买";
                        state = STATE_CANCEL;
                    } else if (code == -6004) {
                        tips = "订单已提交，充值短信已发送";
                    } else if (code == -4004) {
                        tips = "订单已提交";
                        state = STATE_CANCEL;
                    } else {
                        tips = "购买失败." + code;
                    }
                    Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();
                    notifyCallback(state);
                }
            });
        }
    }
}
