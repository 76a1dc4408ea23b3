/*
 * Game-facing payment contract plus the request it takes. A request fixes the product id, name,
 * description and amount at construction, and only its extra map can change later. The amount is a
 * float, for example 6f in the example game.
 */
package com.galvolin.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏使用的支付接口，结果以PaymentEvent发出
 */
public interface PaymentManager {

	void pay(PaymentRequest request);

	/**
	 * AbstractPaymentManager does not implement this, so each channel subclass must.
	 */
	void notifyActivityPayResult(int responseCode, String orderId, String productId);

	class PaymentRequest {
		private final String productId;
		private final String productName;
		private final String productDescription;
		private final float amount;
		/**
		 * Starts empty, but setExtraMap accepts any map, including null.
		 */
		private Map<String, String> extraMap = new HashMap<String, String>();

		public PaymentRequest(String productId, String productName, String productDescription, float amount) {
			this.productId = productId;
			this.productName = productName;
			this.productDescription = productDescription;
			this.amount = amount;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public float getAmount() {
			return amount;
		}

		public Map<String, String> getExtraMap() {
			return extraMap;
		}

		/**
		 * Replaces the whole map, so values put into the old map are no longer part of the
		 * request.
		 */
		public void setExtraMap(Map<String, String> extraMap) {
			this.extraMap = extraMap;
		}
	}
}
