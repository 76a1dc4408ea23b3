/*
 * Immutable payment outcome. AbstractPaymentManager fills the order and product ids only for code
 * 0 and leaves them null otherwise.
 */
package com.galvolin.event;

/**
 * 支付结果：0已支付，1取消，3失败
 */
public class PaymentEvent {

	private final int code;
	private final String orderId;
	private final String productId;

	public PaymentEvent(int code, String orderId, String productId) {
		this.code = code;
		this.orderId = orderId;
		this.productId = productId;
	}

	public int getCode() {
		return code;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}
}
