/*
 * Turns downloaded PDFs into per-page WEBP images and persists a list of PdfDocument records as
 * document.json. Both are kept in a cache directory named by the MD5 of the joined PDF ids.
 * PdfInstaller fixes that directory at construction. createDocument renders one file, and
 * saveDocuments writes the collected documents. getDocuments and alreadyExists read that JSON
 * back, so they only succeed after a save. Rendering opens the file through PdfRenderer and goes
 * page by page through one reusable bitmap, writing one image file per page.
 */
package com.galdefen.lib.video.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.math.BigInteger
import java.security.MessageDigest
import timber.log.Timber

class PdfInstaller(context: Context, pdfList: List<PdfDesc>) {

    init {
        // An empty list is rejected because the directory name is derived from the ids.
        require(pdfList.isNotEmpty())
    }

    private val pdfDir = getPdfDir(context, pdfList)

    fun createDocument(pdfDesc: PdfDesc, pdfFile: File): PdfDocument {
        Timber.tag("PdfInstaller").d("unzipPair start")
        return createPdfDocument(
            pdfId = pdfDesc.id,
            pdfFile = pdfFile,
            imageDir = pdfDir
        )
    }

    fun saveDocuments(documents: List<PdfDocument>) {
        // The fully qualified name selects the top-level function; an unqualified call would
        // resolve to this member and recurse.
        com.galdefen.lib.video.pdf.saveDocuments(pdfDir, documents)
    }

    fun getDocuments(): List<PdfDocument> = com.galdefen.lib.video.pdf.getDocuments(pdfDir)

    /**
     * File.length() is 0 for a missing file, so this is false until documents have been saved.
     */
    fun alreadyExists(): Boolean = getDocumentJsonFile(pdfDir = pdfDir).length() > 0
}

private const val LOG_TAG = "PdfInstaller"

/**
 * PDF安装目录根目录
 */
fun getPdfRoot(context: Context) = File(context.externalCacheDir, "galdefen-pdf")

/**
 * 获取PDF图片和元信息文件的根目录，通过[pdfList]解析出目录。
 */
internal fun getPdfDir(context: Context, pdfList: List<PdfDesc>): File {
    require(pdfList.isNotEmpty())
    // joinToString uses ", " by default, so ids "a" and "b" hash "a, b"; the same ids in another
    // order give another directory.
    val name = md5(pdfList.joinToString { it.id })
    return File(getPdfRoot(context), name)
}

internal fun createPdfDocument(pdfId: String, pdfFile: File, imageDir: File): PdfDocument {
    require(pdfId.isNotEmpty())
    require(pdfFile.exists())

    val holder = BitmapHolder()
    val filePfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
    val renderer = try {
        PdfRenderer(filePfd)
    } catch (e: Throwable) {
        // The descriptor is closed here only when the renderer could not be built; once built, the
        // renderer owns it.
        filePfd.close()
        throw e
    }
    return try {
        // Image files are named after the hash of the PDF file name plus the page index, e.g.
        // "<hash>_0", "<hash>_1".
        val docName = md5(pdfFile.name)
        val images = ArrayList<PdfDocument.Image>(renderer.pageCount)
        for (pageIndex in 0 until renderer.pageCount) {
            val page = renderer.openPage(pageIndex)
            val image =
                try {
                    holder.ensureSize(page.width, page.height)
                    // Filling with white first gives transparent page areas a white background in
                    // the saved image.
                    holder.getBitmap().let { bitmap ->
                        bitmap.eraseColor(Color.WHITE)
                        // 执行渲染
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        imageDir.mkdirs()
                        val imageFile = File(imageDir, "${docName}_${page.index}")
                        BufferedOutputStream(FileOutputStream(imageFile), 8192).use {
                            // Lossy WEBP at quality 75.
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 75, it)
                        }
                        PdfDocument.Image(page.index, page.width, page.height, Uri.fromFile(imageFile).toString())
                    }
                } finally {
                    page.close()
                }
            images.add(image)
        }
        // The source PDF is deleted only after every page has been written; an exception on any
        // page leaves it in place.
        pdfFile.delete()
        PdfDocument(pdfId, pdfFile.name, images)
    } finally {
        // The bitmap and renderer are released whether or not rendering succeeded.
        holder.recycle()
        renderer.close()
    }
}

internal fun getDocumentJsonFile(pdfDir: File) = File(pdfDir, "document.json")

internal fun saveDocuments(pdfDir: File, document: List<PdfDocument>) {
    require(document.isNotEmpty())
    val moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(List::class.java, PdfDocument::class.java)
    val json = moshi.adapter<List<PdfDocument>>(type).toJson(document)
    // Overwrites any existing document.json in full.
    BufferedWriter(OutputStreamWriter(FileOutputStream(getDocumentJsonFile(pdfDir)), Charsets.UTF_8), 8192).use {
        it.write(json)
    }
}

internal fun getDocuments(pdfDir: File): List<PdfDocument> {
    val json = getDocumentJsonFile(pdfDir).readText()
    val type = Types.newParameterizedType(List::class.java, PdfDocument::class.java)
    // A JSON literal null fails the non-null assertion, and an empty list fails the require, so
    // callers get an exception instead of an empty result.
    val documents = Moshi.Builder().build().adapter<List<PdfDocument>>(type).fromJson(json)!!
    require(documents.isNotEmpty())
    return documents
}

private fun md5(input: String): String {
    val digest = MessageDigest.getInstance("MD5")
    // BigInteger drops leading zero digits, so padStart restores the full 32 hex characters, e.g.
    // a digest starting with byte 0x0a would otherwise yield 31 characters.
    return BigInteger(1, digest.digest(input.toByteArray())).toString(16).padStart(32, '0')
}

private const val DEBUG = false
