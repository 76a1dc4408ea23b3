/*
 * Bridges the engine's platform layer to the HMS agent SDK for login, payment, real-name identity
 * checks, player info upload and the game float window. The constructor copies merchant and app
 * settings from the run config into fields that the inner user and payment managers read later. It
 * also ties the activity resume and pause events to showing and hiding the float window, and
 * queues an init-complete callback. Login issues HMS connect, update check and game login, then
 * exchanges the signed HMS login result with the backend through TPLoginRequest. Payment first
 * creates an order on the backend, which returns the sign and requestId, then hands a PayReq to
 * HMS and checks the returned signature before reporting success.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HUAWEIPlatformProxy extends GalvolinPlatform {

    public boolean isRealName = false;

    /**
     * The config context must be an Activity, because both event handlers below cast it to one
     * when they run.
     */
    public HUAWEIPlatformProxy(final GalvolinRunConfig config, final PlatformInitCompleteCallback callback) {
        super(config, callback);
        huaweiVersion = config.getExtraAttribute("huawei_version");
        huaweiPayId = config.getExtraAttribute("huawei_payID");
        corporateName = config.getExtraAttribute("corporateName");
        huaweiAppId = config.getExtraAttribute("huawei_appID");
        huaweiPayPublicKey = config.getExtraAttribute("huawei_payPublicKey");

        GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
            // Resume shows the float window and pause hides it, so the window follows the activity
            // in and out of the foreground.
            @Handle(ActivityResumeEvent.class)
            private void onActivityResume(ActivityResumeEvent event) {
                HMSAgent.Game.showFloatWindow((Activity) config.getContext());
                Debug.i("huawei", "huawei onActivityResume showFloatWindow");
            }

            @Handle(ActivityPauseEvent.class)
            private void onActivityPause(ActivityPauseEvent event) {
                HMSAgent.Game.hideFloatWindow((Activity) config.getContext());
                Debug.i("huawei", "huawei onActivityPause hideFloatWindow");
            }
        });
        // Init is always reported with code 0. Posting it to the main thread queues the callback
        // instead of calling it from inside the constructor.
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                callback.onPlatformInitComplete(0);
                Debug.i("huawei", "gavegame init success");
            }
        });

    }

    /**
     * The three managers are non-static inner classes, so they read this proxy's settings fields
     * and call its helpers directly.
     */
    @Override
    protected void createManager() {
        this.userManager = new UserManagerProxy();
        this.paymentManager = new PaymentManagerProxy();
        this.toolbarManager = new ToolBarManagerProxy();
    }

    /**
     * These are set once in the constructor. huaweiVersion is sent as tp_version on both login and
     * order creation. The pay ID, app ID and corporate name go into every PayReq, and the public
     * key checks pay results.
     */
    private String huaweiVersion;
    private String huaweiPayId;
    private String corporateName;
    private String huaweiAppId;
    private String huaweiPayPublicKey;

    /**
     * Gives at least one integer digit, exactly two decimals and no grouping: 6.0f gives "6.00",
     * 0.5f gives "0.50" and 1234.5f gives "1234.50".
     */
    private String floatFormat(float f) {
        return new DecimalFormat("##0.00").format(f);
    }

    /**
     * Maps server id to area, level to rank as a string and username to role. The save result is
     * only logged, so a failed save never reaches the caller.
     */
    public void uploadGameUserInfo(final UserManager.GameUserInfo gameUserInfo) {
        GamePlayerInfo gpi = new GamePlayerInfo();
        gpi.area = gameUserInfo.getServerId();
        gpi.rank = "" + gameUserInfo.getUserLevel();
        gpi.role = gameUserInfo.getUsername();
        HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
            @Override
            public void onResult(int retCode) {
                Debug.i("huawei", "hauwei uploadGameUserInfo retCode = " + retCode);
            }
        });

    }

    /**
     * Queries certification first. Only when hasAdault() is -1 does it fetch an intent and launch
     * the certification screen. A hasAdault() value other than -1, 0 or 1 sends no identity
     * notification at all.
     */
    @Override
    protected void doIdentity(final Activity activity) {
		HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
			@Override
			public void onResult(int resultCode, PlayerCertificationInfo certificationInfo) {
				if(resultCode == 0
				&& null != certificationInfo) {
					// A zero resultCode is not enough: the status inside the info must also be 0,
					// otherwise that status code becomes the failure code.
					int statusCode = certificationInfo.getStatus().getStatusCode();
					if(0 == statusCode) {//成功
						if(certificationInfo.hasAdault() == -1) {
							HMSAgent.Game.getCertificationIntent(new GetCertificationIntentHandler() {
								@Override
								public void onResult(int resultCode, CertificateIntentResult result) {
									if(resultCode == 0
											&& null != result) {
										int statusCode = result.getStatus().getStatusCode();
										if(0 == statusCode) {
											Intent intent = result.getCertificationIntent();
											// No identity notification is sent on this path; the
											// outcome comes back to the activity's
											// onActivityResult under request code 1000.
											activity.startActivityForResult(intent, 1000);
										} else if (statusCode == 7016) {
											// Status 7016 skips the certification screen and
											// reports 18, the same value as the hasAdault() == 1
											// case.
											notifyIdentitySuccess(18);
										} else {
											//获取实名制信息失败
											notifyIdentityFailed(statusCode, result.getStatus().getStatusMessage());
										}
									} else {
										//getCertificationIntent失败
										notifyIdentityFailed(resultCode, null);
									}
								}
							});
						} else if(certificationInfo.hasAdault() == 0) {
							notifyIdentitySuccess(17);
						} else if(certificationInfo.hasAdault() == 1) {
							notifyIdentitySuccess(18);
						}

					} else {//查询失败
						notifyIdentityFailed(statusCode, null);
					}
				} else {
					//查询失败
					notifyIdentityFailed(resultCode, null);
				}
			}
		});


        // This runs right after the query is issued, before any of the callbacks above have fired.
        Log.e("Identity", "Identity ChannelSwitchIdentity OpenChannelSwitchIdentity");
    }

    private class PaymentManagerProxy extends AbstractPaymentManager {
        @Override
        public void notifyActivityPayResult(int responseCode, String orderId, String productId) {

        }

        @Override
        protected void doPay(final PaymentManager.PaymentRequest request) {
            // These extras go with the order request to the backend. The amount is formatted by
            // floatFormat, so it is the same string later put in PayReq.amount.
            HashMap<String, String> map = new HashMap<>();

            map.put("productName", request.getProductName());
            map.put("productDesc", request.getProductDescription());
            map.put("amount", floatFormat(request.getAmount()));
            map.put("tp_version", huaweiVersion);
            request.setExtraMap(map);
            new CreateOrderRequest("huawei", request) {
                @Override
                protected void onCreateOrderSuccess(String orderId, final JSONObject extraData) {
                    // Switches to the main thread before building and launching the HMS pay
                    // request.
                    GalvolinController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            String sign = null;
                            String requestId = null;
                            // Both keys must be present in the backend's extraData. If either is
                            // missing, getString throws and the payment fails before HMS is
                            // called.
                            try {
                                sign = extraData.getString("sign");
                                requestId = extraData.getString("requestId");
                            } catch (JSONException e) {
                                notifyPayFailed();
                                Debug.w("huawei", "hauwei pay failed JSONException:");
                                Debug.w(e);
                                return;
                            }

                            PayReq payReq = new PayReq();
                            payReq.productName = request.getProductName();
                            payReq.productDesc = request.getProductDescription();
                            payReq.merchantId = huaweiPayId;
                            payReq.applicationID = huaweiAppId;
                            payReq.amount = floatFormat(request.getAmount()); // 支付金额
                            payReq.requestId = requestId;
                            payReq.sdkChannel = 3;
                            payReq.urlVer = "2";
                            payReq.merchantName = corporateName;
                            payReq.serviceCatalog = "X6";
                            // extReserved carries the backend order id through the HMS payment.
                            payReq.extReserved = orderId;
                            payReq.sign = sign;
                            HMSAgent.Pay.pay(payReq, new PayHandler() {
                                @Override
                                public void onResult(int retCode, PayResultInfo payInfo) {
                                    Debug.i("huawei", "hauwei pay retCode = " + retCode);
                                    // Success needs retCode 0, a non-null payInfo and a signature
                                    // that verifies against the configured public key. A retCode
                                    // of 0 with a null payInfo falls through to the generic
                                    // failure branch.
                                    if (retCode == 0 && payInfo != null) {
                                        if (PaySignUtil.checkSign(payInfo, huaweiPayPublicKey)) {
                                            // orderId is the backend order id captured from
                                            // onCreateOrderSuccess, not a value returned by HMS.
                                            notifyPaySuccess(orderId, request.getProductId());
                                        } else {
                                            notifyPayFailed();
                                            Debug.i("huawei", "hauwei pay callback check sigin failed");
                                        }
                                    } else if (retCode == 30000) { //支付取消
                                        notifyCancelPay();
                                        Debug.i("huawei", "hauwei pay cancel callback retCode = " + retCode);
                                    } else {
                                        notifyPayFailed();
                                        Debug.i("huawei", "hauwei pay failed callback retCode = " + retCode);
                                    }
                                }
                            });

                        }
                    });

                }

                @Override
                protected void onCreateOrderFailed(int errorCode, String errorMessage) {
                    // Reports a plain pay failure; the error code and message are not passed on.
                    notifyPayFailed();
                }
            }.connect();


        }

    }

    private class UserManagerProxy extends AbstractUserManager {
        @Override
        protected void doLogin() {
            Debug.i("huawei", "huawei doLogin");
            // connect, checkUpdate and Game.login are issued one after another. Login does not
            // wait for the connect or update callbacks, whose results are only logged.
            HMSAgent.connect(this.getActivityContext(), new ConnectHandler() {
                @Override
                public void onConnect(final int rst) {
                    Debug.i("hauwei", "huawei onConnect rst = " + rst);
                }
            });
            HMSAgent.checkUpdate(this.getActivityContext(), new CheckUpdateHandler() {
                @Override
                public void onResult(int rst) {
                    Debug.i("huawei", "check app update rst:"+rst);
                }
            });

            HMSAgent.Game.login(new LoginHandler() {
                @Override
                public void onResult(final int retCode, final GameUserData userData) {
                    Debug.i("huawei", "huawei login callback retCode = " + retCode);
                    // On success, only a player with getIsAuth() == 1 is forwarded. Any other
                    // value ends the callback with no login notification.
                    if (userData != null && retCode == 0) {
                        Debug.i("huawei", "huawei login success callback retCode = " + retCode);
                        if (userData.getIsAuth() == 1) {
                            Map<String, String> extraParams = new HashMap<>();
                            extraParams.put("tp_uid", userData.getPlayerId());
                            extraParams.put("ts", userData.getTs());
                            extraParams.put("tp_ulevel", "" + userData.getPlayerLevel());
                            extraParams.put("tp_version", huaweiVersion);
                            // The HMS auth sign goes to the backend with uid, timestamp, level and
                            // version, and the backend's answer decides whether login succeeds.
                            new TPLoginRequest("huawei", userData.getGameAuthSign(), extraParams) {
                                @Override
                                protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId) {
                                    // Success is reported through the controller's token-login
                                    // path, not through a notify method on this manager.
                                    GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUserId);
                                    Debug.i("huawei", "gavegame login success callback userId = " + userId + " tpUserId = " + tpUserId);
                                }

                                @Override
                                protected void onLoginFailed(String errorMessage) {
                                    notifyLoginFailed();
                                    Debug.i("huawei", "gavegame login failed callback errorMessage = " + errorMessage);
                                }
                            }.connect();
                        }
                    } else if (retCode == 7004) { //登陆取消
                        notifyLoginCancel();
                        Debug.i("huawei", "hauwei login cancel callback retCode = " + retCode);
                    } 
					else if (retCode == 13) { //用户中心取消
                        // Code 13 dispatches a UserLoginEvent with status 1 and the code as text,
                        // instead of calling notifyLoginCancel.
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null, "" + retCode));
                        Debug.i("huawei", "hauwei user center cancel  ");
                    }
					 else {
                        // Every other code dispatches status 3 with the code as text. This
                        // includes 0 with null userData, which yields "0".
                        GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(3, null, "" + retCode));
                        Debug.i("huawei", "hauwei login failed callback retCode = " + retCode);

                    }
                }

                @Override
                public void onChange() {
                    // An account switch inside HMS is passed on through the outer toolbarManager
                    // field.
                    toolbarManager.notifyAccountChange();
                    Debug.i("huawei", "hauwei switch account");
                }

            }, 1);
        }

        @Override
        protected void doLogout() {
            GalvolinController.getInstance().getUserSession().requestLogout();
        }

        @Override
        protected void doSwitchUser() {
            // Logout is requested before login starts again, so the old session is asked to end
            // first.
            this.doLogout();
            this.doLogin();
        }

        @Override
        public void updateGameUserInfo(UserManager.GameUserInfo gameUserInfo) {

            // getType() must be non-null, because equals is called on it. Only "EnterServer"
            // updates reach HMS, but every update still goes to the base class afterwards.
            if (gameUserInfo.getType().equals("EnterServer")) {
                uploadGameUserInfo(gameUserInfo);
                Debug.i("huawei", "hauwei updateGameUserInfo");
            }
            super.updateGameUserInfo(gameUserInfo);

        }


    }

    /**
     * The float window is driven by the resume and pause handlers in the constructor, not by these
     * toolbar methods.
     */
    private class ToolBarManagerProxy extends AbstractToolBarManager {
        @Override
        public void hide() {
        }

        @Override
        public void release() {
        }

        @Override
        public void show() {
        }
    }

}
