/*
 * Immutable result of an identity check. GalvolinPlatform sends code 0 with the age on success,
 * and age 0 with a message on failure.
 */
package com.galvolin.event;

/**
 * 实名认证结果：code为0时age为年龄段（17未成年，18成年），否则为失败码
 */
public class IdentityEvent {

	private final int code;
	private final int age;
	private final String message;

	public IdentityEvent(int code, int age, String message) {
		this.code = code;
		this.age = age;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public int getAge() {
		return age;
	}

	public String getMessage() {
		return message;
	}
}
