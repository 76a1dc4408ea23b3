/*
 * Logs in on the server with a third-party platform's signature, then passes the returned account
 * fields to the subclass.
 */
package com.galvolin.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 用第三方平台的登录签名在服务器登录（"tplogin"）
 */
public abstract class TPLoginRequest extends JsonRequest {

	public TPLoginRequest(String tpName, String sign, Map<String, String> extra) {
		super("tplogin");
		addParam("tp_name", tpName);
		addParam("sign", sign);
		// Extras are added after tp_name and sign, so an extra with either key replaces the value
		// set just above.
		for (Map.Entry<String, String> entry : extra.entrySet()) {
			addParam(entry.getKey(), entry.getValue());
		}
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		// user_id and login_token are required, and a missing one becomes onLoginFailed through
		// onFailure(-1, ...). display_name, tp_name and tp_uid fall back to an empty string.
		onLoginSuccess(data.getString("user_id"), data.optString("display_name"), data.getString("login_token"),
				data.optString("tp_name"), data.optString("tp_uid"));
	}

	@Override
	protected void onFailure(int code, String msg) {
		// The error code is dropped, so subclasses see only the message.
		onLoginFailed(msg);
	}

	protected abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName,
			String tpUserId);

	protected abstract void onLoginFailed(String errorMessage);
}
