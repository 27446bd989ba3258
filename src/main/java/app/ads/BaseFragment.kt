/*
 * Base fragment that logs lifecycle steps under its class name, reports visibility changes, drops
 * activity starts while detached, and caches view lookups against its root view. Visibility is
 * reported through dispatchVisibilityChanged from onResume and onStop when the user-visible hint
 * is set, and from setUserVisibleHint once the first onResume has passed. The view cache is
 * cleared in onDestroyView so entries never outlive the view they came from. BaseActivity calls
 * onActivityRestart and onBackPressedHook, which do nothing unless overridden.
 */
package app.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

abstract class BaseFragment : Fragment() {

    private var viewCache: HashMap<Int, View?>? = null

    /** 当前 Fragment 对应的TAG, 可用于logger */
    @JvmField
    val tag: String? = this.javaClass.simpleName

    /**
     * Returns the host activity only while it is attached, not finishing and not destroyed;
     * otherwise null.
     */
    fun getSafeActivity(): Activity? {
        val activity = activity ?: return null

        return when {
            activity.isFinishing -> {
                null
            }
            // isDestroyed exists only from API 17, so older devices rely on the finishing check
            // alone.
            android.os.Build.VERSION.SDK_INT >= 17 && activity.isDestroyed -> {
                null
            }
            else -> {
                activity
            }
        }
    }

    /**
     * 首次 onResume 之前为 true, 之后为 false
     */
    private var isFirstResume = true

    override fun onResume() {

        super.onResume()
        // Cleared before the hint check, so every hint change after the first resume is dispatched
        // right away.
        isFirstResume = false
        if (userVisibleHint) {
            dispatchVisibilityChanged(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (userVisibleHint) {
            dispatchVisibilityChanged(false)
        }
        Logger.debug(tag, "onStop--------")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the first onResume the hint is only stored; onResume then reports it if it is
        // true.
        if (isFirstResume) {
            return
        }
        dispatchVisibilityChanged(isVisibleToUser)
        Logger.debug(tag, "setUserVisibleHint--------$isVisibleToUser")
    }

    private fun dispatchVisibilityChanged(visible: Boolean) {
        Logger.verbose(tag, "onVisibilityChanged " + visible)
    }

    override fun onDetach() {
        super.onDetach()
        Logger.debug(tag, "onDetach--------")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(tag, "onDestroy--------")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(tag, "onDestroyView--------")
        // clear view cache
        clearViewCache()
    }

    override fun startActivity(intent: Intent) {
        // While detached, the start is dropped with a warning instead of reaching the superclass;
        // the other three start overrides below follow the same rule.
        if (activity == null) {
            Logger.warn(tag, "startActivity: activity is null")
            return
        }
        super.startActivity(intent)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        if (activity == null) {
            Logger.warn(tag, "startActivity: activity is null")
            return
        }
        super.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (activity == null) {
            Logger.warn(tag, "startActivity: activity is null")
            return
        }
        super.startActivityForResult(intent, requestCode)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (activity == null) {
            Logger.warn(tag, "startActivity: activity is null")
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // With no root view yet, null is returned and nothing is stored, so a later call can
            // still find the view.
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun onBackPressedHook() {}

    open fun onActivityRestart() {}
}
