/*
 * Base of the channel platforms and holder of the single live instance. init sets up the
 * controller, then builds the class named by the config's proxy through its (GalvolinRunConfig,
 * PlatformInitCompleteCallback) constructor. That constructor stores itself as the instance, lets
 * the subclass create its managers and sends the init request; after it returns, init sends the
 * open action. The init request stores the server config and opens the notice activity on the main
 * thread when a notice address comes back. Identity results and the user center go through the
 * controller's event manager and session.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.UserSession;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.event.IdentityEvent;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.JsonRequest;
import com.galvolin.ui.user.OnlineServiceActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.ContextUtil;
import com.galvolin.utils.Debug;
import com.galvolin.utils.ServerConfig;
import com.galvolin.utils.UrlUtil;
import com.galvolin.utils.VerifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道平台的基类，游戏通过它取得用户、支付与工具栏管理员
 */
public abstract class GalvolinPlatform {

	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int code);
	}

	/**
	 * Overwritten by every construction, so the most recent platform wins; null until init has
	 * built one.
	 */
	private static GalvolinPlatform instance;

	protected UserManager userManager;
	protected PaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;
	private final PlatformInitCompleteCallback initCallback;

	public GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		// Assigned before createManager and requestInit so that anything they reach through
		// getInstance already sees this object.
		instance = this;
		this.initCallback = callback;
		// Subclasses fill userManager, paymentManager and toolbarManager here; the getters return
		// whatever was set, or null.
		createManager();
		requestInit();
	}

	/**
	 * 初始化SDK：创建控制器，反射创建配置中的平台代理并发送打开事件
	 */
	public static void init(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		GalvolinController.init(config);
		try {
			// The proxy class needs a public constructor with exactly these two parameter types. A
			// missing class, a missing constructor or a constructor that throws all land in the
			// catch.
			Class.forName(config.getProxy())
					.getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class)
					.newInstance(config, callback);
		} catch (Exception e) {
			Debug.e("GalvolinPlatform", e);
			// On failure the callback gets -1 and sendOpenAction is skipped.
			callback.onPlatformInitComplete(-1);
			return;
		}
		GalvolinController.getInstance().sendOpenAction();
	}

	public static GalvolinPlatform getInstance() {
		return instance;
	}

	protected abstract void createManager();

	protected abstract void doIdentity(Activity activity);

	public UserManager getUserManager() {
		return userManager;
	}

	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	public AbstractToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	/**
	 * 请求实名认证状态，结果以IdentityEvent发出
	 */
	public void requestIdentity(Activity activity) {
		doIdentity(activity);
	}

	public void notifyIdentitySuccess(int age) {
		// Success carries code 0 and the age, while failure carries age 0 and the message.
		GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(0, age, null));
	}

	public void notifyIdentityFailed(int code, String msg) {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new IdentityEvent(code, 0, msg));
	}

	/**
	 * 为当前登录用户打开用户中心
	 */
	public void openUserCenter() {
		UserSession.User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		// Without an active session nothing is started and the game receives no event.
		if (user == null) {
			Debug.w("openUserCenter without a logged-in user");
			return;
		}
		Context context = GalvolinController.getInstance().getContext();
		Intent intent = new Intent(context, OriginalUserCenterWebActivity.class);
		intent.putExtra("userId", user.getUserId());
		intent.putExtra("loginToken", user.getLoginToken());
		// userId and loginToken are the only extras the user center gets.
		ContextUtil.startActivity(context, intent);
	}

	/**
	 * 版本检查失败（如关闭初始化公告），把结果码交给游戏的初始化回调
	 */
	public void onCheckVersionFailure(int code, String msg) {
		Debug.w("GalvolinPlatform", "check version failure " + code + " " + msg);
		// 公告的结果交出后不再持有其地址
		UrlUtil.setUrl(null);
		initCallback.onPlatformInitComplete(code);
	}

	private void requestInit() {
		new JsonRequest("init") {
			@Override
			protected void onSuccess(JSONObject json) throws JSONException {
				JSONObject data = json.getJSONObject("data");
				// The new ServerConfig object is not kept.
				new ServerConfig(data);
				// Init is flagged successful only after the data object was read; a missing data
				// object throws JSONException before this line.
				ServerConfig.setInitSuccess(true);
				String noticeUrl = data.optString("notice_url");
				if (VerifyUtil.notEmpty(noticeUrl)) {
					// The address stays in UrlUtil until onCheckVersionFailure clears it.
					UrlUtil.setUrl(noticeUrl);
					// post2MainThread moves the activity start onto the main thread, off the
					// thread that runs onSuccess.
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						@Override
						public void run() {
							Context context = GalvolinController.getInstance().getContext();
							ContextUtil.startActivity(context, new Intent(context, OnlineServiceActivity.class));
						}
					});
				}
			}

			@Override
			protected void onFailure(int code, String msg) {
				// A failed init request is only logged, and the init callback is not called from
				// here.
				Debug.w("GalvolinPlatform", "init request failed " + code + " " + msg);
			}
		}.connect();
	}
}
