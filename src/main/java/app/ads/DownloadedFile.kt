package app.ads

class DownloadedFile {
    var filePath: String? = null
    /**
     * the file download url
     * */
    var url: String? = null
    var fileName: String? = null
    /**
     * The label reads BekeleFile, not the class name.
     */
    override fun toString(): String {
        return "BekeleFile(path=$filePath, url=$url, name=$fileName)"
    }
}
