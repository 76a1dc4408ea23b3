/*
 * Registry of share targets looked up by name. The constructor registers only the built-in system
 * sheet under "system", and findPlatform returns null for any other name.
 */
package com.galvolin.engine.thirdplatform;

import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;
import com.galvolin.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台管理员，按名字找到已注册的分享平台
 */
public class ThirdPlatformManager {

	public interface ThirdPlatform {
		void requestShare(ShareManager.ShareRequest request);
	}

	private final Map<String, ThirdPlatform> platforms = new HashMap<String, ThirdPlatform>();

	public ThirdPlatformManager() {
		platforms.put("system", new SystemSharePlatform());
	}

	public ThirdPlatform findPlatform(String name) {
		return platforms.get(name);
	}

	/**
	 * Android自带的分享面板
	 */
	private static class SystemSharePlatform implements ThirdPlatform {
		@Override
		public void requestShare(ShareManager.ShareRequest request) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, request.getCaption());
			send.putExtra(Intent.EXTRA_TEXT, request.getMessage());
			// The app name becomes the chooser title, and caption and message become subject and
			// text; the bitmap is not sent.
			Intent chooser = Intent.createChooser(send, request.getAppName());
			ContextUtil.startActivity(GalvolinController.getInstance().getContext(), chooser);
			// ShareEvent 0 is dispatched right after the chooser is started, before the user picks
			// a target. It means the sheet was shown, not that anything was sent.
			GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(0, request));
		}
	}
}
