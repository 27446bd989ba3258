/*
 * Empty open subclass of ChainLink7, adding no members of its own.
 */
package app.ads

open class ChainLink8 : ChainLink7()
