/*
 * Carries the activity that paused; ActivityManagerImpl dispatches it from onActivityPaused.
 */
package com.galvolin.event.exevent;

import android.app.Activity;

/**
 * 游戏的Activity已暂停
 */
public class ActivityPauseEvent {

	private final Activity activity;

	public ActivityPauseEvent(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
