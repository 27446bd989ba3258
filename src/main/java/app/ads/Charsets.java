/*
 * Exposes the UTF-8 Charset as one shared interface constant.
 */
package app.ads;

import java.nio.charset.Charset;

public interface Charsets {
	Charset UTF_8 = Charset.forName("UTF-8");

}
