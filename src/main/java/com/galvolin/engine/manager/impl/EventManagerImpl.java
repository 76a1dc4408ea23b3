/*
 * Keeps handlers in registration order and finds their target methods by reflection on every
 * dispatch. Each handler contributes every method declared on its own class whose @Handle type
 * accepts the event, so one event can reach several methods of one handler.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 在分发事件的线程上调用处理者中以@Handle声明了该事件类型的方法（包括私有方法）
 */
public class EventManagerImpl implements EventManager {

	/**
	 * Copy-on-write lets a handler register another handler while a dispatch is iterating; the
	 * running dispatch does not see the new one.
	 */
	private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	@Override
	public void init(GalvolinRunConfig config) {
	}

	@Override
	public void release() {
		handlers.clear();
	}

	@Override
	public void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	@Override
	public void dispatchEvent(Object event) {
		for (EventHandler handler : handlers) {
			// getDeclaredMethods covers only the handler's own class, not inherited methods, and
			// returns them in no particular order.
			for (Method method : handler.getClass().getDeclaredMethods()) {
				Handle handle = method.getAnnotation(Handle.class);
				// isInstance also matches subclasses, so @Handle(Object.class) takes every event,
				// and a null event matches nothing.
				if (handle == null || !handle.value().isInstance(event)) {
					continue;
				}
				// A method that throws or does not fit the event is logged, and the remaining
				// methods and handlers still run.
				try {
					method.setAccessible(true);
					method.invoke(handler, event);
				} catch (Exception e) {
					Debug.w("Handle " + event.getClass().getSimpleName() + " failed");
					Debug.w(e);
				}
			}
		}
	}
}
