/*
 * Base for channel payment managers. pay only forwards to the channel's doPay, and the channel
 * reports the outcome through the notify methods. Each of them dispatches a PaymentEvent with code
 * 0, 1 or 3. Only success carries the order and product ids; cancel and failure carry nulls.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.manager.PaymentManager;

/**
 * 支付管理员的基类，渠道实现doPay
 */
public abstract class AbstractPaymentManager implements PaymentManager {

	@Override
	public void pay(PaymentRequest request) {
		doPay(request);
	}

	protected abstract void doPay(PaymentRequest request);

	protected void notifyPaySuccess(String orderId, String productId) {
		dispatch(new PaymentEvent(0, orderId, productId));
	}

	protected void notifyCancelPay() {
		dispatch(new PaymentEvent(1, null, null));
	}

	protected void notifyPayFailed() {
		dispatch(new PaymentEvent(3, null, null));
	}

	private void dispatch(PaymentEvent event) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(event);
	}
}
