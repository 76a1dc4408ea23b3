/*
 * Background service with no work of its own. START_STICKY asks the system to recreate it after it
 * is killed, and the null binder refuses binding.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SDK的后台服务，由init启动
 */
public class GalvolinService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
