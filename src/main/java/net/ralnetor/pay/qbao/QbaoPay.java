/*
 * Pays through QbaoSdk with server-side signing. getPayInfo builds a query string, and pay posts
 * it URL-encoded as "param=" to the sign_url extra. The delegate then reads the JSON reply's
 * "data" field as the signature. It appends the signature as signCode and calls QbaoSdk.pay with
 * the callback created in onCreate. That callback maps the SDK result codes to success, failure or
 * cancel and shows a toast.
 */
package net.ralnetor.pay.qbao;

import android.app.Activity;
import android.os.Bundle;

import com.qbao.sdk.api.QbaoSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QbaoPay extends Pay {
    static final String TAG = "Pay.QbaoPay";

    public QbaoPay(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created once here and reused by pay, so onCreate must run before pay;
        // otherwise QbaoSdk.pay receives null.
        payCallback = new QbaoSdk.IPayCallback() {
            @Override
            public void onResult(int resultCode, String propId, Object object) {
                String result = "";
                // Code 1 means success, and code 2 means failure with the object's text attached.
                // Every other code counts as a cancel.
                switch (resultCode) {
                    case 1:
                        result = "购买道具：[" + propId + "] 成功！";
                        notifyCallback(STATE_SUCCESS);
                        break;
                    case 2:
                        result = "购买道具：[" + propId + "] 失败！" + object.toString();
                        notifyCallback(STATE_FAILURE);
                        break;
                    default:
                        result = "购买道具：[" + propId + "] 取消！";
                        notifyCallback(STATE_CANCEL);
                        break;
                }
                showToast(result);

            }
        };
    }

    @Override
    public void pay(PayInfo payInfo) {
        super.pay(payInfo);
        try {
            // The string is final so the delegate can append the signature to it later.
            final String str = getPayInfo();
            LogUtils.d(TAG, "signParam=" + str);
            ReqTask task = new ReqTask(new ReqTask.Delegate() {
                @Override
                public void execute(String data) {
                    LogUtils.d(TAG, "签名结果： " + data);
                    // A null or empty reply from the signing server ends the payment as a failure.
                    if (data == null || data.length() == 0) {
                        notifyCallback(STATE_FAILURE);
                        return;
                    }
                    String signResult;
                    try {
                        JSONObject result = new JSONObject(data);
                        // A missing "data" key yields null, which is treated as a failed signing.
                        signResult = result.optString("data", null);
                        if (signResult == null) {
                            notifyCallback(STATE_FAILURE);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyCallback(STATE_FAILURE);
                        return;
                    }
                    // The signature is appended to the unencoded string, giving for example
                    // "appCode=A&orderNo=O&payCode=P&payNotifyUrl=N&signCode=S".
                    String payStr = str + "&signCode=" + signResult;
                    QbaoSdk.pay(mContext, payStr, payCallback);
                }
            }, "param=" + URLEncoder.encode(str, "UTF-8"), (String) mPayInfo.getExtraParams().get("sign_url"));
            task.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            notifyCallback(STATE_FAILURE);
        }
    }

    /**
     * Set in onCreate and read on each payment.
     */
    QbaoSdk.IPayCallback payCallback = null;

    private String getPayInfo() throws UnsupportedEncodingException {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("appCode=");
        sBuilder.append(mConfig.appId);
        sBuilder.append("&orderNo=");
        sBuilder.append(mPayInfo.getOrderId());
        sBuilder.append("&payCode=");
        sBuilder.append(mPayInfo.getPlatformId());
        sBuilder.append("&payNotifyUrl=");
        // The notify URL is encoded so its own & and = cannot split this query. Because pay
        // encodes the whole string again, ':' first becomes %3A and then %253A in the posted body.
        sBuilder.append(URLEncoder.encode((String) mPayInfo.getExtraParams().get("notify_url"), "UTF-8"));
        return new String(sBuilder);
    }
}
