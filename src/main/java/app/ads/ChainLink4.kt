/*
 * Empty open subclass of ChainLink3, adding no members of its own.
 */
package app.ads

open class ChainLink4 : ChainLink3()
