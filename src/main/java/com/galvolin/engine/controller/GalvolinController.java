/*
 * Holds the SDK's single controller. init creates it after preInit has stored the application
 * context, and getInstance returns it until release clears it. It keeps the run configuration, the
 * platform managers, the user session, an order cache and badge data. Managers are initialised and
 * released by reflecting over the class's own fields. When EngineSettings.serviceEnabled is set,
 * init also starts GalvolinService and binds StatService, whose binder postLifeStats uses. Dialog,
 * toast and badge UI work is posted to the main looper through one Handler, and progressState
 * tracks the progress dialog so out-of-order show and close requests still settle correctly.
 */
package com.galvolin.engine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EngineManager;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.engine.manager.impl.ActivityManagerImpl;
import com.galvolin.engine.manager.impl.EventManagerImpl;
import com.galvolin.engine.manager.impl.ExceptionManagerImpl;
import com.galvolin.engine.manager.impl.ShareManagerImpl;
import com.galvolin.engine.pingback.StatisticManager;
import com.galvolin.engine.thirdplatform.ThirdPlatformManager;
import com.galvolin.engine.track.TrackManagerImpl;
import com.galvolin.entity.Order;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.HttpClient;
import com.galvolin.network.HttpClientFactory;
import com.galvolin.network.JsonRequest;
import com.galvolin.network.NotifyRequest;
import com.galvolin.service.BadgeViewNotifier;
import com.galvolin.service.StatService;
import com.galvolin.service.GalvolinService;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.ui.user.BadgeRecord;
import com.galvolin.ui.user.BadgeStore;
import com.galvolin.utils.AppUtil;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.ContextUtil;
import com.galvolin.utils.Debug;
import com.galvolin.utils.IdentifierUtil;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK核心控制器
 */
public final class GalvolinController {

	/**
	 * Set by preInit or setApplicationContext. init uses it to start and bind the services, so one
	 * of those must run before init.
	 */
	private static Context applicationContext;
	public static boolean debugMode;
	// 全局唯一的控制员实例
	private static GalvolinController instance;
	/**
	 * Built in init from the config's context and read by setBuglyUserData, so it stays null until
	 * init has run.
	 */
	private static SystemInfo systemInfo;
	/**
	 * Null until StatService connects and again after it disconnects, so callers must check it
	 * before use.
	 */
	protected static StatService.StatServiceBinder statServiceBinder;

