/*
 * Replaces PdfRenderer and PdfRenderer.Page in tests that list these shadows in @Config. The
 * renderer's constructor reads the whole file once and fills sizes. openPage builds a real Page
 * with the real renderer, and ShadowPage's constructor takes that page's width and height from the
 * renderer's shadow by index, so an index outside sizes throws.
 */
package com.galdefen.lib.video.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import java.io.IOException

/**
 * Stands in for the platform's PDF renderer (pdfium, native code that Robolectric doesn't run): it reads the pages and
 * their sizes (MediaBox, in points) from the file and "renders" nothing, so a page's bitmap stays as the caller left it.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    internal var sizes: List<IntArray> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // ISO_8859_1 maps each byte to one char, so binary parts of the file do not break the
        // regex.
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF")) throw IOException("not a PDF file")
        // Each /Type /Page followed by a MediaBox of four whole numbers gives width x2−x1 and
        // height y2−y1: [0 0 300 400] is 300 by 400. \b keeps /Type /Pages from matching, and
        // boxes with decimals or minus signs are not counted.
        sizes = Regex("""/Type /Page\b[^>]*?/MediaBox \[(\d+) (\d+) (\d+) (\d+)]""").findAll(text)
            .map { m -> m.groupValues.drop(1).map { it.toInt() }.let { intArrayOf(it[2] - it[0], it[3] - it[1]) } }.toList()
    }

    @Implementation
    fun getPageCount(): Int = sizes.size

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, realRenderer),
        ClassParameter.from(Int::class.javaPrimitiveType, index)
    )

    @org.robolectric.annotation.RealObject
    private lateinit var realRenderer: PdfRenderer

    @Implementation
    fun close() {
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var size: IntArray
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<ShadowPdfRenderer>(renderer).sizes[index]
        }

        @Implementation
        fun getIndex(): Int = index

        @Implementation
        fun getWidth(): Int = size[0]

        @Implementation
        fun getHeight(): Int = size[1]

        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        }

        @Implementation
        fun close() {
        }
    }
}
