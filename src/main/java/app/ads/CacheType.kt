/*
 * Three cache choices; the companion keeps HASH_MAP as a private default.
 */
package app.ads

enum class CacheType {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        private val defaultType = HASH_MAP
    }
}
