package com.galvolin.event.handler;

/**
 * 事件处理者，其以@Handle标记的方法接收对应的事件
 */
public interface EventHandler {
}
