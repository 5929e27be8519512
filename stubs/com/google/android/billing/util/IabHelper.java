/*
 * Stand-in for Google Play in-app billing's helper (billing service). Setup succeeds unless a test
 * sets setupSucceeds false. A purchase answers on a later pass of the main looper, as the real
 * flow does through onActivityResult: unpaid (response 1, user cancelled) unless a test sets paid,
 * which gives a purchase of the sku carrying the payload. Consumption succeeds; the inventory holds
 * the purchases in owned. As Google's helper does, it runs one async operation (purchase, query,
 * consume) at a time: starting another before the first has answered throws.
 */
package com.google.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static boolean setupSucceeds = true;
	public static boolean paid = false;
	public static final List<Purchase> owned = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private String asyncOperation;

	private void startAsync(String operation) {
		if (asyncOperation != null) throw new IllegalStateException(operation + " while " + asyncOperation + " runs");
		asyncOperation = operation;
	}

	public IabHelper(Context context, String base64PublicKey) {}

	public void enableDebugLogging(boolean enable) {}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(setupSucceeds ? new IabResult(0, "Setup successful.")
				: new IabResult(3, "Billing service unavailable on device."));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		startAsync("queryInventory");
		main.post(new Runnable() {
			public void run() {
				asyncOperation = null;
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
						new Inventory(new ArrayList<Purchase>(owned)));
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String payload) {
		startAsync("launchPurchaseFlow");
		main.post(new Runnable() {
			public void run() {
				asyncOperation = null;
				listener.onIabPurchaseFinished(paid ? new IabResult(0, "Success") : new IabResult(1, "User canceled."),
						new Purchase(sku, payload));
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		startAsync("consume");
		owned.remove(purchase);
		main.post(new Runnable() {
			public void run() {
				asyncOperation = null;
				listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		startAsync("consume");
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase p : purchases) {
			owned.remove(p);
			results.add(new IabResult(0, "Successful consume of sku " + p.getSku()));
		}
		main.post(new Runnable() {
			public void run() {
				asyncOperation = null;
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	public void dispose() {}
}
