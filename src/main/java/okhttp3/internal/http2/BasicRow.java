/*
 * Holds the device values of one report row: hardware, network, locale, display, store presence,
 * brand, OS, package and A/B test, each filled by its own setter and with no getter here. Nothing
 * sets defaults beyond Java's own, so a String left unset stays null and an int left unset stays 0
 * when the row is written.
 */
package okhttp3.internal.http2;

/**
 * One device report row (BasicReportTask); ReportQueue writes ReportRow's fields, then these in
 * this order.
 */
public final class BasicRow extends ReportRow {
    /**
     * The text values, such as ram and rom, keep whatever format the caller passes. Nothing here
     * parses or checks them.
     */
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
