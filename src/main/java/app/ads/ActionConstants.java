/*
 * Defines broadcast action strings, each made by prefixing the app's package name to a fixed
 * suffix so actions differ per installed package. All are computed when the class initialises,
 * which calls BaseApplication.getInstance, so touching this class before Application.onCreate has
 * run throws.
 */
package app.ads;

/**
 * 系统广播常量
 */
public final class ActionConstants {
    /**
     * Uses a lowercase ".action." segment while the others use ".ACTION."; intent actions match
     * case-sensitively, so senders and receivers must use this constant rather than a retyped
     * string.
     */
    public final static String PAGE_REQUEST_PERMISSIONS = BaseApplication.getInstance().getPackageName() + ".action.PAGE_REQUEST_PERMISSIONS";

    public final static String MAIN_UNREAD_COUNT = BaseApplication.getInstance().getPackageName() + ".ACTION.MAIN_UNREAD_COUNT";

    /**
     * 广播更新图片消息广播
     */
    public static final String UPDATE_IMAGE = BaseApplication.getInstance().getPackageName() + ".ACTION.UPDATE_IMAGE";

    /**
     * 图片上传中
     */
    public static final String UPLOADING_IMAGE = BaseApplication.getInstance().getPackageName() + ".ACTION.UPLOADING_IMAGE";

    /**
     * 图片上传失败
     */
    public static final String PROFILE_UPLOAD_FAILED = BaseApplication.getInstance().getPackageName() + ".ACTION.PROFILE_UPLOAD_FAILED";

    /**
     * 广播注销
     */
    public static final String SIGN_OUT = BaseApplication.getInstance().getPackageName() + ".ACTION.SIGN_OUT";


    /**
     * 广播发送数据
     */
    public static final String MSG_SEND_EVENT = BaseApplication.getInstance().getPackageName() + ".ACTION.MSG_SEND_EVENT";
    /**
     * 推送姓名头像数据通知广播
     */
    public final static String NOTICE_VISITOR_COME = BaseApplication.getInstance().getPackageName() + ".ACTION.NOTICE_VISITOR_COME";

    public final static String PREPARE_NOTICE_VISITOR = BaseApplication.getInstance().getPackageName() + ".ACTION.PREPARE_NOTICE_VISITOR";




}