	/**
	 * Only stores or clears the binder. postLifeStats picks up the change on its next call.
	 */
	private static ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			statServiceBinder = (StatService.StatServiceBinder) service;
			Debug.d("StatService", "onStatServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			statServiceBinder = null;
			Debug.d("StatService", "onStatServiceDisconnected");
		}
	};

	private HttpClient client;
	private Handler mainHandler;

	// 平台引擎控制员下属的平台管理员
	private ShareManager shareManager;
	private ExceptionManager exceptionManager;
	private ThirdPlatformManager thirdPlatformManager;
	private ActivityManagerImpl activityManager;
	private StatisticManager statisticManager;

	// 平台引擎的事件管理器
	private EventManager eventManager;
	// 平台引擎的轨迹追踪器
	private TrackManager trackManager;

	private String platformId;
	private String channelId;
	private String appId;
	private String appKey;
	private int screenOrientation;
	private Map<String, String> extraAttributeMap;
	private String appLanguage;
	private Map<String, Order> orderCache;
	private Boolean showLeft = null;
	private int showY;
	private UserSession userSession; // 当前的用户会话
	// 是否为第三方平台
	protected boolean thirdPlatform = false;
	// 是否登录成功
	protected boolean loginSuccess = false;
	private Toast toast;

	private Dialog progressDialog;
	private TextView progressText;
	/**
	 * Set when closeProgressDialog arrives while a show is still pending (state 1). onShow
	 * consumes it and dismisses straight away instead of entering state 2.
	 */
	private boolean dismissRequested;
	private int progressState = 0;// 为0为加载界面关闭，1为正在加载，2为加载完成，3为正在关闭
	private float density; // 屏幕密度
	private int updateBadgeViewCount;// 存放徽标的个数

	private JSONArray requestBadgeInfo;// 存放徽标查询信息

	/**
	 * SDK核心的构造方法
	 * 
	 * @param config
	 *            平台初始化配置
	 */
	private GalvolinController(GalvolinRunConfig config) {
		GalvolinController.debugMode = config.isDebug();
		appId = config.getAppId();
		appKey = config.getAppKey();
		channelId = config.getChannelId();
		platformId = config.getPlatformId();
		screenOrientation = config.getScreenOrientation();
		extraAttributeMap = config.getExtraAttributeMap();
		// With no locale in the config, the language of the device's current configuration locale
		// is used.
		appLanguage = (config.getLocale() == null ? config.getContext()
				.getResources().getConfiguration().locale : config.getLocale())
				.getLanguage();
		if (config.getContext() != null) {
			// density stays 0 when the config has no context, which makes dp2px return 0 for every
			// input.
			density = config.getContext().getResources().getDisplayMetrics().density;
		}
		orderCache = new HashMap<String, Order>();
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// calls post2MainThread.
		mainHandler = new Handler(Looper.getMainLooper());
		client = HttpClientFactory.create();

		userSession = new UserSession();
		shareManager = new ShareManagerImpl();
		exceptionManager = new ExceptionManagerImpl();
		thirdPlatformManager = new ThirdPlatformManager();
		activityManager = new ActivityManagerImpl();
		statisticManager = new StatisticManager();
		eventManager = new EventManagerImpl();
		trackManager = new TrackManagerImpl();
	}

	/**
	 * Releases every declared field whose type is assignable to EngineManager, in the order
	 * reflection returns the fields. A failure in one manager is logged and does not stop the
	 * others.
	 */
	private void releaseManagers() {
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				// The check uses the field's declared type, not the object it holds. asSubclass
				// throws ClassCastException for non-manager types, and those fields are skipped.
				field.getType().asSubclass(EngineManager.class);
			} catch (ClassCastException e) {
				// field不是EngineManager对象的子类
				continue;
			}
			try {
				EngineManager manager = (EngineManager) field.get(instance);
				// A null field value throws here and is caught and logged like any other release
				// failure.
				manager.release();
			} catch (Exception e) {
				Debug.w("Release Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}
	}

	/**
	 * 设置Bugly的用户数据
	 *
	 * @param ctx
	 */
	protected static void setBuglyUserData(Context ctx) {
		// Any exception, for example systemInfo still being null, is swallowed, so Bugly data is
		// simply left unset.
		try {
			BuglyHelper.putUserData(ctx, "sdkVersion", PackConfig.sdkVersion);
			BuglyHelper.putUserData(ctx, "connectType",
					systemInfo.connection_type);
			BuglyHelper.putUserData(ctx, "screenResolution",
					systemInfo.screen_resolution);
			BuglyHelper.putUserData(ctx, "osVersion", systemInfo.os_version);
		} catch (Exception e) {
		}
	}

	private void initManagers(GalvolinRunConfig config) {
		// Walks the same field set as releaseManagers and calls init with the run configuration.
		// Each failure is logged per field and the loop continues.
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {

				field.getType().asSubclass(EngineManager.class);
			} catch (ClassCastException e) {
				// field不是EngineManager对象的子类
				continue;
			}
			try {

				// Reads from the static instance, so init must assign instance before calling this
				// method.
				EngineManager manager = (EngineManager) field.get(instance);
				manager.init(config);
			} catch (Exception e) {
				Debug.w("Init Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}
	}

	private void dismissProgressDialog() {
		post2MainThread(new Runnable() {

			@Override
			public void run() {
				try {
					// State 3 marks closing. The dismiss listener moves it to 0. If no dialog
					// exists there is nothing to dismiss, so the state drops to 0 directly.
					progressState = 3;
					if (progressDialog != null) {
						progressDialog.dismiss();
					} else {
						progressState = 0;
					}
				} catch (Exception e) {
					Debug.w("Dismiss ProgressDialog throw Exception  ");
					Debug.w(e);
				}
			}
		});
	}

	/**
	 * Builds a non-cancelable dialog bound to ctx. The listeners drive progressState, and
	 * onDismiss drops the dialog so the next show builds a new one for the then-current activity.
	 */
	private void createProgressDialog(Context ctx) {
		progressDialog = new Dialog(ctx, TR.style.tivic_transparent_dialog);
		progressDialog.setContentView(TR.layout.gg_progress_dialog);
		progressText = progressDialog.findViewById(TR.id.gg_progress_dialog_text);
		progressDialog.setCancelable(false);
		progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Example: show, then close before the dialog appears. State 1 makes close set
				// dismissRequested. Here the flag is cleared and dismissProgressDialog moves state
				// 3 to 0 via onDismiss.
				if (dismissRequested) {
					dismissRequested = false;
					dismissProgressDialog();
				} else {
					progressState = 2;// 加载完成
				}

			}
		});
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				progressState = 0;
				progressDialog = null;
			}
		});
	}

	private void showProgressDialogView() {

		post2MainThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Posted a second time after showProgressDialog's runnable. If the dialog was
					// already dismissed and nulled in between, state falls back to 0.
					progressState = 1;
					if (progressDialog != null) {
						progressDialog.show();
					} else {
						progressState = 0;
					}

				} catch (Exception e) {
					Debug.w("Show ProgressDialog throw Exception : ");
					Debug.w(e);
					progressState = 0;
				}
			}
		});
	}

	/**
	 * 判断当前的activity是不是已经没用了
	 * 
	 * @param activity
	 * @return
	 */
	@SuppressLint("NewApi")
	public boolean isActivityDestoryed(Activity activity) {
		// isDestroyed exists only from API 17. Older releases fall back to isFinishing as the
		// nearest signal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return activity.isDestroyed();
		} else {
			return activity.isFinishing();
		}
	}

	/**
	 * 获取SDK运行Context
	 * 
	 * @return
	 */
	public static Context getApplicationContext() {
		return GalvolinController.applicationContext;
	}

	/**
	 * 获取平台引擎的总控制员 该方法只能在init方法之后才能调用
	 * 
	 * @return
	 */
	public static GalvolinController getInstance() {
		// Returns null before init or after release. The error is only logged, so callers must
		// handle a null result.
		if (instance == null) {
			Debug.e("GalvolinController",
					"Cannot get GaveGameController instance.");
		}
		return instance;
	}

	/**
	 * 初始化平台引擎的总控制员
	 * 
	 * @param config
	 *            平台的配置类
	 */
	public static void init(GalvolinRunConfig config) {
		// Order matters: the constructor fills the fields, initManagers reads them through
		// instance, and systemInfo must exist before setBuglyUserData reads it.
		instance = new GalvolinController(config);
		instance.initManagers(config);
		systemInfo = new SystemInfo(config.getContext());
		setBuglyUserData(getApplicationContext());// 设置Bugly的默认数据
		if (EngineSettings.serviceEnabled) {
			// The started service is not tied to the binding. StatService is created on bind via
			// BIND_AUTO_CREATE and reports back through serviceConnection.
			applicationContext.startService(new Intent(applicationContext,
					GalvolinService.class));
			applicationContext.bindService(new Intent(applicationContext,
					StatService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * 预初始化平台引擎
	 * 
	 * @param applicationContext
	 *            SDK的运行Context
	 */
	public static void preInit(Application applicationContext) {
		// Stores the context first because every later helper init and the XML config read use it.
		// The host address is then taken from the XML-based run config into EngineSettings.
		GalvolinController.applicationContext = applicationContext;
		PackConfig.init(applicationContext);
		IdentifierUtil.initEntry(GalvolinController.applicationContext);
		IdentifierUtil.getInstance().init(GalvolinController.applicationContext);
		ContextUtil.init(GalvolinController.applicationContext);
		BuglyHelper.init(GalvolinController.applicationContext);
		AppUtil.init(GalvolinController.applicationContext);
		EngineSettings.hostAddress = GalvolinRunConfig.initFromXML(
				GalvolinController.applicationContext).getHostAddress();
	}

	/**
	 * 释放平台的总控制员及其下属的所有平台管理员
	 */
	public static void release() {
		// Repeated calls after the first do nothing because instance is null.
		if (instance != null) {
			// The release event is dispatched before the managers are released, so listeners still
			// see live managers.
			instance.eventManager
					.dispatchEvent(new PlatformReleaseEvent());
			instance.releaseManagers();
			instance = null;
		}

	}

	/**
	 * 设置SDK的运行Context
	 * 
	 * @param applicationContext
	 *            SDK的运行Context
	 */
	public static void setApplicationContext(Context applicationContext) {
		GalvolinController.applicationContext = applicationContext;
	}

	/**
	 * 隐藏加载框
	 */
	public void closeProgressDialog() {

		// State 1 (show pending) defers the close to onShow. State 2 (shown) dismisses now. States
		// 0 and 3 need nothing.
		switch (this.progressState) {
		case 1:
			dismissRequested = true;
			break;
		case 2:
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	public int dp2px(int dp) {
		// Truncates toward zero. With density 1.5, dp 3 gives 4.5, which becomes 4.
		return (int) (dp * density);
	}

	/**
	 * 获取当前激活的Context
	 * 
	 * @return 激活的Activity
	 */
	public Context getActiveContext() {
		Context c = getActivityManager().getActiveActivity();
		// Falls back to the activity manager's current context when no activity is active.
		return c == null ? getContext() : c;
	}

	/**
	 * 获取SDK中的Activity管理员
	 * 
	 * @return
	 */
	public ActivityManagerImpl getActivityManager() {
		return this.activityManager;
	}

	/**
	 * 获取平台引擎的应用Id
	 * 
	 * @return
	 */
	public String getAppId() {
		return this.appId;
	}

	/**
	 * 获取平台引擎的应用Key
	 * 
	 * @return
	 */
	public String getAppKey() {
		return this.appKey;
	}

	/**
	 * 获取应用的语言种类
	 * 
	 * @return 应用的语言种类
	 */
	public String getAppLanguage() {
		return this.appLanguage;
	}

	public String getChannelId() {
		return this.channelId;
	}

	/**
	 * 获取平台引擎的网络请求者
	 * 
	 * @return
	 */
	public HttpClient getClient() {
		return this.client;
	}

	/**
	 * 获取当前的Context
	 * 
	 * @return 当前的Context
	 */
	public Context getContext() {
		return getActivityManager().getCurrentContext();
	}

	/**
	 * 获取平台引擎的事件管理器
	 * 
	 * @return 平台引擎事件管理器
	 */
	public EventManager getEventManager() {
		return this.eventManager;
	}

	/**
	 * 获取平台引擎异常处理管理器
	 * 
	 * @return 平台引擎异常处理管理器
	 */
	public ExceptionManager getExceptionManager() {
		return this.exceptionManager;
	}

	public String getExtraAttribute(String attributeName) {
		// Returns null for unknown names.
		return this.extraAttributeMap.get(attributeName);
	}

	public Map<String, String> getExtraAttributeMap() {
		return this.extraAttributeMap;
	}

	/**
	 * 从缓存表中获取这个订单信息
	 * 
	 * @param orderId
	 *            订单号
	 * @return 这个订单对象表
	 */
	public Order getOrderFromCache(String orderId) {
		if (this.orderCache != null)
			return this.orderCache.get(orderId);
		return null;
	}

	public String getPlatformId() {
		return this.platformId;
	}

	/**
	 * 获取徽标查询信息
	 * 
	 * @return 徽标查询信息
	 */
	public JSONArray getRequestBadgeInfo() {
		return this.requestBadgeInfo;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	/**
	 * 获取SDK中的共享管理员
	 * 
	 * @return
	 */
	public ShareManager getShareManager() {
		return this.shareManager;
	}

	public Boolean getShowLeft() {
		return this.showLeft;
	}

	public int getShowY() {
		return this.showY;
	}

	/**
	 * 获取SDK中SDK的统计管理员
	 * 
	 * @return
	 */
	public StatisticManager getStatisticManager() {
		return this.statisticManager;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	/**
	 * 获取SDK中的第三方平台管理员
	 * 
	 * @return
	 */
	public ThirdPlatformManager getThirdPlatformManager() {
		return this.thirdPlatformManager;
	}

	/**
	 * 获取SDK中轨迹追踪器
	 * 
	 * @return
	 */
	public TrackManager getTrackManager() {
		return this.trackManager;
	}

	/**
	 * 获取徽标的个数
	 * 
	 * @return
	 */
	public int getUpdateBadgeViewCount() {
		return this.updateBadgeViewCount;
	}

	/**
	 * 获取SDK中的用户会话
	 * 
	 * @return
	 */
	public UserSession getUserSession() {
		return this.userSession;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	public boolean isThirdPlatform() {
		return thirdPlatform;
	}

	public void notifyGuestLoginSuccess(String galvolinId, String galvolinGuestToken,
			String userId) {
		userSession.updateUser(galvolinId, userId, galvolinGuestToken, null,
				null);
	}

	/**
	 * 通知SDK用户登陆成功
	 * 
	 * @param userId
	 *            用户ID
	 * @param galvolinToken
	 *            平台TOKEN
	 * @param loginToken
	 *            登录TOKEN
	 * @param extraInfo
	 *            额外信息
	 */
	public void notifyNormalLoginSuccess(String galvolinId, String fdToken, String userId,
			String galvolinToken, String loginToken, String extraInfo) {
		// 设置用户会话的用户信息
		userSession.updateUser(userId, galvolinToken, loginToken,
				extraInfo, null);
		// With an empty galvolinId, fdToken is stored as the id.
		if (!VerifyUtil.notEmpty(galvolinId)) {
			galvolinId = fdToken;
		}
		userSession.setGalvolinId(galvolinId);
	}

	/**
	 * 通知SDK用户注册成功
	 * 
	 * @param userId
	 *            用户ID
	 * @param galvolinToken
	 *            平台TOKEN
	 * @param loginToken
	 *            登录TOKEN
	 */
	public void notifyRegisterSuccess(String userId, String galvolinToken,
			String loginToken) {
		userSession.registerUser(userId, galvolinToken, loginToken);
	}

	/**
	 * 通知SDK用户Token登陆成功
	 * 
	 * @param galvolinToken
	 *            平台TOKEN
	 * @param loginToken
	 *            登录TOKEN
	 * @param extraInfo
	 *            额外信息
	 * @param realNameStatus
	 *            实名认证状态
	 */
	public void notifyTokenLoginSuccess(String galvolinId, String galvolinToken,
			String loginToken, String extraInfo, String realNameStatus) {
		userSession.updateUser(galvolinId, galvolinToken, loginToken,
				extraInfo, realNameStatus);
	}

	/**
	 * 向安卓主UI线程推送消息
	 * 
	 * @param runnable
	 *            事件体
	 */
	public void post2MainThread(Runnable runnable) {
		this.mainHandler.post(runnable);
	}

	/**
	 * 向主UI线程延时推送事件
	 * 
	 * @param runnable
	 *            事件体
	 * @param delay
	 *            时间差
	 */
	public void post2MainThreadDelayed(Runnable runnable, long delay) {
		this.mainHandler.postDelayed(runnable, delay);
	}

	/**
	 * 上报生命周期统计数据
	 * 
	 * @param tag
	 * @return
	 */
	public boolean postLifeStats(int tag) {
		if (statServiceBinder != null) {
			return statServiceBinder.postLifeStats(tag);
		}
		return false;
	}

	/**
	 * 把给出的定单对象存入缓存表中
	 * 
	 * @param order
	 *            准备缓存的定单对象
	 * @return 订单对象
	 */
	public Order putOrderToCache(Order order) {
		if (this.orderCache != null)
			return this.orderCache.put(order.getOrderId(), order);
		return null;
	}

	/**
	 * 请求徽标信息
	 */
	public void requestBadge() {
		// Skipped for third-party platforms and when no user is active. Both flags are read from
		// the static instance.
		if (instance.thirdPlatform || instance.getUserSession().getActiveUser() == null) {
			return;
		}
		new JsonRequest("badge") {
			@Override
			protected void onFailure(int code, String msg) {
			}

			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			protected void onSuccess(JSONObject json) throws JSONException {
				Debug.e("GetBadgeInformationV1Request",
						"data" + json.getString("data"));
				if (GalvolinController.getInstance().getUserSession()
						.getActiveUser() != null) {
					addParam(
							"user_id",
							GalvolinController.getInstance().getUserSession()
									.getActiveUser().getUserId());
					addParam(
							"token",
							GalvolinController.getInstance().getUserSession()
									.getActiveUser().getToken());
				}
				BadgeStore store = new BadgeStore(getInstance()
						.getActiveContext());
				Map<String, Object> messageList = store
						.getMessages(GalvolinController.getInstance().getUserSession()
								.getActiveUser().getUserId());
				JSONArray info = json.getJSONArray("data");
				// 移除已过期或已记录的消息，并清理已过期的记录
				for (int i = 0; i < info.length(); i++) {
					JSONObject response = info.getJSONObject(i);
					String msg_id = response.getString("msg_id");
					boolean removed = false;
					// Times are compared in epoch seconds. For example, msg_expire_at 1000 with a
					// current time of 1500 s drops the entry.
					if (response.getLong("msg_expire_at") < System.currentTimeMillis() / 1000L) {
						info.remove(i);
						i--;
						removed = true;
					}
					for (Map.Entry<String, Object> badgeInfo : messageList
							.entrySet()) {
						if (badgeInfo.getValue() != null) {
							BadgeRecord record = (BadgeRecord) badgeInfo
									.getValue();
							// Stored records whose expiry time has passed are deleted from the
							// store while scanning.
							if (Long.parseLong(record.getExpireAt()) < System
									.currentTimeMillis() / 1000L) {
								store.removeMessage(record.getExpireAt());
							}
							// Entries whose msg_id matches a stored record are dropped unless the
							// expiry check already removed them.
							if (!removed && msg_id.equals(record.getMsgId())) {
								info.remove(i);
								i--;
								removed = true;
							}
						}
					}
				}
				// The filtered array becomes the badge info, and its remaining length becomes the
				// badge count.
				GalvolinController.getInstance().setRequestBadgeInfo(info);
				GalvolinController.getInstance().setUpdateBadgeViewCount(
						info.length());
				// The refresh is posted because this callback may not run on the UI thread.
				GalvolinController.getInstance().post2MainThread(
						new Runnable() {
							public void run() {
								BadgeViewNotifier.getInstance().refreshBadge();
							}
						});
			}
		}.connect();
	}

	/**
	 * 退出当前的UI
	 */
	public void requestExitContext() {
		Context context = getContext();
		// Only an Activity can be finished. Other contexts are left alone.
		if (context != null && context instanceof Activity)
			((Activity) context).finish();
	}

	/**
	 * 展现活动页
	 * 
	 * @param data
	 */
	public void requestNofityActivity(String data) {
		Debug.i("requestNofityActivity");
		// Passes the raw JSON array text to NotifyActivity under the extra key "data".
		Intent intent = new Intent(instance.getContext(),
				NotifyActivity.class);
		intent.putExtra("data", data);
		instance.getContext().startActivity(intent);
	}

	/**
	 * 请求通知活动
	 * 
	 * @param playOrderTime
	 */
	public void requestNotify(int playOrderTime) {
		Debug.i("requestNotify");
		NotifyRequest notifyRequest = new NotifyRequest(playOrderTime) {
			protected void onFailure(int code, String msg) {
				Debug.w(code + " " + msg);
			}

			protected void onSuccess(JSONObject json) {
				Debug.d("events" + json.toString());
				try {
					// NotifyActivity is opened only when the returned data array is non-empty. A
					// missing array is logged.
					if (json.getJSONArray("data").length() > 0) {
						GalvolinController.this
								.requestNofityActivity(json
										.getJSONArray("data")
										.toString());
					}
				} catch (JSONException e) {
					Debug.w(e);
				}
			}
		};
		try {
			// Errors thrown while starting the request are logged rather than propagated.
			notifyRequest.connect();
		} catch (Exception e) {
			Debug.e(e);
		}
	}

	/**
	 * 发送打开事件
	 */
	public void sendOpenAction() {
		// Reports the open immediately. The OPEN track event follows 2000 ms later on the main
		// thread.
		statisticManager.report(2, null);
		// 轨迹记录
		getInstance().post2MainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				// Checks for null because release may run during the 2 s delay.
				if (GalvolinController.getInstance() != null) {
					GalvolinController.getInstance().getTrackManager().trackEvent(
							new TrackManager.TrackEvent("OPEN"));
				}
			}
		}, 2000);

	}

	public synchronized void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setLoginSuccess(boolean loginSuccess) {
		this.loginSuccess = loginSuccess;
	}

	/**
	 * 设置徽标查询信息
	 * 
	 * @param requestBadgeInfo
	 */
	public void setRequestBadgeInfo(JSONArray requestBadgeInfo) {
		this.requestBadgeInfo = requestBadgeInfo;
	}

	public void setShowLeft(Boolean showLeft) {
		this.showLeft = showLeft;
	}

	public void setShowY(int showY) {
		this.showY = showY;
	}

	public void setThirdPlatform(boolean thirdPlatform) {
		this.thirdPlatform = thirdPlatform;
	}

	/**
	 * 设置徽标的个数
	 * 
	 * @param updateBadgeViewCount
	 */
	public void setUpdateBadgeViewCount(int updateBadgeViewCount) {
		this.updateBadgeViewCount = updateBadgeViewCount;
	}

	public void showProgressDialog(final Context context, final String msg) {
		// Ignored while a dialog is loading or shown. States 0 and 3 proceed, and dismissRequested
		// is reset so an earlier close does not cancel this show.
		if (progressState == 2 || progressState == 1) {
			return;
		}
		final String text;
		if (VerifyUtil.notEmpty(msg)) {
			text = msg;
		} else {
			// An empty or null message is replaced by the default loading text.
			text = GalvolinString.network_loading_loading;
		}
		dismissRequested = false;
		// Set before posting so a close issued before the runnable runs is deferred through
		// dismissRequested.
		progressState = 1;//正在加载
		post2MainThread(new Runnable() {

			@Override
			public void run() {
				if (progressDialog == null) {
					createProgressDialog(context);
				}
				progressText.setText(text);
				showProgressDialogView();
			}
		});
	}

	public void showProgressDialog(final String msg) {
		try {
			// Tries the foreground activity, then the active activity, then getContext. A
			// non-Activity result makes the cast throw, and the catch logs it.
			Activity context = (Activity) (activityManager
					.getForegroundActivity() == null ? (activityManager.getActiveActivity() == null
					? getContext() : activityManager.getActiveActivity())
					: activityManager.getForegroundActivity());
			// Nothing is shown for a destroyed or finishing activity, since a dialog needs a live
			// window.
			if (context != null && !isActivityDestoryed(context)) {
				showProgressDialog(context, msg);
			}
		} catch (Exception e) {
			Debug.w("showProgressDialog error");
			Debug.w(e);
		}
	}



	public void showToast(final String msg) {
		post2MainThread(new Runnable() {
			public void run() {
				// One Toast is created lazily with the application context and reused, so each new
				// message replaces the text of the previous one and shows it again, centred.
				if (toast == null) {
					toast = Toast.makeText(
							GalvolinController.getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.setDuration(Toast.LENGTH_SHORT);

				toast.setText(msg);
				toast.show();
			}
		});
	}
}
