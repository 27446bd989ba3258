/*
 * Fragment keeping its own view lookup cache keyed by id, filled from the root view and emptied in
 * onDestroyView; with no root view the lookup returns null without storing anything.
 */
package app.ads

import android.view.View

/**
 * [ViewCacheFragment] 可以缓存 findViewById 的结果, 方便后面使用
 */
open class ViewCacheFragment : BaseFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The superclass call also reaches this class's clearViewCache through BaseFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
