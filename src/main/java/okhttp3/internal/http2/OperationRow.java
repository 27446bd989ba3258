/*
 * Describes one ad operation for a report row: the event kind, its result and error text, the ad
 * network, both placement ids, and the four configuration numbers. Every field can only be
 * written, through its setter. An int left unset stays 0 and a string left unset stays null in the
 * written row, so a 0 cannot be told apart from a value that was never set.
 */
package okhttp3.internal.http2;

/**
 * One operation report row (ReportManager.reportOperation); ReportQueue writes ReportRow's fields,
 * then these in this order.
 */
public final class OperationRow extends ReportRow {
    private int eventType; //事件类型
    /**
     * result and errorMsg are set separately. Nothing here ties an error text to a failing result.
     */
    private int result; //操作结果
    private String errorMsg; //错误描述
    private String remark; //备注
    private int adsSource; //广告平台
    private String placementId; //广告位
    private String interPlacementId; //插页广告位
    private int businessId; //商业化配置
    private int groupId; //组号
    private int planId; //方案号
    private int confId; //配置编号

    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setAdsSource(int adsSource) {
        this.adsSource = adsSource;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setInterPlacementId(String interPlacementId) {
        this.interPlacementId = interPlacementId;
    }

    public final void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setPlanId(int planId) {
        this.planId = planId;
    }

    public final void setConfId(int confId) {
        this.confId = confId;
    }
}
