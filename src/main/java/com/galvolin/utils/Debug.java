/*
 * Static logging front end that passes each message to every Logger in a fixed array, with the tag
 * built by makeTag. Debug messages are sent only while debug is true, while info, warn and error
 * are always sent. Every entry point catches exceptions raised by the loggers and prints them, so
 * a logging call does not throw to its caller. The Exception overloads turn the exception into
 * text holding its cause's message and its stack trace.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug implements NotProguard{
	public static boolean LOG_FLAG;
	/**
	 * Copied from LOG_FLAG once, when the class loads; assigning LOG_FLAG afterwards leaves debug
	 * unchanged, and d() checks only debug.
	 */
	public static boolean debug = LOG_FLAG;
	/**
	 * Each call reaches LogcatLogger first, then SdkLogger; because one try wraps each loop, an
	 * exception in the first logger skips the second.
	 */
	private static Logger[] loggers = { new LogcatLogger(), new SdkLogger() };

	public interface Logger {
		public void logThrowable(String tag, Exception throwable);

		public void logDebug(String tag, String log);

		public void logInfo(String tag, String log);

		public void logWarn(String tag, String log);

		public void logError(String tag, String log);
	}

	private static class LogcatLogger implements Logger {
		@Override
		public void logThrowable(String tag, Exception throwable) {
			// Logs "Cause:" plus the cause's message (or "Unknown Cause"), then "\r\nStackInfo:"
			// and the full trace; the exception's own message appears only inside the trace.
			logError(tag,
					throwable != null ? "Cause:"
							+ (throwable.getCause() == null ? "Unknown Cause"
									: throwable.getCause()
											.getLocalizedMessage())
							+ "\r\nStackInfo:" + Log.getStackTraceString(throwable)
							: "Null Exception");
		}

		@Override
		public void logDebug(String tag, String log) {
			Log.d(tag, log);
		}

		@Override
		public void logInfo(String tag, String log) {
			Log.i(tag, log);
		}

		@Override
		public void logWarn(String tag, String log) {
			Log.w(tag, log);
		}

		@Override
		public void logError(String tag, String log) {
			Log.e(tag, log);
		}
	}

	/**
	 * 构造tag
	 * 
	 * @param tag
	 * @return tag
	 */
	private static String makeTag(String tag) {
		// A null or blank tag gives "ExampleSDK"; "Pay" gives "ExampleSDK-Pay", and a non-blank
		// tag is appended untrimmed.
		if (tag == null || tag.trim().equals("")) {
			return "ExampleSDK";
		} else {
			return "ExampleSDK-" + tag;
		}
	}

	/**
	 * log Exception
	 * 
	 * @param th
	 */
	public static void e(Exception th) {
		e(null, th);
	}

	/**
	 * log Exception
	 * 
	 * @param tag
	 * @param th
	 */
	public static void e(String tag, Exception th) {
		try {
			for (Logger lg : loggers) {
				lg.logThrowable(makeTag(tag), th);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Log DEBUG
	 * 
	 * @param tag
	 * @param str
	 */
	public static void d(String tag, String str) {
		try {
			if (debug) {
				for (Logger lg : loggers) {
					lg.logDebug(makeTag(tag), str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Log DEBUG
	 * 
	 * @param str
	 */
	public static void d(String str) {
		d(null, str);
	}

	/**
	 * Log INFO
	 * 
	 * @param str
	 */
	public static void i(String str) {
		i(null, str);
	}

	/**
	 * Log INFO
	 * 
	 * @param tag
	 * @param str
	 */
	public static void i(String tag, String str) {
		try {
			for (Logger lg : loggers) {
				lg.logInfo(makeTag(tag), str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Log Warn
	 * 
	 * @param th
	 */
	public static void w(Exception th) {
		try {
			w(null, th);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Log Warn
	 * 
	 * @param str
	 */
	public static void w(String str) {
		w(null, str);
	}

	/**
	 * Log Warn
	 * 
	 * @param tag
	 * @param th
	 */
	public static void w(String tag, Exception th) {
		// Builds the same text as LogcatLogger.logThrowable but sends it at warn level through
		// logWarn on every logger.
		w(tag, th != null ? "Cause:"
				+ (th.getCause() == null ? "Unknown Cause" : th.getCause()
						.getLocalizedMessage()) + "\r\nStackInfo:"
				+ Log.getStackTraceString(th) : "Null Exception");
	}

	/**
	 * Log Warn
	 * 
	 * @param tag
	 * @param str
	 */
	public static void w(String tag, String str) {
		try {
			for (Logger lg : loggers) {
				lg.logWarn(makeTag(tag), str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Log Error
	 * 
	 * @param str
	 */
	public static void e(String str) {
		e(null, str);
	}

	/**
	 * Log Error
	 * 
	 * @param tag
	 * @param str
	 */
	public static void e(String tag, String str) {
		try {
			for (Logger lg : loggers) {
				lg.logError(makeTag(tag), str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
