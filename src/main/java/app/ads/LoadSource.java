/*
 * Five load sources: local, remote, two disk caches and memory cache.
 */
package app.ads;

public enum LoadSource {
	LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
