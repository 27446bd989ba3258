/*
 * Empty open subclass of ChainBase, adding no members of its own.
 */
package app.ads

open class ChainLink1 : ChainBase()
