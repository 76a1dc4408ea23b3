/*
 * Interface for sending tracking events, where each event is an immutable name.
 */
package com.galvolin.manager;

/**
 * 轨迹追踪接口
 */
public interface TrackManager {

	void trackEvent(TrackEvent event);

	class TrackEvent {
		private final String name;

		public TrackEvent(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
