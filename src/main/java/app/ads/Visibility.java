package app.ads;

/**
 * app状态定义 分为 前台 和后台
 */
public enum Visibility {
    FRONT(1), BACK(2);
    int code;

    Visibility(int code) {
        this.code = code;
    }
}
