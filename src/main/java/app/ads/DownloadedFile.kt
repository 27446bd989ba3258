/*
 * Mutable holder of a download's URL, local target path and file name; toString prints all three.
 */
package app.ads

class DownloadedFile {
    @JvmField
    var filePath: String? = null
    /**
     * the file download url
     * */
    @JvmField
    var url: String? = null
    @JvmField
    var fileName: String? = null
    override fun toString(): String {
        return "BekeleFile(path=$filePath, url=$url, name=$fileName)"
    }
}
