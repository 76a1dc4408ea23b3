/*
 * Shows each entry of the "data" array extra as a WebView loading that entry's url. All pages are
 * stacked in one vertical container, and the close view finishes the activity.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 活动页：逐页展示"data"中的活动（notify应答的数组，每项的url为页面地址），可关闭
 */
public class NotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(TR.layout.gg_notify_activity);
		findViewById(TR.id.gg_notify_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout pages = findViewById(TR.id.gg_notify_pages);
		try {
			JSONArray data = new JSONArray(getIntent().getStringExtra("data"));
			// Each page gets height 0 and weight 1, so the pages share the container height
			// equally. For example, three entries each take a third.
			for (int i = 0; i < data.length(); i++) {
				WebView page = new WebView(this);
				page.loadUrl(data.getJSONObject(i).getString("url"));
				pages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
		} catch (JSONException e) {
			Debug.w(e);
		}
	}
}
