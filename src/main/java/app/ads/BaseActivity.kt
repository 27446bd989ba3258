/*
 * Base activity that re-applies a status bar tint after every setContentView call, closes itself
 * when a local SIGN_OUT broadcast arrives, and caches findViewById results by id. The receiver is
 * registered on the application-wide LocalBroadcastManager in onCreate and removed in onDestroy,
 * so one broadcast finishes every live instance of any subclass. Restart and back-press events are
 * forwarded to each attached BaseFragment. Subclasses tune the tint by overriding
 * hasStatusBarPadding and useLightStatusBar.
 */
package app.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

/**
 * [BaseActivity] 提供关于StatusBar的功能, 可以缓存findViewById的结果,
 * 并在收到 [ActionConstants.SIGN_OUT] 广播时关闭自己.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Replaced on each setContentView, so only the tinter for the latest content view is kept.
     */
    private var statusBar: StatusBarTinter? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * onPause 之后置为 false
     */
    private var isForeground = true

    /**
     * 收到退出广播时关闭此 activity
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // With the constant on the left, a null intent or null action compares false and the
            // activity stays open.
            if (ActionConstants.SIGN_OUT == intent?.action) {
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val filter = IntentFilter()
        filter.addAction(ActionConstants.SIGN_OUT)
        // Registered on the manager for the application instance, the same one onDestroy uses to
        // unregister.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(finishReceiver, filter)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        applyStatusBarTint()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyStatusBarTint()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        applyStatusBarTint()
    }

    override fun onRestart() {
        super.onRestart()
        // Only fragments added to this activity's support manager are visited; nested child
        // fragments are not reached.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseFragment) {
                fragment.onActivityRestart()
            }
        }
    }

    override fun onBackPressed() {
        // Default back handling runs before the fragment hooks, so they see the state after it.
        super.onBackPressed()
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseFragment) {
                fragment.onBackPressedHook()
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        isForeground = false
    }

    private fun applyStatusBarTint() {
        // 应用颜色于状态栏
        statusBar = StatusBarTinter.create(this)
        statusBar?.withPadding(hasStatusBarPadding())
                ?.withLightStatusBar(useLightStatusBar())
                ?.applyTint()
    }

    open fun hasStatusBarPadding(): Boolean {
        // 是否需要添加状态栏高度的 padding
        return false
    }

    open fun useLightStatusBar(): Boolean {
        // 是否使用浅色状态栏
        return false
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is caught so the rest of teardown is not interrupted.
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(finishReceiver)
        } catch (e: Exception) {
        }

    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A miss, including an id stored as null by an earlier failed lookup, triggers a fresh
        // findViewById and overwrites the entry; for example an id not yet in the layout returns
        // null now and is looked up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
