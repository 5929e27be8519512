/*
 * Connects the Pay framework to Google Play in-app billing through IabHelper, and reports each
 * paid order to a server. onCreate builds the helper and replays server notifications that failed
 * earlier. pay launches the purchase flow, setting the helper up first when needed, and
 * onActivityResult hands the result back to the helper. MyListener consumes each successful
 * purchase and then calls notifyCallback, which posts the purchase JSON and signature to the
 * order's server URL on a background thread. Each order's server URL and price, plus a
 * tab-separated queue of unsent posts, are kept in Prefs so they survive restarts.
 */
package net.ralnetor.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.billing.util.IabHelper;
import com.google.android.billing.util.IabResult;
import com.google.android.billing.util.Inventory;
import com.google.android.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.HttpUtils;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;
import net.ralnetor.utils.R;

public class GooglePay extends Pay {
	static final String TAG = "GooglePay";
	/**
	 * Request code given to launchPurchaseFlow; handleActivityResult only acts on results carrying
	 * this code.
	 */
	static final int RC_REQUEST= 10001;
	private IabHelper mHelper;
	/**
	 * Path appended to the order's server base URL for every post, both the first attempt and
	 * replays.
	 */
	static final String URL="servlet/googlepay";
	public Handler mHandler;
	private  MyListener myListener;
	
	String pk="mrEHdKXI9j4TE81lnExug3AkwY1H3B1TMgunNJdUk+jxLpNL7Z4OHcN3zq6D55CsURarAy5bTnwyRtgufE28rhk5FzJY7gjvcQNcyc30RU1gDvQm+GXHX5rc/0nDFRbuCHuB1TeWPBQbkD3B1zZ5AhwB5+91CiUzLjMuS9QWGDSW8+zh8T5dnLzBsCg9PxiY0X1nhL091Hj/UdCQcSSVSOkDYtOM0hgvkpFPhYrbXjgYGISQ1EFfhhXGBSXv5IZci56hldzyqSJ4b/HkUUauEWBFFqOo4cXkiEY79s6VumFO3tMKeOktskVKZrY+KS1BmaCOf2f7HRNb0qiso1T+3Q==";
	String ex="AQAB";
	
