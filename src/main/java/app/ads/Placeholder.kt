/*
 * Member-less singleton; every reference points to one shared instance.
 */
package app.ads

object Placeholder
