/*
 * Contract for event routing. dispatchEvent takes any object, and what a handler receives depends
 * on its @Handle methods.
 */
package com.galvolin.engine.manager;

import com.galvolin.event.handler.EventHandler;

/**
 * 事件管理器：把事件分发给注册的处理者中以@Handle声明了该事件的方法
 */
public interface EventManager extends EngineManager {

	void dispatchEvent(Object event);

	void registerEventHandler(EventHandler handler);
}
