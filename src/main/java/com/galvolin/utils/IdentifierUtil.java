/*
 * Keeps a lazily created singleton and two calls into an identifier SDK made through reflection,
 * both run only when PackConfig.oaidConfig is 1 and the API level is P or higher. initEntry calls
 * JLibrary.InitEntry, and init calls MdidSdkHelper.InitSdk with a listener. The listener records
 * device support in the static isSupportMobile and stores the OAID in the instance field oaid.
 * Results arrive only through the listener, so oaid stays null until it runs and also when the
 * device is unsupported. PackConfig.init must run first, otherwise oaidConfig is still 0 and both
 * calls do nothing.
 */
package com.galvolin.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Method;

public class IdentifierUtil implements NotProguard {
    private IdentifierUtil() {
    }
    private static IdentifierUtil identifierUtil = null;
    /**
     * Creation is double-checked under the class lock, and every branch returns the same static
     * field.
     */
    public static IdentifierUtil getInstance() {
        if (identifierUtil == null) {
            synchronized (IdentifierUtil.class) {
                if (identifierUtil == null) {
                    identifierUtil = new IdentifierUtil();
                    return identifierUtil;
                }
            }
        } else {
            return identifierUtil;
        }
        return identifierUtil;
    }

    public static void initEntry(Context context) {
        try{
            if (PackConfig.oaidConfig == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //1、初始化SDK
                Log.e("support", "initEntry  2222");
                try {
                    Class<?> clsJLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
                    Method cmdInit = clsJLibrary.getDeclaredMethod("InitEntry", Context.class);
                    cmdInit.invoke(clsJLibrary,context);
                    Log.i("support","JLibrary initEntry init ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stays null until the listener runs, so null means support is not known yet, unlike false.
     */
    public static Boolean isSupportMobile;//当前设备是否支持oaid 获取

    public String oaid;
    public void init(final Context context) {
        try{
            if (PackConfig.oaidConfig == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //1、初始化SDK
                try {
                    Class<?> clsMdidSDKHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                    Method cmdInit = clsMdidSDKHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
                    cmdInit.invoke(clsMdidSDKHelper,context, true, new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupport, IdSupplier supplier) {
                            Log.i("support","isSupport "+isSupport);
                            // Recorded before the early returns, so an unsupported device is
                            // stored as false.
                            isSupportMobile = isSupport;
                            if(!isSupport){
                                return ;
                            }
                            if (supplier == null) {
                                return;
                            }

                            try{
                                // If getOAID throws, the error is logged and oaid keeps its
                                // previous value.
                                oaid = supplier.getOAID();
                                Log.i("oaidtestsupport","OnSupport  oaid"+oaid);
                            }catch (Exception e){
                                Log.e("support","OnSupport e="+e.toString());
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
