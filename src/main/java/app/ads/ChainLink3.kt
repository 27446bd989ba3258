/*
 * Empty open subclass of ChainLink2, adding no members of its own.
 */
package app.ads

open class ChainLink3 : ChainLink2()
