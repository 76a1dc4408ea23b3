/*
 * Keeps each user's read messages as one JSON object string in SharedPreferences. The preference
 * key is the user id, and each JSON field maps a message id to its expiry string. Every method
 * re-reads that string, changes it and writes it back.
 */
package com.galvolin.ui.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按用户保存已读消息（消息ID到过期时间），存于SharedPreferences
 */
public class BadgeStore {

	private final SharedPreferences preferences;

	public BadgeStore(Context context) {
		// Uses the application context, so an Activity passed in is not kept alive by this store.
		preferences = context.getApplicationContext().getSharedPreferences("gg_badge_store", Context.MODE_PRIVATE);
	}

	/**
	 * The read, change and write happen under the object lock, so two concurrent markRead calls
	 * cannot lose each other's entries.
	 */
	public synchronized void markRead(String userId, String msgId, String expireAt) {
		JSONObject records = read(userId);
		try {
			// Marking the same message id again replaces its stored expiry.
			records.put(msgId, expireAt);
		} catch (JSONException e) {
			Debug.w(e);
		}
		// apply updates the in-memory preferences at once and writes to disk later, so a following
		// read already sees the change.
		preferences.edit().putString(userId, records.toString()).apply();
	}

	/**
	 * @return 消息ID到BadgeRecord
	 */
	public synchronized Map<String, Object> getMessages(String userId) {
		Map<String, Object> messages = new HashMap<String, Object>();
		JSONObject records = read(userId);
		for (Iterator<String> it = records.keys(); it.hasNext();) {
			String msgId = it.next();
			// optString turns a non-string stored value into its string form.
			messages.put(msgId, new BadgeRecord(msgId, records.optString(msgId)));
		}
		return messages;
	}

	/**
	 * 删除所有用户中过期时间为expireAt的记录
	 */
	public synchronized void removeMessage(String expireAt) {
		SharedPreferences.Editor editor = preferences.edit();
		// Every preference key is treated as a user id, so the loop visits all users.
		for (String userId : preferences.getAll().keySet()) {
			JSONObject records = read(userId);
			for (Iterator<String> it = records.keys(); it.hasNext();) {
				// Matching is plain string equality, so "100" does not match "0100" or " 100".
				if (expireAt.equals(records.optString(it.next()))) {
					it.remove();
				}
			}
			editor.putString(userId, records.toString());
		}
		editor.apply();
	}

	/**
	 * A user with no entry, or with an unparsable entry, reads as an empty object.
	 */
	private JSONObject read(String userId) {
		try {
			return new JSONObject(preferences.getString(userId, "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
