package app.ads

/**
 * Log shorthands over [Logger] for the Kotlin fragments, named by the fragment's [BaseFragment.tag].
 */
val BaseFragment.logTag: String?
    get() = tag

/**
 * A null tag is passed on to Logger as it is.
 */
fun String?.debugLog(msg: String) = Logger.debug(this, msg)

fun String?.warnLog(msg: String) = Logger.warn(this, msg)

fun String?.errorLog(throwable: Throwable) = Logger.error(this, throwable)
