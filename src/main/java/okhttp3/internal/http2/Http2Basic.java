package okhttp3.internal.http2;

/**
 * One device report row (BasicReportTask); ReportQueue writes the fields in this order.
 */
public final class Http2Basic {
    private int serviceVersion; //服务版本
    private int dataVersion; //数据版本
    private String createDate; //创建日期
    private String logTime; //日志的产生时间
    private String appKey; //appKey
    private String channel; //渠道
    private String androidId; //Android id
    private String googleId; //Google id
    private String country; //国家编码
    private String language; //系统语言
    private int osVersionCode; //操作系统版本
    private String osVersionName; //操作系统版本名称
    private String productVersionCode; //产品版本 Code
    private String productVersionName; //产品版本 Name
    private String sdkVersionCode; //SDK版本Code
    private String sdkVersionName; //SDK版本Name
    private String dynamicInfo; //动态参数对象
    private String cpu; //设备 CPU
    private String ram; //设备运行内存
    private String rom; //设备存储内存
    private String networkType; //网络类型
    private String operator; //运营商
    private String timeZone; //时区
    private int dpi; //分辨率
    private String deviceModel; //机型
    private int hasGp; //是否有谷歌商店 0：没有，1：有
    private String brand; //品牌
    private int osType; //操作系统标识
    private String pkgName; //包名
    private String abTest; //abtest参数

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

    public final void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public final void setRam(String ram) {
        this.ram = ram;
    }

    public final void setRom(String rom) {
        this.rom = rom;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public final void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setHasGp(int hasGp) {
        this.hasGp = hasGp;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setOsType(int osType) {
        this.osType = osType;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setAbTest(String abTest) {
        this.abTest = abTest;
    }
}
