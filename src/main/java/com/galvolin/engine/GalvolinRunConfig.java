/*
 * Holds the SDK settings parsed from the galvolin_config XML resource. initFromXML walks the
 * parser once: every extra tag adds a name-value pair, and the galvolin tag fills the main
 * attributes. Any parse error stops the walk and is logged, and the config is still returned with
 * whatever was read so far. The locale is never read from XML and stays null until setLocale is
 * called.
 */
package com.galvolin.engine;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.galvolin.R;
import com.galvolin.utils.Debug;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * SDK运行配置，从res/xml/galvolin_config.xml读取
 */
public class GalvolinRunConfig {

	private Context context;
	private String appId;
	private String appKey;
	private String channelId;
	private String platformId;
	private String hostAddress;
	private String proxy;
	private int screenOrientation;
	private boolean debug;
	private Locale locale;
	/**
	 * Keyed by each extra tag's name; a repeated name keeps the last value, and a missing name
	 * attribute is stored under a null key, which HashMap allows.
	 */
	private Map<String, String> extraAttributeMap = new HashMap<String, String>();

	/**
	 * 从配置文件读取SDK配置，给出的Context成为配置的Context
	 * 
	 * @param context
	 * @return 配置，读取失败时为部分填写的配置
	 */
	public static GalvolinRunConfig initFromXML(Context context) {
		GalvolinRunConfig config = new GalvolinRunConfig();
		config.context = context;
		XmlResourceParser parser = context.getResources().getXml(R.xml.galvolin_config);
		try {
			// Starts at the current event and stops at END_DOCUMENT; only START_TAG events are
			// examined.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("extra".equals(parser.getName())) {
					config.extraAttributeMap.put(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "value"));
				} else if ("galvolin".equals(parser.getName())) {
					config.appId = parser.getAttributeValue(null, "app_id");
					config.appKey = parser.getAttributeValue(null, "app_key");
					config.channelId = parser.getAttributeValue(null, "channel_id");
					config.platformId = parser.getAttributeValue(null, "platform_id");
					config.hostAddress = parser.getAttributeValue(null, "host_address");
					config.proxy = parser.getAttributeValue(null, "proxy");
					// A missing or non-numeric screen_orientation throws NumberFormatException,
					// which ends parsing here. debug then stays false and later tags are not read,
					// but the attributes above are kept.
					config.screenOrientation = Integer.parseInt(parser.getAttributeValue(null, "screen_orientation"));
					// parseBoolean gives false for anything but a case-insensitive "true",
					// including null.
					config.debug = Boolean.parseBoolean(parser.getAttributeValue(null, "debug"));
				}
			}
		} catch (Exception e) {
			Debug.w("Read galvolin_config failed");
			Debug.w(e);
		} finally {
			// The parser is closed on every path, including after a failure.
			parser.close();
		}
		return config;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	/**
	 * 平台代理的类名，由GalvolinPlatform.init反射创建
	 */
	public String getProxy() {
		return proxy;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public boolean isDebug() {
		return debug;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	/**
	 * Returns null for a name that is not in the file.
	 */
	public String getExtraAttribute(String name) {
		return extraAttributeMap.get(name);
	}
}
