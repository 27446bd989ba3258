/*
 * Data carrier for one app event passed to ReportManager.reportEvent, built through the nested
 * Builder. The constructor copies every builder field once, so later changes to the builder do not
 * affect an EventInfo already built. In reportEvent, a null actionType, position, keepAliveTime or
 * survivalId is replaced by CLICK, FRONT, 0 or the text null.
 */
package app.ads;

import android.content.Context;

public final class EventInfo {
    public String appKey;            //应用标识
    public String channel;           //渠道名称
    public ActionType actionType;         //事件类型 见 ActionType
    public String sourceName;
    public Visibility position;           //app位置 见 Visibility  前台 后台
    public String remark;            //事件的描述
    public Context context;          //上下文
    public String tag;
    /**
     * entryTime and departureTime are kept as text and forwarded unchanged, unlike keepAliveTime,
     * which reportEvent parses as an int.
     */
    public String entryTime;
    public String departureTime;
    public String keepAliveTime;
    public String survivalId;


    public EventInfo(Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.actionType = builder.actionType;
        this.sourceName = builder.sourceName;
        this.position = builder.position;
        this.remark = builder.remark;
        this.tag = builder.tag;
        this.entryTime = builder.entryTime;
        this.departureTime = builder.departureTime;
        this.keepAliveTime = builder.keepAliveTime;
        this.survivalId = builder.survivalId;

    }


    /**
     * Fields are set by direct assignment. Only keepAliveTime and survivalId are public; the rest
     * are package-private.
     */
    public static final class Builder {
        String appKey;            //应用标识
        String channel;           //渠道名称
        ActionType actionType;         //事件类型 见 ActionType
        Visibility position;           //app位置 见 Visibility  前台 后台
        String sourceName;
        String remark;            //事件的描述
        String tag;
        String entryTime;
        String departureTime;
        public String keepAliveTime;
        public String survivalId;
        Context context;          //上下文

        /**
         * The context is the only value set here; build works with every other field still null.
         */
        public Builder(Context context) {
            this.context = context;
        }


        public final EventInfo build() {
            return new EventInfo(this);
        }
    }
}
