/*
 * Base for SDK server calls. The constructor fills the common params, subclasses add their own,
 * and connect posts a copy of the params through the controller's HttpClient.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.PackConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 向SDK服务器发送表单请求并解析{"code","msg","data"}应答。回调在请求线程上运行：
 * code为0时onSuccess，否则onFailure；网络或解析错误为onFailure(-1, ...)
 */
public abstract class JsonRequest {

	protected final String path;
	/**
	 * A HashMap, so a second addParam with the same key replaces the earlier value.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	public JsonRequest(String path) {
		this.path = path;
		GalvolinController controller = GalvolinController.getInstance();
		// The common params are put first, so a subclass can override any of them by adding the
		// same key.
		addParam("app_id", controller.getAppId());
		addParam("channel_id", controller.getChannelId());
		addParam("platform_id", controller.getPlatformId());
		addParam("sdk_version", PackConfig.sdkVersion);
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void connect() {
		// The map is copied at send time, so addParam calls after connect do not change the
		// request already in flight.
		GalvolinController.getInstance().getClient().post(path, new HashMap<String, String>(params),
				new HttpClient.Callback() {
					@Override
					public void onResponse(String body) {
						try {
							JSONObject json = new JSONObject(body);
							// If "code" is missing or not a number, getInt throws, and the reply
							// becomes onFailure(-1, ...).
							int code = json.getInt("code");
							if (code != 0) {
								// optString returns an empty string when "msg" is absent, so msg
								// is never null here.
								onFailure(code, json.optString("msg"));
								return;
							}
							onSuccess(json);
						} catch (JSONException e) {
							onFailure(-1, e.getMessage());
						}
					}

					@Override
					public void onError(Exception e) {
						onFailure(-1, e.toString());
					}
				});
	}

	protected abstract void onSuccess(JSONObject json) throws JSONException;

	protected abstract void onFailure(int code, String msg);
}
