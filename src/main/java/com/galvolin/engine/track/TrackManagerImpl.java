/*
 * Reports each track event to the track endpoint with its name as the only parameter.
 */
package com.galvolin.engine.track;

import com.galvolin.manager.TrackManager;
import com.galvolin.network.ReportRequest;

/**
 * 把轨迹事件发往服务器
 */
public class TrackManagerImpl implements TrackManager {

	@Override
	public void trackEvent(TrackEvent event) {
		ReportRequest request = new ReportRequest("track");
		request.addParam("event", event.getName());
		request.connect();
	}
}
