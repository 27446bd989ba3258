/*
 * Receives step changes, quit requests and previous-step requests from the training page.
 */
package app.ads

interface TrainingListener {
    fun onStepChanged(step: Int)
    fun onQuit()
    fun onPreviousStep()
}
