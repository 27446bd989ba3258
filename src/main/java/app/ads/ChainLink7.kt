/*
 * Empty open subclass of ChainLink6, adding no members of its own.
 */
package app.ads

open class ChainLink7 : ChainLink6()
