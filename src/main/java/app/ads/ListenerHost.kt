/*
 * Lets a component be given its TrainingListener after it is created.
 */
package app.ads

interface ListenerHost {
    fun setListener(listener: TrainingListener)
}
