/*
 * Process-wide singleton that reads the badge count from the controller and pushes it to every
 * registered listener.
 */
package com.galvolin.service;

import com.galvolin.engine.controller.GalvolinController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把控制器中的徽标个数交给注册的徽标视图
 */
public class BadgeViewNotifier {

	public interface BadgeListener {
		void onBadgeChanged(int count);
	}

	private static final BadgeViewNotifier instance = new BadgeViewNotifier();
	/**
	 * A copy-on-write list lets listeners be added while refreshBadge is looping. The loop then
	 * sees the list as it was when the loop started.
	 */
	private final List<BadgeListener> listeners = new CopyOnWriteArrayList<BadgeListener>();

	public static BadgeViewNotifier getInstance() {
		return instance;
	}

	public void addListener(BadgeListener listener) {
		listeners.add(listener);
	}

	public void refreshBadge() {
		// The count is read once, so every listener gets the same value in one refresh.
		int count = GalvolinController.getInstance().getUpdateBadgeViewCount();
		for (BadgeListener listener : listeners) {
			listener.onBadgeChanged(count);
		}
	}
}
