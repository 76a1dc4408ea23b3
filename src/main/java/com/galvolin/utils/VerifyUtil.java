/*
 * Returns true only for a non-null string of length at least one, so " " counts as not empty.
 */
package com.galvolin.utils;

public class VerifyUtil implements NotProguard {

	/**
	 * null与空串为空
	 */
	public static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
