/*
 * Activity with its own lookup cache: findCachedView stores findViewById results by id and looks
 * up again any id whose stored result is null.
 */
package app.ads

import android.view.View

/**
 * [ViewCacheActivity] 可以缓存 findViewById 的结果, 方便后面使用
 */
open class ViewCacheActivity : BaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
