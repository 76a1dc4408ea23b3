/*
 * Bound service whose binder forwards lifecycle tags to the controller's statistic manager.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galvolin.engine.controller.GalvolinController;

/**
 * 生命周期统计服务，控制器绑定后通过StatServiceBinder上报
 */
public class StatService extends Service {

	public class StatServiceBinder extends Binder {
		/**
		 * Reports the tag with null extra data and always returns true, whatever the report does.
		 */
		public boolean postLifeStats(int tag) {
			GalvolinController.getInstance().getStatisticManager().report(tag, null);
			return true;
		}
	}

	/**
	 * One binder per service instance, returned to every client that binds.
	 */
	private final StatServiceBinder binder = new StatServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
