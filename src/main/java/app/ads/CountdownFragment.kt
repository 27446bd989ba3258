/*
 * Runs a countdown with RxJava that ticks once a second on the main thread and reports each
 * remaining second, and then the finish, to overridable hooks. startTimer resets the state and
 * subscribes a new interval. pauseTimer disposes the interval but keeps remaining and duration, so
 * resumeTimer can continue from the same second. stopTimer clears everything. The timer, remaining
 * and duration fields are shared between these calls and the ticker's observer, which calls onTick
 * once when it subscribes and then once per second down to 0.
 */
package app.ads

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 倒计时Fragment
 */
abstract class CountdownFragment : ViewCacheFragment() {
    /**
     * 倒计时Disposable
     */
    private var timer: Disposable? = null

    /**
     * 计时暂停
     */
    private var paused = false

    /**
     * 剩余秒数
     */
    @JvmField
    var remaining = 0

    /**
     * 倒计时总秒数
     */
    @JvmField
    var duration = 0

    /**
     * 开始倒计时
     * @param duration 总倒计时
     */
    fun startTimer(duration: Int) {
        // Any running interval is disposed first, so two tickers never decrement remaining at the
        // same time.
        stopTimer()

        logTag.debugLog("start timer")

        this.duration = duration
        remaining = duration
        paused = false

        startTicker()
    }

    /**
     * 恢复倒计时
     */
    fun resumeTimer() {
        logTag.debugLog("resume timer")

        // A cleared or finished countdown has remaining 0 and is not restarted here; only
        // startTimer begins a new one.
        if(remaining == 0) {
            logTag.warnLog("left is 0")
            return
        }

        if (duration == 0) {
            logTag.warnLog("duration is 0")
            return
        }

        paused = false
        // Disposes an interval that may still be running, so calling resume twice does not start
        // two tickers.
        pauseTimer()
        startTicker()
    }

    /**
     * 暂停倒计时
     */
    fun pauseTimer() {
        timer?.dispose()
        timer = null
        paused = true
    }

    /**
     * 停止倒计时
     */
    fun stopTimer() {
        timer?.dispose()

        duration = 0
        remaining = 0
        timer = null
        paused = false
    }

    private fun startTicker() {
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    logTag.debugLog("on complete")
                }

                override fun onSubscribe(d: Disposable) {
                    timer = d
                    // The current value is reported at once, so a 30-second start shows 30 before
                    // the first one-second tick arrives.
                    onTick(remaining, duration)
                }

                override fun onNext(t: Long) {
                    // With duration 3 the hooks receive onTick 3 at subscribe, then 2, 1 and 0,
                    // and on the next tick remaining reaches -1 and onTickComplete(3) runs.
                    remaining -= 1
                    // Completion fires one second after the tick for 0, so the 0 tick is
                    // delivered. The total is kept before stopTimer clears duration.
                    if(remaining == -1) {
                        val total = duration
                        stopTimer()
                        onTickComplete(total)
                        return
                    }
                    onTick(remaining, duration)
                }

                override fun onError(e: Throwable) {
                    logTag.errorLog(e)
                }
            })
    }

    /**
     * 倒计时回调，1S执行一次
     * @param left 剩余时间
     * @param duration 总时间
     */
    open fun onTick(left: Int, duration: Int) {
        logTag.debugLog("left=${left} duration=${duration}")
    }

    /**
     * 倒计时完成回调
     * @param duration 总时间
     */
    open fun onTickComplete(duration: Int) {
        logTag.debugLog("onTickComplete duration=${duration}")
    }

    override fun onDestroy() {
        // The interval is disposed here so that it cannot call the hooks after the fragment is
        // destroyed.
        stopTimer()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
