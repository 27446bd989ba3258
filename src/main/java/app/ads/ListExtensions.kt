/*
 * Open class ending the chain, with a companion list indexOf extension.
 */
package app.ads

open class ListExtensions : ChainLink8() {

    companion object {
        @JvmStatic
        fun <T> List<T>.indexOf(element: T): Int = indexOf(element)
    }

}
