package okhttp3.internal.http2;

/**
 * One event report row (ReportManager.reportEvent); ReportQueue writes ReportRow's fields, then
 * these in this order.
 */
public final class OperaRow extends ReportRow {
    /**
     * Written in declaration order after ReportRow's fields. eventType and keepAliveTime are ints;
     * the rest are strings.
     */
    private int eventType; //事件类型
    private String remark; //备注
    private String optType; //前台 后台
    private String entryTime; //entry time
    private String departureTime; //departure time
    private int keepAliveTime; //time kept alive
    private String survivalId; //survival id

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setOptType(String optType) {
        this.optType = optType;
    }

    public final void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public final void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public final void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public final void setSurvivalId(String survivalId) {
        this.survivalId = survivalId;
    }
}
