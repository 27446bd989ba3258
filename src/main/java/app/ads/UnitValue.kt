/*
 * Single shared no-data value whose text form matches Kotlin's Unit.
 */
package app.ads

object UnitValue {

    override fun toString(): String = "kotlin.Unit"

}
