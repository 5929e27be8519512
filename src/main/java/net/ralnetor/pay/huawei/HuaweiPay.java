/*
 * Runs a Huawei payment in two stages. pay builds the order fields, has the remote sign_url
 * service sign them through ReqTask, then hands the signed parameters to MobileSecurePayHelper.
 * The result comes back to the IPayHandler created in onCreate, which checks the response's RSA
 * signature against the PAY_PUK key before reporting success. onCreate must run before pay,
 * because the payHandler field is what gets passed to the SDK.
 */
package net.ralnetor.pay.huawei;

import android.app.Activity;
import android.os.Bundle;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gb.huawei.ReqTask;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPay extends Pay {

	final String TAG = "HuaweiPay";

	private IPayHandler payHandler;

	public HuaweiPay(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payHandler = new IPayHandler() {

			@SuppressWarnings("unused")
			@Override
			public void onFinish(Map<String, String> payResp) {
				LogUtils.d(TAG, "支付结束：payResp= " + payResp);
				LogUtils.d(TAG, "支付结束，返回码： returnCode=" + payResp.get("returnCode"));
				String pay;
				String sign, validateData;
				boolean dopay;
				// Success needs both returnCode "0" and errMsg "success"; a "0" with any other
				// errMsg is a failure.
				if ("0".equals(payResp.get("returnCode"))) {
					if ("success".equals(payResp.get("errMsg"))) {
						// returnCode stays in the checked data only when isCheckReturnCode is
						// "yes"; the flag itself is removed on both branches.
						if (payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))) {
							payResp.remove("isCheckReturnCode");
						} else {
							payResp.remove("isCheckReturnCode");
							payResp.remove("returnCode");
						}
						// sign is removed before the check string is built, so the string covers
						// only the remaining fields. For example, {returnCode=0, errMsg=success,
						// sign=S} without the flag leaves only errMsg to verify against S.
						sign = payResp.remove("sign");
						validateData = HuaweiPayUtil.getSignData(payResp);
						dopay = Rsa.doCheck(validateData, sign, mConfig.getOtherParams("PAY_PUK").toString());
						if (dopay) {// 验签成功
							pay = "支付成功！";
							notifyCallback(STATE_SUCCESS);
						} else {
							pay = "支付成功，但验签失败！";
							notifyCallback(STATE_FAILURE);
						}
						LogUtils.d(TAG, "支付结束：sign= " + sign + "，待验证字段：" + validateData + "，Rsa.doChec = " + dopay + pay);
					} else {
						LogUtils.d(TAG, "支付失败 errMsg= " + payResp.get("errMsg"));
						notifyCallback(STATE_FAILURE);
					}
				} else {
					// 30002, and any other code such as a cancel or a network error, is a failure.
					notifyCallback(STATE_FAILURE);
				}
			}
		};
	}

	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// requestId is the first 30 characters of the order id; an id shorter than 30 makes
		// substring throw here, outside the try below.
		String requestId = payInfo.getOrderId().substring(0, 30);
		// The price is divided by 100 and formatted with two decimals: 1999 gives "19.99" and 50
		// gives ".50", since "#" drops a zero integer part.
		String priceStr = new DecimalFormat("#.00").format(payInfo.getPrice() / 100f);
		// The description falls back to the product name when it is null or empty.
		String prodDesc = (payInfo.getDesc() != null && payInfo.getDesc().length() > 0) ? payInfo.getDesc() : payInfo
				.getName();
		try {
			pay(mContext, priceStr, payInfo.getName(), prodDesc, requestId, payInfo.getOrderId(), payHandler);
		} catch (Exception e) {
			e.printStackTrace();
			notifyCallback(STATE_FAILURE);
		}
	}

	public interface PayParams {
		public static final String APPLICATION_ID = "applicationID";
		public static final String AMOUNT = "amount";
		public static final String PRODUCT_DESC = "productDesc";
		public static final String PRODUCT_NAME = "productName";
		public static final String USER_NAME = "userName";
		public static final String REQUEST_ID = "requestId";
		public static final String USER_ID = "userID";
		public static final String SIGN = "sign";
		public static final String SDK_CHANNEL = "sdkChannel";
		public static final String URL_VER = "urlver";
		public static final String NOTIFY_URL = "notifyUrl";
		public static final String SERVICE_CATALOG = "serviceCatalog";
		public static final String EXT_RESERVED = "extReserved";
		public static final String SHOW_LOG = "showLog";
		public static final String SCREENT_ORIENT = "screentOrient";
	}

	/**
	 * The unsigned map holds only the six fields sent to the remote signer. The later request adds
	 * display and reserved fields that the returned signature does not cover.
	 */
	void pay(final Activity activity, final String price, final String productName, final String productDesc,
			final String requestId, final String orderId, final IPayHandler payHandler) throws Exception {
		final String appId = mConfig.appId;
		final String payId = mConfig.getOtherParams("PAY_ID").toString();
		LogUtils.d(TAG, "PAY_ID:" + payId);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(PayParams.USER_ID, payId);
		paramsMap.put(PayParams.APPLICATION_ID, appId);
		paramsMap.put(PayParams.AMOUNT, price);
		paramsMap.put(PayParams.PRODUCT_NAME, productName);
		paramsMap.put(PayParams.PRODUCT_DESC, productDesc);
		paramsMap.put(PayParams.REQUEST_ID, requestId);
		String noSign = HuaweiPayUtil.getSignData(paramsMap);
		LogUtils.d(TAG, "签名参数noSign：" + noSign);
		Map<String, String> payParams = new HashMap<String, String>();
		// The sign data is URL-encoded as UTF-8 and sent as the single "param" field to the
		// sign_url service.
		payParams.put("param", URLEncoder.encode(noSign, "UTF-8"));
		ReqTask reqTask = new ReqTask(new ReqTask.Delegate() {
			@Override
			public void execute(String response) {
				LogUtils.d(TAG, "签名结果： " + response);
				String sign = null;
				// A null or empty response, a body that is not JSON, or JSON without a "data"
				// field all end in failure. A JSONException only leaves sign null, which the next
				// check catches.
				if (response != null && response.length() != 0) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						sign = jsonObject.optString("data", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (sign == null) {
						notifyCallback(STATE_FAILURE);
						return;
					}
					// Amount, productName, requestId, productDesc, applicationID and userID carry
					// the same values as in the map that was signed.
					Map<String, Object> params = new HashMap<String, Object>();
					params.put(PayParams.AMOUNT, price);
					params.put(PayParams.PRODUCT_NAME, productName);
					params.put(PayParams.REQUEST_ID, requestId);
					params.put(PayParams.PRODUCT_DESC, productDesc);
					params.put(PayParams.USER_NAME, "示例工作室");
					params.put(PayParams.APPLICATION_ID, appId);
					params.put(PayParams.USER_ID, payId);
					params.put(PayParams.SIGN, sign);
					params.put(PayParams.SERVICE_CATALOG, "X6");
					params.put(PayParams.SHOW_LOG, LogUtils.D);
					params.put(PayParams.SCREENT_ORIENT, 1);
					// extReserved carries the full order id, while requestId holds only its
					// 30-character prefix.
					params.put(PayParams.EXT_RESERVED, orderId);
					LogUtils.d("startPay", "支付请求参数 : " + params.toString());
					IHuaweiPay mMobileSecurePayHelper = new MobileSecurePayHelper();
					mMobileSecurePayHelper.startPay(activity, params, payHandler);
				} else {
					notifyCallback(STATE_FAILURE);
				}
			}
		}, payParams, mConfig.getOtherParams("sign_url").toString());
		reqTask.execute();
	}
}
