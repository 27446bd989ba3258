/*
 * Empty open subclass of ChainLink1, adding no members of its own.
 */
package app.ads

open class ChainLink2 : ChainLink1()
