/*
 * Three version kinds; the annotation marks the enum as available from Kotlin 1.2.
 */
package app.ads

@SinceKotlin("1.2")
enum class ApiVersionKind {
    LANGUAGE_VERSION,
    COMPILER_VERSION,
    API_VERSION
}
