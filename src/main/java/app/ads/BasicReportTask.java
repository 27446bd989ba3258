/*
 * A runnable that builds one BasicRow describing the app, device and network, then hands it to the
 * LogReporter singleton. LogReporter either uploads the row at once or stores it for later. The
 * app key, channel and A/B test label are fixed when the task is constructed. Device values are
 * read fresh from ReportDeviceInfo, DynamicInfo and NetworkUtil each time run executes.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.internal.http2.BasicRow;

final class BasicReportTask implements Runnable {
    final TaskExecutor taskExecutor;
    final Context context;
    final String appKey;
    final String channel;
    final String abTest;
    @Override
    public final void run() {
        BasicRow basicResp = new BasicRow();

        //************************* 常用参数  ****************
        basicResp.setServiceVersion(10);  //服务编号(int)
        basicResp.setDataVersion(10);//数据版本(int)
        basicResp.setCreateDate(ReportDeviceInfo.formatDate(System.currentTimeMillis())); //创建日期
        basicResp.setLogTime(ReportDeviceInfo.formatTime(System.currentTimeMillis()));//日志的产生时间
        basicResp.setAppKey(appKey);//appKey
        basicResp.setChannel(channel);//渠道
        // The Android id column holds the Google id when one has been set, for example through
        // ReportManager.setDeviceId. It falls back to the platform Android id only when the Google
        // id is null or empty.
        basicResp.setAndroidId(TextUtils.isEmpty(ReportDeviceInfo.getGoogleId()) ? ReportDeviceInfo.getAndroidId() : ReportDeviceInfo.getGoogleId());//Android id
        //************************* 静态参数  ****************
        basicResp.setGoogleId(ReportDeviceInfo.getGoogleId());//Google id
        basicResp.setCountry(ReportDeviceInfo.getCountry(context)); //国家编码
        basicResp.setLanguage(ReportDeviceInfo.getLanguage()); // 系统语言
        basicResp.setOsVersionCode(ReportDeviceInfo.getOsVersionCode());// 操作系统版本
        basicResp.setOsVersionName(ReportDeviceInfo.getOsVersionName());//  操作系统版本名称
        basicResp.setProductVersionCode(ReportDeviceInfo.getProductVersionCode(context) + "");//  产品版本 Code
        basicResp.setProductVersionName(ReportDeviceInfo.getProductVersionName(context)); // 产品版本 Name
        basicResp.setSdkVersionCode("1");//  SDK版本Code
        basicResp.setSdkVersionName("1.0.0");//  SDK版本Name
        //************************* 动态参数  ****************
        basicResp.setDynamicInfo(DynamicInfo.collect(context)); // 动态参数对象
        //************************* 特殊参数 ****************
        basicResp.setCpu("" + ReportDeviceInfo.getCpu());//设备 CPU
        basicResp.setRam("" + ReportDeviceInfo.getRam());//设备运行内存
        basicResp.setRom(ReportDeviceInfo.getRom()); //设备存储内存
        // Codes 0 to 5 each pick a label; any code outside that range keeps the default of
        // unknown.
        final int type = NetworkUtil.getNetworkType(context);  //网络类型
        String strNetworkType = "unknown";
        if(type == 0) strNetworkType = "unknown";
        else if(type == 1) strNetworkType = "wifi";
        else if(type == 2) strNetworkType = "";
        else if(type == 3) strNetworkType = "";
        else if(type == 4) strNetworkType = "";
        else if(type == 5) strNetworkType = "other";
        basicResp.setNetworkType(strNetworkType);
        basicResp.setOperator(ReportDeviceInfo.getOperator(context)); // 运营商
        basicResp.setTimeZone(ReportDeviceInfo.getTimeZone()); // 时区
        basicResp.setDpi(ReportDeviceInfo.getDpi(context)); //分辨率
        basicResp.setDeviceModel(ReportDeviceInfo.getDeviceModel()); // 机型
        basicResp.setHasGp(ReportDeviceInfo.hasPackage(context, "com.android.vending") ? 1 : 0); //是否有谷歌商店 0：没有，1：有
        basicResp.setBrand(ReportDeviceInfo.getBrand()); //品牌
        basicResp.setOsType(1);//操作系统标识
        basicResp.setPkgName(ReportDeviceInfo.getPkgName(context));//包名
		// A null or empty abTest is sent as the literal text null, so this field is never blank.
		basicResp.setAbTest(TextUtils.isEmpty(abTest)?"null":abTest);//abtest参数
        // report dispatches on the row's runtime type, so a BasicRow takes LogReporter's basic
        // path under table version 2.
        LogReporter.getInstance(context).report(basicResp);
    }

    /**
     * Values are captured once here, and run reads them on whichever thread executes the task.
     */
    BasicReportTask(final TaskExecutor exec, final Context ctx, final String appKey, final String channel, final String abTest){
        this.taskExecutor = exec;
        this.context = ctx;
		this.appKey = appKey;
        this.channel = channel;
		this.abTest = abTest;
    }
}