	public GooglePay(Activity mActivity){
		super(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		priceCurrency ="USD";
		// Created before init and the replay, because complain posts every toast through this
		// handler.
		mHandler = new MyHandler();
		myListener = new MyListener();
		// With false, a setup failure here stays silent; only a later pay call reports it to the
		// user.
		init(false);
		processConnectServerFailOrder();
		LogUtils.d(TAG, "onCreate finish");
	}

	

	/**
	 * Builds the helper only once. If setup fails, mHelper goes back to null so the next pay
	 * retries setup. If setup succeeds and isPaying is set, the pay call that triggered setup is
	 * resumed with mPayInfo. Otherwise inventory is queried so that purchases still owned from
	 * earlier sessions get consumed. The helper runs one async operation at a time, so the two
	 * are never started together.
	 */
	private void init(final boolean isPaying) {
		if(mHelper==null){
			LogUtils.d(TAG,"init");
			mHelper = new IabHelper(mContext, mConfig.appKey);
			mHelper.enableDebugLogging(LogUtils.D);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					LogUtils.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						mHelper = null;
						// Oh noes, there was a problem.
						if(isPaying){
							complain(mContext.getText(R.get(mContext).string("no_google_pay")).toString());
							notifyCallback(STATE_CANCEL, null);
						}
					}else{
						LogUtils.d(TAG, "Setup successful. Querying inventory.");
						if(isPaying)
							pay(mPayInfo);
						else
							mHelper.queryInventoryAsync(myListener);
					}
					
				}
			});
		}
	}
	
	@Override
	public void pay(PayInfo payInfo) {
		super.pay(payInfo);
		// A null helper means setup has not finished or has failed; init(true) calls pay again
		// once setup succeeds.
		if(mHelper!=null){
			LogUtils.d(TAG, payInfo.getOrderId()+","+payInfo.getCpoint());
			try{
				mHelper.launchPurchaseFlow(mContext, payInfo.getCpoint(), RC_REQUEST,
						myListener, payInfo.getOrderId());
				// Stored under the order id so that notifyCallback and the startup replay can find
				// the URL and price later, even after a restart. The order id comes back as the
				// purchase's developer payload.
				setOrderServerUrl(payInfo.getOrderId(),getMyServerUrl());
				setOrderPrice(payInfo.getOrderId(),payInfo.getPrice());
			}catch(Exception e){
				complain(mContext.getText(R.get(mContext).string("no_google_pay")).toString());
				LogUtils.e(TAG,e.toString());
				notifyCallback(STATE_CANCEL,null);
			}
		}else{
			init(true);
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mHelper!=null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * One shared instance receives the purchase, consume, batch-consume and inventory callbacks
	 * from the helper.
	 */
	public class MyListener implements 
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnConsumeFinishedListener,
		IabHelper.OnConsumeMultiFinishedListener,
		IabHelper.QueryInventoryFinishedListener{
		
		@Override
		// Callback for when a purchase is finished
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			LogUtils.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			String sku = null;
			// mPayInfo can be null when no pay ran in this instance, so it is rebuilt from the
			// payload for notifyCallback to find the order.
			if (result.isFailure()) {
				if (mPayInfo == null) {
					mPayInfo = new PayInfo();
					mPayInfo.setOrderId(purchase.getDeveloperPayload());
				}
				switch (result.getResponse()) {
				// Response code 1 maps to -2, the same action used when billing is unavailable;
				// every other failure maps to 0.
				case 1:
					notifyCallback(STATE_CANCEL, null);
					break;
				default:
					notifyCallback(STATE_FAILURE, null);
					break;
				}
				LogUtils.e(TAG,"Purchase failure.");
				return;
			}else {
				// The purchase is consumed straight away so the same item can be bought again. The
				// server is only told after consumption, in onConsumeFinished.
				LogUtils.d(TAG, "Purchase successful. sku:"+sku+",type:"+purchase.getOriginalJson());
				//这是消耗性商品
				mHelper.consumeAsync(purchase, this);
			}
		}
		@Override
		// Called when consumption is complete
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			LogUtils.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			if (mPayInfo == null) {
				mPayInfo = new PayInfo();
				mPayInfo.setOrderId(purchase.getDeveloperPayload());
			}
			// Only a successful consume passes action 1 with the purchase, which makes
			// notifyCallback post it to the server.
			if(result.isSuccess()){
				notifyCallback(STATE_SUCCESS,purchase);
				LogUtils.d(TAG, "Consumption successful. Provisioning.");
			}else{
				// handle error
				notifyCallback(STATE_FAILURE,purchase);
				LogUtils.e(TAG, "Error while consuming: " + result);
			}
			LogUtils.d(TAG, "End consumption flow.");
		}
		
		
		public void onConsumeMultiFinished(List<Purchase> purchases,
		        List<IabResult> results) {
			LogUtils.d(TAG, "OnConsumeMultiFinishedListener. Consumption finished.");
			IabResult result;
			// results and purchases are read by the same index. A fresh PayInfo is built for each
			// purchase because notifyCallback takes the order from mPayInfo. notifyCallback
			// keeps that PayInfo before starting its thread, so the next iteration replacing
			// mPayInfo does not affect it.
			for(int i=0;i<results.size();i++){
				result = results.get(i);
				mPayInfo = new PayInfo();
				if(result.isSuccess()){
					mPayInfo.setOrderId(purchases.get(i).getDeveloperPayload());
					notifyCallback(STATE_SUCCESS,purchases.get(i));
					LogUtils.d(TAG, "Consumption successful. Provisioning.");
				}else{
					mPayInfo.setOrderId(purchases.get(i).getDeveloperPayload());
					// handle error
					notifyCallback(STATE_FAILURE,purchases.get(i));
					LogUtils.e(TAG, "Error while consuming: " + result);
				}
			}
		}


		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			LogUtils.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			LogUtils.d(TAG, "Query inventory was successful.");

			// Purchases still owned from earlier sessions are consumed in one batch, and the
			// results arrive in onConsumeMultiFinished.
			List<Purchase> allPurchase = inventory.getAllPurchases();
			if (allPurchase.size() > 0) {
				mHelper.consumeAsync(allPurchase, this);
			} 
		}
		
	}


	/**
	 * 支付完成后通知服务器失败时，把订单数据存入preference，
	 * 下次启动时会再次通知服务器，服务器有返回后删除该订单数据
	 * @param data
	 */
	private synchronized void addConnectServerFailOrder(String data){
		List<String> list = getConnectServerFailOrder();
		list.add(data);
		writePref(list);
	}
	
	/**
	 * Joins the entries with tabs, so ["a","b"] is stored as "a\tb". An empty list deletes the key
	 * instead, which makes the reader return an empty list.
	 */
	private void writePref(List<String> failOrder){
		if(failOrder.size()>0){
			StringBuffer sb = new StringBuffer();
			sb.append(failOrder.get(0));
			for(int i=1;i<failOrder.size();i++){
				sb.append("\t").append(failOrder.get(i));
			}
			LogUtils.d(TAG, sb.toString());
			Prefs.getPrefs(mContext).setString("CONNECT_SERVER_FAIL_ORDERLIST", sb.toString());
		}else{
			Prefs.getPrefs(mContext).delete("CONNECT_SERVER_FAIL_ORDERLIST");
		}
	}
	
	/**
	 * Removes only the first equal entry, and rewrites Prefs only when a match was found.
	 */
	private synchronized void removeConnectServerFailOrder(String data){
		List<String> list = getConnectServerFailOrder();
		for(int i=0;i<list.size();i++){
			if(list.get(i).equals(data)){
				list.remove(i);
				writePref(list);
				break;
			}
		}
	}
	
	/**
	 * 取得连接服务器失败、待发送的订单列表
	 */
	private List<String> getConnectServerFailOrder(){
		List<String> list = new ArrayList<String>();
		String orders = Prefs.getPrefs(mContext).getString("CONNECT_SERVER_FAIL_ORDERLIST", null);
		LogUtils.d(TAG, orders);
		if(orders!=null){
			//输入数据使用制表符隔开
			String[] orderList = orders.split("\t");
			for(String order:orderList){
				if(order.trim().length()>0)
				list.add(order.trim());
			}
			return list;
		}else{
			return list;
		}
	}
	
	private void setOrderServerUrl(String orderId,String serverUrl){
		Prefs.getPrefs(mContext).setString("order_server_url_"+orderId, serverUrl);
	}
	
	private void setOrderPrice(String orderId,int price){
		Prefs.getPrefs(mContext).setInt("order_price_"+orderId, price);
	}
	
	/**
	 * Returns 0 when no price was stored for the order.
	 */
	private int getOrderPrice(String orderId){
		return Prefs.getPrefs(mContext).getInt("order_price_"+orderId, 0);
	}
	
	private String getOrderServerUrl(String orderId,String defaultUrl){
		String url = Prefs.getPrefs(mContext).getString("order_server_url_"+orderId, null);
		if(url==null){
			LogUtils.e(TAG,"getOrderServerUrl is null."+orderId);
			url = defaultUrl;
		}
		return url;
	}
	
	private void removeOrderData(String orderId){
		Prefs.getPrefs(mContext).delete("order_server_url_"+orderId);
		Prefs.getPrefs(mContext).delete("order_price_"+orderId);
	}
	
	/**
	 * Handles only the first queued post. The order id is found by text search: the key
	 * "developerPayload", then the next two quote marks. For example, with
	 * ..."developerPayload":"A1"..., openQuote is the quote before A1, closeQuote is the quote
	 * after it, and the order id is "A1". Any reply removes the entry and starts the next one, so
	 * the queue drains one post at a time. A null reply keeps the entry for the next startup.
	 */
	private void processConnectServerFailOrder(){
		List<String> list = getConnectServerFailOrder();
		if(list.size()>0){
			final String data = list.get(0);
			LogUtils.d(TAG, "process order:"+data);
			String idKey="\"developerPayload\"";
			int keyIndex=0;
			int openQuote=0;
			int closeQuote=0;
			keyIndex = data.indexOf(idKey);
			if(keyIndex!=-1){
				openQuote = data.indexOf("\"", keyIndex+idKey.length());
				if(openQuote!=-1)
					closeQuote = data.indexOf("\"", openQuote+1);
			}
			// An entry with no order id can never be matched to stored order data, so it is
			// dropped rather than retried forever.
			if(keyIndex==-1||openQuote==-1||closeQuote==-1){
				LogUtils.e(TAG, data+" not found orderId.");
				//无订单信息，就移除该笔订单
				removeConnectServerFailOrder(data);
				return;
			}
			
			final String orderId = data.substring(openQuote+1,closeQuote);
			final String serverUrl  = getOrderServerUrl(orderId,getMyServerUrl());
			complain(mContext.getString(R.get(mContext).string("handle_fail_order")));
			
			new Thread(new Runnable(){
				@Override
				public void run() {
					byte[] b = data.getBytes();
					String result = HttpUtils.post(serverUrl + URL, b, 3);
					LogUtils.d(TAG, result);
					if (result != null) {
						int price = getOrderPrice(orderId);
						removeOrderData(orderId);
						removeConnectServerFailOrder(data);
						// Called on this worker thread, which starts another thread for the next
						// entry.
						processConnectServerFailOrder();
						if (result.equals("SUCCESS")) {
							complain(mContext.getString(R.get(mContext).string(
									"gj_recharge_success")));
							// No Purchase object exists during a replay, so Pay's notifyCallback
							// reports success for a PayInfo built from the order id.
							PayInfo info = new PayInfo();
							info.setOrderId(orderId);
							info.setPrice(price);
							notifyCallback(info, STATE_SUCCESS);
						} else {
							complain(mContext.getString(R.get(mContext).string(
									"gj_recharge_failure")));
						}
					} else {
						complain(mContext.getString(R.get(mContext).string(
								"handle_fail_order_failure")));
					}
				}
				
			}).start();
		}
	}

	public static class MyHandler extends Handler{
		
	}

	/**
	 * Needs mPayInfo to be set. The order, its id and URL are captured before any thread starts.
	 * Action 1 with a purchase posts json, sig and pack. A "SUCCESS" reply reports 1 and clears the order
	 * data. A null reply queues the post body for replay and keeps the order data, so the replay
	 * can still find the URL. Any other reply clears the order data. Both of these last two cases
	 * report 0. Every other action is forwarded unchanged.
	 */
	public void notifyCallback(int action,final Purchase p) {
		if(mPayInfo==null){
			LogUtils.e(TAG, "notifyCallback ======= mPayInfo is null.");
			return;
		}
		final String orderId = mPayInfo.getOrderId();
    	final String serverUrl = getOrderServerUrl(orderId,getMyServerUrl());
    	//获取真实价格
    	if(mPayInfo.getPrice()==0){
    		mPayInfo.setPrice(getOrderPrice(orderId));
    	}
    	final PayInfo info = mPayInfo;
		LogUtils.d(TAG, "Notify callback ("+action+")");
    	switch (action) {
		case STATE_SUCCESS:
			if(p!=null){
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                    	String data = "json="+p.getOriginalJson()+
                    			"&sig="+p.getSignature()+"&pack="+mContext.getPackageName();
                    	byte[] b = data.getBytes();
                    	String result=HttpUtils.post(serverUrl + URL,b,5);
                    	LogUtils.d(TAG, result);
	                    if(result!=null&&result.equals("SUCCESS")){
	                    	// Reported for this thread's own order, which mPayInfo may no longer
	                    	// hold.
	                    	notifyCallback(info, STATE_SUCCESS);
	                    	removeOrderData(orderId);
	                    }else{
	                    	if(result==null){
	                    		LogUtils.d(TAG, "服务器连接失败，存储订单");
	                    		// The exact body that was posted is queued, so the replay resends
	                    		// the same bytes.
	                    		addConnectServerFailOrder(data);
	                    	}else{
	                    		//服务器返回错误，当订单入库了
	                    		removeOrderData(orderId);
	                    	}
	                    	notifyCallback(info, STATE_FAILURE);
	                    }
                    }
                }).start();
			}else{
				super.notifyCallback(action);
			}
			break;

		default:
			super.notifyCallback(action);
			break;
		}
	}

	/**
	 * Hands a worker thread's result to Pay's notifyCallback with the thread's own order. Pay reads
	 * mPayInfo and then clears it, so one thread at a time sets and reports it.
	 */
	private synchronized void notifyCallback(PayInfo info, int code) {
		mPayInfo = info;
		super.notifyCallback(code);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler = null;
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	/**
	 * Called from billing callbacks and from the worker threads above. The handler runs the toast
	 * on the thread that created it in onCreate; after onDestroy there is none, and no toast.
	 */
	void complain(final String message) {
		Handler handler = mHandler;
		if (handler == null) return;
		handler.post(new Runnable() { // 只有应用的主线程才可以更新UI, 所以用Post
					public void run() {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
								.show();
					}
				});
	}
	
	
}
