/*
 * Debug.Logger that appends one timestamped line per call to a file in the app's files directory.
 * Every level goes through write, which opens, appends and closes the file each time.
 */
package com.galvolin.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加到应用files目录下的SDK日志文件，ContextUtil初始化之前不写
 */
public class SdkLogger implements Debug.Logger {

	public static final String FILE_NAME = "galvolin_sdk.log";

	@Override
	public void logThrowable(String tag, Exception throwable) {
		// A null exception is logged as "Null Exception" instead of a stack trace.
		write("E", tag, throwable == null ? "Null Exception" : Log.getStackTraceString(throwable));
	}

	@Override
	public void logDebug(String tag, String log) {
		write("D", tag, log);
	}

	@Override
	public void logInfo(String tag, String log) {
		write("I", tag, log);
	}

	@Override
	public void logWarn(String tag, String log) {
		write("W", tag, log);
	}

	@Override
	public void logError(String tag, String log) {
		write("E", tag, log);
	}

	/**
	 * Static synchronized, so writes from all instances and threads land as whole lines, one at a
	 * time.
	 */
	private static synchronized void write(String level, String tag, String log) {
		Context context = ContextUtil.getContext();
		// Lines logged before ContextUtil.init are dropped without notice.
		if (context == null) {
			return;
		}
		// Produces a line like "2000-01-01 12:00:00.000 W/tag: text". A new formatter is made per
		// call, so no formatter state is shared between threads.
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level
				+ "/" + tag + ": " + log + "\n";
		try {
			// true opens the file in append mode, so earlier lines are kept.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true);
			try {
				out.write(line.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Write failures go to logcat and are not rethrown to the caller.
			Log.w("SdkLogger", e);
		}
	}
}
