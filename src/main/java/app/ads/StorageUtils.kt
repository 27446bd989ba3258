/*
 * Resolves cache locations, using the external cache directory when available and otherwise the
 * internal cache, which is created if it does not exist.
 */
package app.ads

import java.io.File

object StorageUtils {

    /**
     * 有sd卡就存在sd卡的缓存目录，没有就存在内部缓存目录, 下面的 sound 文件夹
     * @return sound 文件夹路径
     * */
    @JvmStatic
    fun getSoundDirPath(): String? {
        val context = BaseApplication.getInstance()
        var storage = context.externalCacheDir
        if (storage == null) {
            storage = context.cacheDir
            if (!storage!!.exists()) {
                storage.mkdir()
            }
        }
        // The sound subfolder is created on first use, and its absolute path is returned.
        var target = storage?.let { File(it, "sound") }
        if (target != null && !target.exists()) {
            target.mkdir()
        }
        return target?.absolutePath

    }

    /**
     * 取缓存文件夹路径
     * */
    @JvmStatic
    fun getCacheDirPath(): String? {
        val context = BaseApplication.getInstance()
        var storage = context.externalCacheDir
        if (storage == null) {
            storage = context.cacheDir
            if (!storage!!.exists()) {
                storage.mkdir()
            }
        }

        return storage?.absolutePath
    }

    /**
     * True if anything exists at the path, whether file or directory.
     */
    fun fileExists(filePath: String): Boolean {
        val file = File(filePath)
        return file.exists()
    }

}
