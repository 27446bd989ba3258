/*
 * Empty open subclass of ChainLink4, adding no members of its own.
 */
package app.ads

open class ChainLink5 : ChainLink4()
