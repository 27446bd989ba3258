package app.ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * The strategy request's body: the ids asked for, the app's key, the device id and the package.
 */
final class ParamsBuilder implements HttpRequestTask.ParamsProvider {
    private final Context context;
    private final StrategyRequest request;

    ParamsBuilder(Context context, StrategyRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public final String getParams() throws Exception {
        JSONObject params = new JSONObject();
        // Read when the request is sent, so appKey and strategyId are StrategySdk's values at that
        // moment, not when this object was made.
        params.put("ids", request.joinIds());
        params.put("appKey", StrategySdk.appKey);
        params.put("deviceId", StrategySdk.strategyId);
        params.put("package", context.getPackageName());
        return params.toString();
    }
}
