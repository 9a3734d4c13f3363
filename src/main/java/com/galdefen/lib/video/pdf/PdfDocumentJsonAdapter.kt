/*
 * Converts PdfDocument to and from a JSON object with the keys id, name and images. The
 * constructor takes String and List<Image> adapters from the given Moshi instance, and both
 * directions delegate to them. fromJson accepts the keys in any order and skips unknown keys.
 * After the object closes, it fails if a key was missing. toJson always writes the three keys in a
 * fixed order and rejects a null document.
 */
package com.galdefen.lib.video.pdf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class PdfDocumentJsonAdapter(moshi: Moshi) : JsonAdapter<PdfDocument>() {
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PdfDocument").append(')')
  }

  /**
   * The key order fixes the indexes selectName returns: 0 for id, 1 for name, 2 for images, and -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val listOfImageAdapter: JsonAdapter<List<PdfDocument.Image>> =
      moshi.adapter<List<PdfDocument.Image>>(Types.newParameterizedType(List::class.java,
      PdfDocument.Image::class.java), emptySet(), "images")

  @Suppress("UNCHECKED_CAST", "CheckResult")
  public override fun fromJson(reader: JsonReader): PdfDocument {
    var id: String? = null
    var name: String? = null
    var images: List<PdfDocument.Image>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once. A repeated key overwrites the earlier value, so
        // the last one wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> images = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
            "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is absent is reported here, only after the whole object has been consumed.
    return PdfDocument(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        images = images ?: throw Util.missingProperty("images", "images", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PdfDocument?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("images")
    listOfImageAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
