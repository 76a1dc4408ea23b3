package com.galvolin.event;

/**
 * 用户会话结束
 */
public class UserLogoutEvent {
}
