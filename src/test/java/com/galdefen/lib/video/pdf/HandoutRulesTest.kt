package com.galdefen.lib.video.pdf

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class HandoutRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A handout arrives as JSON "pptx_data" lines, Base64 with two filler characters at each end; decoded, a PDF. */
    @Test
    fun seedHandoutDecodesToAPdf() {
        val json = File(app.cacheDir, "handout.json")
        javaClass.getResourceAsStream("/com/galdefen/stub/server/replay_handout.json")!!.use { input ->
            json.outputStream().use { input.copyTo(it) }
        }
        val pdf = File(app.cacheDir, "handout.pdf")
        fastDecodePdf(json, pdf)
        val bytes = pdf.readBytes()
        assertEquals("%PDF-1.4", String(bytes, 0, 8))
        assertTrue(String(bytes).trimEnd().endsWith("%%EOF"))
        assertTrue(String(bytes).contains("/Count 2"))
        assertFalse(File(pdf.path + ".temp").exists())

        // a line that is not whole Base64 once trimmed: nothing is written
        val broken = File(app.cacheDir, "broken.json").apply { writeText("""{"pptx_data":["a1QUJDz9","a1QUJz9"]}""") }
        val target = File(app.cacheDir, "broken.pdf")
        assertThrows(IOException::class.java) { fastDecodePdf(broken, target) }
        assertFalse(target.exists())
        // no pages at all
        val empty = File(app.cacheDir, "empty.json").apply { writeText("""{"name":"x","pptx_data":[]}""") }
        assertThrows(IOException::class.java) { fastDecodePdf(empty, target) }
    }

    private fun desc(path: String) = PdfDesc(path, path, Uri.parse("http://127.0.0.1/$path"))

    /** The rendered pages of a set of handouts are indexed in document.json, in a folder named after their ids. */
    @Test
    fun pageCacheIndexIsKeptPerSetOfHandouts() {
        val handouts = listOf(desc("a/1.json"), desc("b/2.json"))
        val installer = PdfInstaller(app, handouts)
        assertFalse(installer.alreadyExists())
        // the pages' folder, as rendering the pages makes it
        getPdfDir(app, handouts).mkdirs()
        val pages = listOf(PdfDocument.Image(0, 300, 400, "file:///p0"), PdfDocument.Image(1, 300, 400, "file:///p1"))
        installer.saveDocuments(listOf(PdfDocument("a/1.json", "1.pdf", pages)))

        val again = PdfInstaller(app, handouts)
        assertTrue(again.alreadyExists())
        val documents = again.getDocuments()
        assertEquals(listOf("a/1.json"), documents.map { it.id })
        assertEquals(listOf("file:///p0", "file:///p1"), documents.single().images.map { it.uri })
        assertArrayEquals(intArrayOf(300, 400), intArrayOf(documents.single().images[1].width, documents.single().images[1].height))
        // another set (or order) of handouts has a folder of its own
        assertFalse(PdfInstaller(app, handouts.reversed()).alreadyExists())
        assertThrows(IllegalArgumentException::class.java) { PdfInstaller(app, emptyList()) }
    }
}
