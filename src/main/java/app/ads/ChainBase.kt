/*
 * Empty open class at the root of the ChainLink hierarchy.
 */
package app.ads

open class ChainBase
