package app.ads;

import org.json.JSONObject;

/**
 * The config request's body: the SDK key and the app's package, encrypted (hex) with the config
 * server's key and iv.
 */
final class EncryptedParams implements HttpRequestTask.ParamsProvider {
    @Override
    public final String getParams() throws Exception {
        SdkContext sdk = SdkContext.get();
        JSONObject params = new JSONObject();
        params.put("key", sdk.getSdkKey());
        params.put("package", sdk.context.getPackageName());
        // The JSON is encrypted whole with the server config's key and iv and sent as hex. Any
        // failure goes to the caller, as getParams declares.
        return CipherUtil.encryptToHex(params.toString(), sdk.getConfig().server.key, sdk.getConfig().server.iv);
    }
}
