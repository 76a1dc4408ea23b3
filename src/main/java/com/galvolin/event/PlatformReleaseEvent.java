package com.galvolin.event;

/**
 * SDK释放前发出
 */
public class PlatformReleaseEvent {
}
