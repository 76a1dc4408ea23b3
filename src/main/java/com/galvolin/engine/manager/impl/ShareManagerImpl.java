/*
 * Starts a share by parking the request in ShareRequest.pending and opening ShareActivity with the
 * platform name as the platform_name extra.
 */
package com.galvolin.engine.manager.impl;

import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.ShareManager;
import com.galvolin.ui.share.ShareActivity;
import com.galvolin.utils.ContextUtil;

/**
 * 把分享请求交给ShareActivity编辑后发往第三方平台
 */
public class ShareManagerImpl implements ShareManager {

	@Override
	public void share(ShareRequest request, String platformName) {
		// Only one pending request is kept, so a second call replaces the request from the first.
		ShareRequest.pending.request = request;
		Context context = GalvolinController.getInstance().getContext();
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("platform_name", platformName);
		ContextUtil.startActivity(context, intent);
	}
}
