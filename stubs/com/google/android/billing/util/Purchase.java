/*
 * Stand-in for Google Play in-app billing's purchase: its original JSON names the sku, an order id
 * made here and the developer payload; the signature is the Base64 SHA-256 of that JSON.
 */
package com.google.android.billing.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String originalJson;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		try {
			originalJson = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis())
					.put("developerPayload", developerPayload).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSku() { return sku; }
	public String getDeveloperPayload() { return developerPayload; }
	public String getOriginalJson() { return originalJson; }

	public String getSignature() {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-256")
					.digest(originalJson.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
