/*
 * Base of the report rows. It holds the values common to every row: app key and channel, device
 * ids, country and language, OS, product and SDK versions, service and data versions, two
 * timestamps, and a free-form dynamic-info string. Each has its own final setter, so a subclass
 * cannot override how they are stored. createDate is the one field with a getter, so it is the
 * only base value that code outside the class can read back. Setters accept any value, and null or
 * empty strings are kept as given.
 */
package okhttp3.internal.http2;

/**
 * The fields every report row starts with; ReportQueue writes them first, in this order, then the
 * row kind's own.
 */
public abstract class ReportRow {
    private int serviceVersion; //服务版本
    private int dataVersion; //数据版本
    /**
     * createDate and logTime are plain strings whose format is whatever the caller passes; nothing
     * here converts or compares them.
     */
    private String createDate; //创建日期
    private String logTime; //日志的产生时间
    private String appKey; //appKey
    private String channel; //渠道
    private String androidId; //Android id
    private String googleId; //Google id
    private String country; //国家编码
    private String language; //系统语言
    /**
     * The OS version code is an int, while the product and SDK version codes below are strings.
     */
    private int osVersionCode; //操作系统版本
    private String osVersionName; //操作系统版本名称
    private String productVersionCode; //产品版本 Code
    private String productVersionName; //产品版本 Name
    private String sdkVersionCode; //SDK版本Code
    private String sdkVersionName; //SDK版本Name
    /**
     * Kept as one string, so a caller has to serialise any object into text before setting it.
     */
    private String dynamicInfo; //动态参数对象

    public final String getCreateDate() {
        return createDate;
    }

    public final void setServiceVersion(int serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public final void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public final void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setOsVersionCode(int osVersionCode) {
        this.osVersionCode = osVersionCode;
    }

    public final void setOsVersionName(String osVersionName) {
        this.osVersionName = osVersionName;
    }

    public final void setProductVersionCode(String productVersionCode) {
        this.productVersionCode = productVersionCode;
    }

    public final void setProductVersionName(String productVersionName) {
        this.productVersionName = productVersionName;
    }

    public final void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public final void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public final void setDynamicInfo(String dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }
}
