/*
 * Immutable order record of an id, a product and an amount; nothing here checks the values.
 */
package com.galvolin.entity;

/**
 * 服务器创建的订单
 */
public class Order {

	private final String orderId;
	private final String productId;
	private final float amount;

	public Order(String orderId, String productId, float amount) {
		this.orderId = orderId;
		this.productId = productId;
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public float getAmount() {
		return amount;
	}
}
