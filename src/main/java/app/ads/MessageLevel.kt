/*
 * Three message levels, declared in order WARNING, ERROR, HIDDEN.
 */
package app.ads

enum class MessageLevel {
    WARNING,

    ERROR,

    HIDDEN
}
