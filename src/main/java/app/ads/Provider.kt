/*
 * Supplies a result of type R through provide(), which takes no arguments.
 */
package app.ads

interface Provider<in P1, out R> {
    fun provide(): R
}
