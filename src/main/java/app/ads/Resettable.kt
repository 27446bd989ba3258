/*
 * Declares a single reset operation; implementers decide what it does.
 */
package app.ads

interface Resettable {
    fun reset()
}
