/*
 * Prepares workout sound effects: it builds their URLs, stores them in AppPrefs and downloads any
 * whose file is not yet in the sound directory. The context overload derives five URLs from the
 * sound_base_url string and passes them to the list overload, which checks each guessed file name
 * against StorageUtils.getSoundDirPath and hands missing ones to DownloadManager. getSoundFilePath
 * and isSoundDownloaded use the same name-guessing rule, so a URL maps to the same local path for
 * both download and lookup.
 */
package app.ads

import android.content.Context
import android.webkit.URLUtil
import com.absworkout.exercise.keepfit.R
import com.liulishuo.filedownloader.BaseDownloadTask
import java.io.File

object SoundEffectManager {
    /**
     * The training pages read their sounds' URLs from AppPrefs under these keys: the URLs are set
     * here from the sound_base_url setting (<key>.wav under it), and the missing files downloaded.
     */
    @JvmStatic
    fun downloadSounds(context: Context) {
        val urlList = ArrayList<String>()
        for (key in arrayOf("sporting", "onceend", "relax", "magicstar", "paishou")) {
            // For example, key relax gives the base string followed directly by relax.wav; no
            // separator is inserted between them.
            val url = context.getString(R.string.sound_base_url) + key + ".wav"
            // Stored under the key itself, replacing any earlier value each time this runs.
            AppPrefs.getInstance().putString(key, url)
            urlList.add(url)
        }
        downloadSounds(urlList)
    }

    @JvmStatic
    fun downloadSounds(urlList: ArrayList<String>) {
        val downloadFiles = ArrayList<DownloadedFile>()
        for (url in urlList) {
            // With no content disposition or MIME type given, the name is derived from the URL
            // alone.
            val fileName = URLUtil.guessFileName(url, null, null)
            Logger.debug("SoundEffectManager", "fileName:" + fileName)
            // Only files missing from the sound directory are queued, so repeated calls skip
            // sounds already present.
            if (!StorageUtils.fileExists(StorageUtils.getSoundDirPath() + File.separator + fileName)) {
                val soundFile = DownloadedFile()
                soundFile.fileName = fileName
                soundFile.filePath = StorageUtils.getSoundDirPath() + File.separator + fileName
                soundFile.url = url
                downloadFiles.add(soundFile)
            }
        }
        for (downloadFile in downloadFiles) {
            // One download is started per missing file; the listener only logs connection,
            // progress and completion.
            DownloadManager.getInstance().startDownload(downloadFile, object : DownloadTaskListener() {
                override fun onConnected(task: BaseDownloadTask) {
                    Logger.debug("SoundEffectManager", "onStart file:" + downloadFile)
                }

                override fun onProgress(progress: Int) {
                    Logger.debug("SoundEffectManager", "onProgress file:" + downloadFile + "---progress:" + progress)
                }

                override fun onCompleted(localPath: String) {
                    Logger.debug("SoundEffectManager", "onFinish:file:" + downloadFile + "---localPath:" + localPath)
                }

                override fun onError(error: String) {
                }
            })
        }

    }

    @JvmStatic
    fun getSoundFilePath(url: String): String {
        return StorageUtils.getSoundDirPath() + File.separator + URLUtil.guessFileName(url, null, null)
    }

    @JvmStatic
    fun isSoundDownloaded(url: String):Boolean {
        return StorageUtils.fileExists(getSoundFilePath(url))
    }
}
