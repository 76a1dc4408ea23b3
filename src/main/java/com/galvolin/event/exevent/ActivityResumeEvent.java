/*
 * Carries the activity that resumed; ActivityManagerImpl dispatches it from onActivityResumed.
 */
package com.galvolin.event.exevent;

import android.app.Activity;

/**
 * 游戏的Activity已恢复
 */
public class ActivityResumeEvent {

	private final Activity activity;

	public ActivityResumeEvent(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
