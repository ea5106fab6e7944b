package com.obvovan.ptouch.lbxfinder

import android.net.Uri
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxError
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

/**
 * A folder of saved labels. A label is saved in a folder of its own name (Label/Label.lbx with its
 * thumbnail Label.png); other folders (imported zips, *.lbxs sets) are listed as folders.
 */
class Directory(uri: Uri) : FileInterface {
    private val directoryPath: Uri = uri

    private val file: File
        get() = File(directoryPath.path ?: "")

    override fun getPath(): Uri = directoryPath

    val exists: Boolean
        get() = file.isDirectory

    /** Removes the folder and everything in it. */
    override fun remove() {
        file.deleteRecursively()
    }

    @Throws(IOException::class)
    override fun copy(uri: Uri, overrideIfNeeded: Boolean) {
        val target = File(uri.path ?: return)
        if (!file.copyRecursively(target, overrideIfNeeded)) throw IOException("Copy to $target failed")
    }

    fun createIfNeed() {
        file.mkdirs()
    }

    /** The sub-folder of that name, made if it is not there. */
    @Throws(LbxFinderException::class)
    fun createDirectory(name: String): Directory {
        val child = File(file, name)
        if (!child.isDirectory && !child.mkdirs()) throw LbxFinderException.UnknownError
        return Directory(Uri.fromFile(child))
    }

    /** Saves the document as a file of that name in this folder, with its thumbnail. */
    @Throws(LbxFinderException::class)
    fun createLbxFile(name: String, lbx: Lbx): LbxFile {
        createIfNeed()
        val target = File(file, name)
        if (lbx.save(target.path) != LbxError.NoError) throw LbxFinderException.CoreSaveFailed
        return LbxFile(Uri.fromFile(target)).also { it.createThumbnail() }
    }

    /** Sub-folders of that name: the folder's own, or any below it when recursive. */
    fun searchSubDirectories(name: String, recursive: Boolean = false): List<Directory> =
        subDirectories(recursive).filter { it.name == name }.map { Directory(Uri.fromFile(it)) }

    fun findSubDirectories(sortKey: FileSortKey, recursive: Boolean): List<Directory> =
        sorted(subDirectories(recursive), sortKey).map { Directory(Uri.fromFile(it)) }

    /**
     * Labels (as LbxFile) and folders that are not a label's own: a label folder gives its label, any
     * other folder is listed itself and, with includeSubfolders, what it holds.
     */
    fun findFiles(includeSubfolders: Boolean, sortKey: FileSortKey = FileSortKey.Name): List<FileInterface> {
        val found = mutableListOf<File>()
        fun visit(folder: File) {
            folder.listFiles()?.forEach { child ->
                when {
                    child.isFile && child.isLabel -> found += child
                    child.isDirectory && labelOf(child) != null -> found += labelOf(child)!!
                    child.isDirectory -> {
                        found += child
                        if (includeSubfolders) visit(child)
                    }
                }
            }
        }
        visit(file)
        return sorted(found, sortKey).map { if (it.isDirectory) Directory(Uri.fromFile(it)) else LbxFile(Uri.fromFile(it)) }
    }

    /** Every label file here, and below with includeSubfolders. */
    fun findLbxFiles(includeSubfolders: Boolean = false, sortKey: FileSortKey? = null): List<LbxFile> {
        val walk = if (includeSubfolders) file.walkTopDown() else file.walkTopDown().maxDepth(2)
        val labels = walk.filter { it.isFile && it.isLabel && (includeSubfolders || it.parentFile == file || labelOf(it.parentFile!!) == it) }
        return sorted(labels.toList(), sortKey ?: FileSortKey.Name).map { LbxFile(Uri.fromFile(it)) }
    }

    /** Label files with exactly that name, anywhere below. */
    fun searchLbxFile(name: String): List<LbxFile> =
        file.walkTopDown().filter { it.isFile && it.name == name }.map { LbxFile(Uri.fromFile(it)) }.toList()

    override fun equals(other: Any?): Boolean = (other as? Directory)?.file?.absoluteFile == file.absoluteFile

    override fun hashCode(): Int = file.absoluteFile.hashCode()

    private val File.isLabel: Boolean
        get() = extension.lowercase() in LABEL_EXTENSIONS

    /** The label a folder stands for: Name/Name.lbx. */
    private fun labelOf(folder: File): File? =
        LABEL_EXTENSIONS.map { File(folder, "${folder.name}.$it") }.firstOrNull { it.isFile }

    private fun subDirectories(recursive: Boolean): List<File> =
        if (recursive) file.walkTopDown().drop(1).filter { it.isDirectory }.toList()
        else file.listFiles()?.filter { it.isDirectory }.orEmpty()

    private fun sorted(files: List<File>, sortKey: FileSortKey): List<File> {
        val ascending = when (sortKey) {
            FileSortKey.Name -> files.sortedBy { it.name.lowercase() }
            FileSortKey.LastModificationDate -> files.sortedBy { it.lastModified() }
            FileSortKey.CreationDate -> files.sortedBy {
                runCatching { Files.readAttributes(it.toPath(), BasicFileAttributes::class.java).creationTime().toMillis() }
                    .getOrDefault(it.lastModified())
            }
        }
        return if (sortKey.isDescending) ascending.reversed() else ascending
    }

    private companion object {
        val LABEL_EXTENSIONS = listOf("lbx", "lbxs")
    }
}
