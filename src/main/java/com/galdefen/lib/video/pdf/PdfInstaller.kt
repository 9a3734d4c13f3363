package com.galdefen.lib.video.pdf

import android.content.Context
import java.io.File
import timber.log.Timber

class PdfInstaller(context: Context, pdfList: List<PdfDesc>) {

    init {
        // getPdfDir is derived from the whole list, so an empty list fails at construction with
        // IllegalArgumentException.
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
        com.galdefen.lib.video.pdf.saveDocuments(pdfDir, documents)
    }

    fun getDocuments(): List<PdfDocument> = com.galdefen.lib.video.pdf.getDocuments(pdfDir)

    /**
     * File.length is 0 for a missing file, so both an absent and an empty json file count as not
     * installed.
     */
    fun alreadyExists(): Boolean = getDocumentJsonFile(pdfDir = pdfDir).length() > 0
}
