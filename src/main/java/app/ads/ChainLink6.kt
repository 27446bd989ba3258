/*
 * Empty open subclass of ChainLink5, adding no members of its own.
 */
package app.ads

open class ChainLink6 : ChainLink5()
