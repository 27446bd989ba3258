/*
 * Three retention levels, declared in order SOURCE, BINARY, RUNTIME.
 */
package app.ads

enum class RetentionLevel {
    SOURCE,

    BINARY,

    RUNTIME
}
