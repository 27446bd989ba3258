/*
 * Base for reporters that build their URLs from one base address. The constructor appends fixed
 * paths for register and confirm and the caller's path for the endpoint, and processValue passes a
 * value through XorCodec.encodeXor with the stored key.
 */
package app.ads;

public abstract class AdReporter {
    protected String baseUrl;
    protected String confirmUrl;
    protected String endpointUrl;
    protected String key;
    protected String registerUrl;

    public abstract void report(String first, String second, int number, String extra);

    public AdReporter(String key, String baseUrl, String path) {
        this.key = key;
        this.baseUrl = baseUrl;
        registerUrl = this.baseUrl + "/schema/register/schema/ip";
        confirmUrl = this.baseUrl + "/schema/confired/schema";
        endpointUrl = this.baseUrl + path;
    }

    protected final String processValue(String value) {
        return XorCodec.encodeXor(value, key);
    }
}
