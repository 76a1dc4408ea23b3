/*
 * Tracks the game's activities through the application's lifecycle callbacks. activeActivity is
 * the last resumed one and survives pauses until that same activity is destroyed.
 * foregroundActivity is cleared as soon as it pauses. Resume and pause are also forwarded as
 * events. release unregisters the callbacks and forgets both activities.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.EngineManager;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;

/**
 * 跟踪游戏的Activity：恢复的成为前台与激活的，暂停的离开前台，销毁的不再激活
 */
public class ActivityManagerImpl implements EngineManager, Application.ActivityLifecycleCallbacks {

	private Application application;
	private Context configContext;
	private Activity activeActivity;
	private Activity foregroundActivity;

	@Override
	public void init(GalvolinRunConfig config) {
		configContext = config.getContext();
		// The callbacks are registered on the application, so every activity of the process is
		// tracked, not only the config's.
		application = (Application) configContext.getApplicationContext();
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void release() {
		if (application != null) {
			application.unregisterActivityLifecycleCallbacks(this);
		}
		activeActivity = null;
		foregroundActivity = null;
	}

	public Activity getActiveActivity() {
		return activeActivity;
	}

	public Activity getForegroundActivity() {
		return foregroundActivity;
	}

	/**
	 * 激活的Activity，没有时为配置的Context
	 */
	public Context getCurrentContext() {
		// Falls back to the config's Context when no activity is active, for example after the
		// last one was destroyed.
		return activeActivity != null ? activeActivity : configContext;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		activeActivity = activity;
		foregroundActivity = activity;
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityResumeEvent(activity));
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Cleared only if the paused activity is the current foreground one, so a late pause of an
		// older activity does not clear a newer one.
		if (foregroundActivity == activity) {
			foregroundActivity = null;
		}
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ActivityPauseEvent(activity));
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// The same rule applies on destroy: destroying an activity that is no longer active leaves
		// the newer active one in place.
		if (activeActivity == activity) {
			activeActivity = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
