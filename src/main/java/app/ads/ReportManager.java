/*
 * Static entry points that app code calls to configure the reporting SDK and to queue event and
 * ad-operation reports. reportEvent and reportOperation check that the AppConfig status is 1 and
 * resolve the channel and app key on the calling thread. They then submit a task to the
 * single-thread TaskExecutor, which fills an OperaRow or OperationRow with device data and the
 * caller's fields and hands it to LogReporter. The setters write straight into the AppConfig
 * singleton or ReportDeviceInfo, and two of them also persist values through SdkPrefs.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.internal.http2.OperaRow;
import okhttp3.internal.http2.OperationRow;

/**
 * 事件上报 、操作上报 、设置应用appKey 、设置log标签 、开启调试模式
 */
public class ReportManager {

    private static volatile ReportManager instance;

    /**
     * Every other member is static, so an instance from this constructor or from getInstance
     * carries no state.
     */
    public ReportManager() {

    }


    /**
     * 获取事件上报管理者的实例
     *
     * @return ReportManager
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 事件上报接口
     *
     * @param context   上下文
     * @param eventInfo 定义的事件数据实体
     */
    public static void reportEvent(final Context context, final EventInfo eventInfo) {
        // When the status is anything other than 1, the event is dropped silently, with nothing
        // queued or stored.
        final AppConfig config = AppConfig.getInstance();
        if (config.getStatus(context) == 1) {
            // The configured channel takes priority; the event's own channel is used only when the
            // configuration returns null.
            final String channel = config.getChannel(context) == null ? eventInfo.channel : config.getChannel(context);
            // Captured now, so a later setAppKey does not change reports that are already queued.
            final String appKey = config.getAppKey(context);
            // The row is built on the executor thread, so device lookups and the upload never
            // block the caller. Tasks run one at a time in submission order.
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    OperaRow operaResp = new OperaRow();
                    //************************* 常用参数  ****************
                    operaResp.setServiceVersion(10);  //服务版本(int)
                    operaResp.setDataVersion(10);//数据版本(int)
                    // Timestamps are taken when the task runs, which can be later than the
                    // reportEvent call if earlier tasks are still uploading.
                    operaResp.setCreateDate(ReportDeviceInfo.formatDate(System.currentTimeMillis())); //创建日期
                    operaResp.setLogTime(ReportDeviceInfo.formatTime(System.currentTimeMillis()));//日志的产生时间
                    operaResp.setAppKey(appKey);//appKey
                    operaResp.setChannel(channel);//渠道
                    operaResp.setAndroidId(TextUtils.isEmpty(ReportDeviceInfo.getGoogleId()) ? ReportDeviceInfo.getAndroidId() : ReportDeviceInfo.getGoogleId());//Android id
                    //************************* 静态参数  ****************
                    operaResp.setGoogleId(ReportDeviceInfo.getGoogleId());//Google id
                    operaResp.setCountry(ReportDeviceInfo.getCountry(context)); //国家编码
                    operaResp.setLanguage(ReportDeviceInfo.getLanguage()); // 系统语言
                    operaResp.setOsVersionCode(ReportDeviceInfo.getOsVersionCode());// 操作系统版本
                    operaResp.setOsVersionName(ReportDeviceInfo.getOsVersionName());//  操作系统版本名称
                    operaResp.setProductVersionCode(ReportDeviceInfo.getProductVersionCode(context) + "");//  产品版本 Code
                    operaResp.setProductVersionName(ReportDeviceInfo.getProductVersionName(context)); // 产品版本 Name
                    operaResp.setSdkVersionCode("1");//  SDK版本Code
                    operaResp.setSdkVersionName("1.0.0");//  SDK版本Name
                    //************************* 动态参数  ****************
                    operaResp.setDynamicInfo(DynamicInfo.collect(context)); // 动态参数对象
                    //************************* 特殊参数  ****************
                    int actionType = eventInfo.actionType == null ? ActionType.CLICK.code : eventInfo.actionType.code;
                    int optType = eventInfo.position == null ? Visibility.FRONT.code : eventInfo.position.code;
                    // A keepAliveTime of "30" gives 30, while null, "null" or "abc" gives 0. An
                    // empty survivalId becomes the text null.
                    int keepAliveTime = DbUtil.parseIntOr(eventInfo.keepAliveTime, 0);
                    String survivalId = (TextUtils.isEmpty(eventInfo.survivalId) ? "null" : eventInfo.survivalId);
                    operaResp.setEventType(actionType);                      //事件类型
                    operaResp.setRemark(eventInfo.remark);                  //备注
                    operaResp.setOptType(optType +"");                       //前台 后台
                    operaResp.setEntryTime(eventInfo.entryTime);
                    operaResp.setDepartureTime(eventInfo.departureTime);
                    operaResp.setKeepAliveTime(keepAliveTime);
                    operaResp.setSurvivalId(survivalId);
                    // LogReporter.report sends an OperaRow through table version 1.
                    LogReporter.getInstance(context).report(operaResp);
                }
            });
        }
    }

    public static void reportOperation(final Context context, final OperationInfo operationInfo) {
        final AppConfig config = AppConfig.getInstance();
        // The same status gate as reportEvent: unless the status is 1, nothing is queued.
        if (config.getStatus(context) == 1) {
            final String channel = config.getChannel(context) == null ? operationInfo.channel : config.getChannel(context);
            final String appKey = config.getAppKey(context);
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    OperationRow operationResp = new OperationRow();
                    //************************* 常用参数  ****************
                    operationResp.setServiceVersion(10);  //服务编号(int)
                    operationResp.setDataVersion(10);//数据版本(int)
                    operationResp.setCreateDate(ReportDeviceInfo.formatDate(System.currentTimeMillis())); //创建日期
                    operationResp.setLogTime(ReportDeviceInfo.formatTime(System.currentTimeMillis())); //日志的产生时间
                    operationResp.setAppKey(appKey);//appKey
                    operationResp.setChannel(channel);//渠道
                    operationResp.setAndroidId(TextUtils.isEmpty(ReportDeviceInfo.getGoogleId()) ? ReportDeviceInfo.getAndroidId() : ReportDeviceInfo.getGoogleId());//Android id
                    //************************* 静态参数  ****************
                    operationResp.setGoogleId(ReportDeviceInfo.getGoogleId());//Google id
                    operationResp.setCountry(ReportDeviceInfo.getCountry(context)); //国家编码
                    operationResp.setLanguage(ReportDeviceInfo.getLanguage()); // 系统语言
                    operationResp.setOsVersionCode(ReportDeviceInfo.getOsVersionCode());// 操作系统版本
                    operationResp.setOsVersionName(ReportDeviceInfo.getOsVersionName()); // 操作系统版本名称
                    operationResp.setProductVersionCode(ReportDeviceInfo.getProductVersionCode(context) + ""); // 产品版本 Code
                    operationResp.setProductVersionName(ReportDeviceInfo.getProductVersionName(context)); // 产品版本 Name
                    operationResp.setSdkVersionCode("1"); // SDK版本Code
                    operationResp.setSdkVersionName("1.0.0"); // SDK版本Name
                    //************************* 动态参数  ****************
                    operationResp.setDynamicInfo(DynamicInfo.collect(context)); // 动态参数对象
                    //************************* 特殊参数  ****************
                    int stage = operationInfo.stage == null ? -1 : operationInfo.stage.code;
                    // result defaults to 1 when missing or unparsable, and the numeric ids below
                    // default to 0. For example, a result of "0" stays 0, while a result of ""
                    // becomes 1.
                    int result = DbUtil.parseIntOr(operationInfo.result, 1);
                    int adsSource = DbUtil.parseIntOr(operationInfo.adsSource, 0);
                    int businessId = DbUtil.parseIntOr(operationInfo.businessId,0);
                    int groupId = DbUtil.parseIntOr(operationInfo.groupId,0);
                    int planId = DbUtil.parseIntOr(operationInfo.planId,0);
                    int confId = DbUtil.parseIntOr(operationInfo.confId, 0);
                    operationResp.setEventType(stage);//事件类型
                    operationResp.setResult(result); //操作结果
                    operationResp.setErrorMsg(operationInfo.errorMsg);//错误描述
                    operationResp.setRemark(operationInfo.remark);//备注
                    operationResp.setAdsSource(adsSource);//广告平台
                    operationResp.setPlacementId(operationInfo.placementId);//广告位
                    operationResp.setInterPlacementId(operationInfo.interPlacementId);//插页广告位
                    operationResp.setBusinessId(businessId);//商业化配置
                    operationResp.setGroupId(groupId);//组号
                    operationResp.setPlanId(planId);//方案号
                    operationResp.setConfId(confId);//配置编号
                    // An OperationRow goes to table version 3 in LogReporter.
                    LogReporter.getInstance(context).report(operationResp);
                }
            });
        }
    }

    /**
     * 汇传服务地址别名接口
     *
     * @param A 服务器地址A
     * @param B 服务器地址B
     */
    public static void setEndpoints(String A, String B){
        // Only stores the two values in AppConfig; they are not persisted here.
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.endpointA = A;
        appConfig.endpointB = B;
    }

    /**
     * 应用AppKey设置接口
     *
     * @param context 上下文
     * @param appKey  用于和后台交互的 AppKey
     */
    public static void setAppKey(Context context, String appKey) {
        AppConfig appConfig = AppConfig.getInstance();
        // Setting a key also blanks the channel in memory and in preferences, and clears
        // LocalStore under its lock, even if the new key equals the current one. Buffered offline
        // lines that carry a different key then fail the app key check in DbUtil.isValidRecord.
        appConfig.appKey = appKey;
        appConfig.channel = "";
        SdkPrefs.putValue(context, PrefKeys.APP_KEY, appKey);
        SdkPrefs.putValue(context, PrefKeys.CHANNEL, "");
        LocalStore localStore = LocalStore.getInstance(context);
        synchronized (localStore.lock) {
            localStore.clear();
        }
    }

    /**
     * 版本号设置
     * @param context  上下文
     * @param version 版本号
     */
    public static void setVersion(Context context, int version) {
        // The in-memory value changes even when the context is null; only persistence is skipped
        // in that case.
        AppConfig.getInstance().version = version;
        //持久化
        if (context != null) {
            SdkPrefs.putValue(context, PrefKeys.VERSION, version);
        }
    }

    /**
     * 用于数据汇传的token值
     * @param register  用于数据服务器注册
     * @param accept  用于数据上传时获取 accept
     * @param token   用于数据传输的加密校验
     */
    public static void setAuthInfo(String register,String accept,String token){
        // Writes straight into AppConfig. LogReporter reads these values only when its uploaders
        // and queues are first created, so calls made after the first report may not affect
        // uploads.
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.authKey = register;
        appConfig.authSecret = accept;
        appConfig.authToken = token;
    }


    /**
     * 设置日志标签
     *
     * @param tag 日志标签
     */
    public static void setLogTag(String tag) {
        ReportDeviceInfo.setLogTag(tag);
    }

    /**
     * 设置是否开启调试模式
     *
     * @param isDebug 开启调试模式 就会更新日志
     */
    public static void setDebugMode(boolean isDebug) {
        DebugLog.setEnabled(isDebug);
    }


    public static void setCustomTag(String customTag) {
        ReportDeviceInfo.setCustomTag(customTag);
    }

    /**
     * 设备 id (广告 id), 作为上报行的 Google id
     */
    public static void setDeviceId(String deviceId) {
        // The id set here becomes both the Google id and the Android id column of later rows,
        // because rows prefer it over the platform Android id whenever it is non-empty.
        ReportDeviceInfo.setGoogleId(deviceId);
    }
}
