/*
 * Stores the concrete subclass's simple class name in a private field during onCreate, after base
 * setup.
 */
package app.ads

import android.os.Bundle

abstract class BaseNamedActivity : ViewCacheActivity() {
    private var className = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        className = javaClass.simpleName
    }
}
