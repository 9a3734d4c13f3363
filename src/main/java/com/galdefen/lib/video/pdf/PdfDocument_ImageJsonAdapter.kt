/*
 * Converts a PdfDocument.Image to and from a JSON object with the four required keys index, width,
 * height and uri. fromJson walks the object once, matching each key against the options table by
 * position, and builds the Image only after the object is closed, so every key must have appeared
 * with a non-null value. toJson writes the same four keys in a fixed order, sharing one Int
 * adapter for the three numeric fields.
 */
package com.galdefen.lib.video.pdf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ImageJsonAdapter for [PdfDocument.Image]
 */
class PdfDocument_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<PdfDocument.Image>() {

    /**
     * The position of each name here is the number returned by selectName and matched in fromJson,
     * so reordering it would route values into the wrong fields.
     */
    private val options = JsonReader.Options.of("index", "width", "height", "uri")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "index")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "uri")

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(PdfDocument.Image)" (21 + 17 + 1
     * characters), so the builder never has to grow.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PdfDocument.Image").append(')')
    }

    override fun fromJson(reader: JsonReader): PdfDocument.Image {
        // The nullable locals record which keys were seen; if a key repeats, the later value
        // overwrites the earlier one.
        var index: Int? = null
        var width: Int? = null
        var height: Int? = null
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                1 -> width = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                2 -> height = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                3 -> uri = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uri", "uri", reader)
                -1 -> {
                    // Unknown keys (selectName returns -1) are skipped with their values, so extra
                    // fields in the JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is only detectable after the whole object has been read, so missing keys are
        // reported here rather than inside the loop.
        return PdfDocument.Image(
            index ?: throw Util.missingProperty("index", "index", reader),
            width ?: throw Util.missingProperty("width", "width", reader),
            height ?: throw Util.missingProperty("height", "height", reader),
            uri ?: throw Util.missingProperty("uri", "uri", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PdfDocument.Image?) {
        // A null value is rejected here, so a nullable Image needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }
}
