/*
 * Builds an "order" request from a PaymentRequest. On a successful reply it caches an Order under
 * the server's order id and then gives that id to the subclass. On failure it passes the code and
 * message straight on.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.UserSession;
import com.galvolin.entity.Order;
import com.galvolin.manager.PaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 在服务器创建订单（"order"），创建的订单存入控制器的订单缓存
 */
public abstract class CreateOrderRequest extends JsonRequest {

	private final PaymentManager.PaymentRequest request;

	public CreateOrderRequest(String tpName, PaymentManager.PaymentRequest request) {
		super("order");
		this.request = request;
		// user_id is sent only when a user is logged in. With no active user the key is left out
		// entirely.
		UserSession.User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		if (user != null) {
			addParam("user_id", user.getUserId());
		}
		addParam("tp_name", tpName);
		addParam("product_id", request.getProductId());
		addParam("product_name", request.getProductName());
		addParam("product_desc", request.getProductDescription());
		addParam("amount", String.valueOf(request.getAmount()));
		// Extra entries are added last, so an extra with a standard key such as "amount" replaces
		// the value set above.
		for (Map.Entry<String, String> entry : request.getExtraMap().entrySet()) {
			addParam(entry.getKey(), entry.getValue());
		}
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		// If data or order_id is missing, these calls throw JSONException. JsonRequest turns that
		// into onFailure(-1, ...), and no order is cached.
		JSONObject data = json.getJSONObject("data");
		String orderId = data.getString("order_id");
		// The order is cached before the subclass callback, so onCreateOrderSuccess can already
		// look the order up by its id.
		GalvolinController.getInstance().putOrderToCache(
				new Order(orderId, request.getProductId(), request.getAmount()));
		onCreateOrderSuccess(orderId, data);
	}

	@Override
	protected void onFailure(int code, String msg) {
		onCreateOrderFailed(code, msg);
	}

	protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

	protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
