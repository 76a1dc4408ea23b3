package com.galvolin.engine.track;

import com.galvolin.manager.TrackManager;
import com.galvolin.network.JsonRequest;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * 把轨迹事件发往服务器
 */
public class TrackManagerImpl implements TrackManager {

	@Override
	public void trackEvent(TrackEvent event) {
		JsonRequest request = new JsonRequest("track") {
			@Override
			protected void onSuccess(JSONObject json) {
			}

			@Override
			protected void onFailure(int code, String msg) {
				Debug.w("track failed " + code + " " + msg);
			}
		};
		request.addParam("event", event.getName());
		request.connect();
	}
}
