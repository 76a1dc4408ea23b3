/*
 * Fire-and-forget request to any path. A success reply is ignored, and a failure only logs a
 * warning such as "<path> report failed -1 <message>".
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * 只上报、不需要应答数据的请求，失败时记录日志
 */
public class ReportRequest extends JsonRequest {

	public ReportRequest(String path) {
		super(path);
	}

	@Override
	protected void onSuccess(JSONObject json) {
	}

	@Override
	protected void onFailure(int code, String msg) {
		Debug.w(path + " report failed " + code + " " + msg);
	}
}
