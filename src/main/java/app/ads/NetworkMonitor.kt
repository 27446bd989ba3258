/*
 * Keeps one process-wide connectivity monitor whose inner receiver handles connectivity-change
 * broadcasts, sorts the active network into a NetworkType and, when any network reports connected,
 * calls reset on every registered listener. mContext must be assigned before a broadcast arrives
 * or isNetworkConnected is read, because reading it earlier throws.
 */
package app.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import java.lang.ref.WeakReference

enum class NetworkType { NONE, WIFI, MOBILE, CMNET, OTHER }

/**
 * The private constructor means the only instance is the one reached through instance.
 */
class NetworkMonitor private constructor() {
    /**
     * Held weakly, so once the Context is collected, lookups yield null, the type becomes NONE and
     * the connection check returns false.
     */
    lateinit var mContext: WeakReference<Context>
    var receiver: ConnectivityReceiver? = null
    var isConnected:Boolean =false

    /**
     * reset is called while this list is iterated, so it must not be changed during that loop.
     */
    @JvmField
    val listeners: MutableList<Resettable> = ArrayList()

    private object SingletonHolder {
        val instance: NetworkMonitor = NetworkMonitor()
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {
        private var networkType = NetworkType.NONE

        /**
         * Intents with no action are logged and ignored.
         */
        override fun onReceive(context: Context, intent: Intent?) { if (intent == null || intent.action == null) {
            Log.e(tag, "广播异常了")
        } else {
            if (intent.action!!.equals("android.net.conn.CONNECTIVITY_CHANGE", ignoreCase = true)) {

                Log.e(tag, "网络状态变化了")
                val connManager = this@NetworkMonitor.mContext.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val activeInfo = connManager?.activeNetworkInfo
                // For example, a mobile network whose extraInfo is "CMNET" lowercases to "cmnet"
                // and becomes CMNET, while any other mobile extraInfo becomes MOBILE.
                networkType = when {
                    connManager == null -> NetworkType.NONE
                    activeInfo == null -> NetworkType.NONE
                    activeInfo.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                    activeInfo.type == ConnectivityManager.TYPE_MOBILE -> when (activeInfo.extraInfo?.toLowerCase()) {
                        "cmnet" -> NetworkType.CMNET
                        else -> NetworkType.MOBILE
                    }
                    else -> NetworkType.OTHER
                }
                when {
                    // This decision rests on all networks, not on the networkType just computed.
                    isNetworkConnected -> {
                        Log.i(tag, "网络连上了")
                        for (listener in listeners) {
                            listener.reset()
                        }
                    }
                    else -> {
                        Log.i(tag, "网络断开了")
                        // listeners are not notified on disconnect
                        for (listener in listeners) {
                        }
                    }
                }
            }
        } }
    }

    /**
     * Returns true at the first CONNECTED entry, and false when there is no service or no entry is
     * connected.
     */
    val isNetworkConnected: Boolean
        get() {
            val cm = this@NetworkMonitor.mContext.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (cm != null) {
                val infos: Array<NetworkInfo>? = cm.allNetworkInfo
                if (infos != null) {
                    for (ni in infos) {
                        if (ni.state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            }
            return false
        }

    companion object {

        val tag = NetworkMonitor::class.java.simpleName

        /**
         * JvmStatic lets Java callers use NetworkMonitor.getInstance().
         */
        @JvmStatic
        val instance = SingletonHolder.instance
    }
}
