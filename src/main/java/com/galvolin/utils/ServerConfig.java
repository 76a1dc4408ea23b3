/*
 * Process-wide static settings with defaults, changed by constructing a ServerConfig from a server
 * JSON object; the instance itself holds no state. Each key is checked on its own, and an absent
 * key leaves its setting as it was.
 */
package com.galvolin.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig implements NotProguard {
    /**
     * Defaults to true, and the constructor sets it to false when close_user_register is "1".
     */
    private static Boolean isHiddenUserNameRegister = true;  //隐藏自定义用户名注册
    public static Boolean privacyClose = true;//取消显示隐私协议
    /**
     * Changed only through setInitSuccess; nothing in this class sets it.
     */
    private static Boolean isInitSuccess = false;
    public static String privacyUrl = "http://oss.example/static/public/html/privacy_protection.html";
    public ServerConfig(JSONObject args){
        // A null object leaves every setting unchanged; a JSONException stops the remaining keys
        // but keeps the ones already applied.
        if(args!=null) {
            try {
                if(args.has("close_user_register")){
                    // Only the exact string "1" changes the setting, and nothing here sets it back
                    // to true, so a later config sending "0" keeps the false from an earlier one.
                    if(args.getString("close_user_register").equals("1")){
                        setIsHiddenUserNameRegister(false);
                    }
                }
                if(args.has("privacy_close")) {
                    if (args.getString("privacy_close").equals("1")) {
                        setPrivacyClose(false);
                    }
                }
                if(args.has("privacy_url")) {
                    // The URL is stored as received, with no check on its format.
                    setPrivacyUrl(args.getString("privacy_url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Boolean getInitSuccess() {
        return isInitSuccess;
    }

    public static void setInitSuccess(Boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    public static void setIsHiddenUserNameRegister(Boolean isHiddenUserNameRegister) {
        ServerConfig.isHiddenUserNameRegister = isHiddenUserNameRegister;
    }

    public static Boolean getIsHiddenUserNameRegister() {
        return isHiddenUserNameRegister;
    }

    public static void setPrivacyClose(Boolean privacyClose) {
        ServerConfig.privacyClose = privacyClose;
    }

    public static Boolean getPrivacyClose() {
        return privacyClose;
    }

    public static void setPrivacyUrl(String privacyUrl) {
        ServerConfig.privacyUrl = privacyUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }
}
