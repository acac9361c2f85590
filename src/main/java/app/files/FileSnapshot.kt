package app.files

import java.io.File

/** A file's size, modification time and path at the time it was checked. */
class FileSnapshot(file: File) {
    @JvmField
    val length: Long = file.length()

    @JvmField
    val modified: Long = file.lastModified()

    @JvmField
    val path: String = file.absolutePath
}
