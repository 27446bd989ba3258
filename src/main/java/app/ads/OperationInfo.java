/*
 * Carries one operation report of the ad SDK, which SdkContext.Reporter passes to
 * ReportManager.reportOperation. Callers in this package fill the builder's package-private fields
 * directly, then build copies every one of them into this object's public fields. Only the context
 * goes through the builder's constructor, and every other field stays null unless it is assigned.
 */
package app.ads;

import android.content.Context;

public final class OperationInfo {
    public String channel;           //渠道名称
    public AdStage stage;            //广告阶段 见 AdStage
    public String result;            //操作结果
    public String errorMsg;          //错误描述
    public String remark;            //备注
    public String adsSource;         //广告平台
    public String placementId;       //广告位
    public String interPlacementId;  //插页广告位
    public String businessId;        //商业化配置
    public String groupId;           //组号
    public String planId;            //方案号
    public String confId;            //配置编号
    public Context context;          //上下文

    /**
     * Copies the builder's fields one for one. Assigning builder fields after build leaves this
     * object unchanged, but both still refer to the same Context.
     */
    public OperationInfo(Builder builder) {
        this.context = builder.context;
        this.channel = builder.channel;
        this.stage = builder.stage;
        this.result = builder.result;
        this.errorMsg = builder.errorMsg;
        this.remark = builder.remark;
        this.adsSource = builder.adsSource;
        this.placementId = builder.placementId;
        this.interPlacementId = builder.interPlacementId;
        this.businessId = builder.businessId;
        this.groupId = builder.groupId;
        this.planId = builder.planId;
        this.confId = builder.confId;
    }

    /**
     * Holds no defaults and does no checks, so build accepts any mix of null fields.
     */
    public static final class Builder {
        String channel;
        AdStage stage;
        String result;
        String errorMsg;
        String remark;
        String adsSource;
        String placementId;
        String interPlacementId;
        String businessId;
        String groupId;
        String planId;
        String confId;
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public final OperationInfo build() {
            return new OperationInfo(this);
        }
    }
}
