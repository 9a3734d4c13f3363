package com.galdefen.business.course

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galdefen.recite.findText
import org.junit.Assert.assertTrue

/** The device calendar (CalendarContract's provider), which Robolectric lacks: rows kept in memory, by table. */
class CalendarProvider : ContentProvider() {
    val tables = HashMap<String, MutableList<ContentValues>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val rows = tables.getOrPut(uri.pathSegments[0]) { ArrayList() }
        rows.add(ContentValues(values).apply { put("_id", rows.size + 1L) })
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
    }

    /** Calendars of the account named first in the selection arguments. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(CalendarContract.Calendars._ID))
        tables[uri.pathSegments[0]].orEmpty()
            .filter { args == null || it.getAsString(CalendarContract.Calendars.ACCOUNT_NAME) == args[0] }
            .forEach { cursor.addRow(arrayOf(it.getAsLong("_id"))) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** Lays a list out tall enough to bind every row, then gives the rows' views. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return (0 until childCount).map { getChildAt(it) }
}

/** Taps [text] as a finger does: the word is shown, with a size, and the tap goes to the clickable view that holds it. */
fun View.tap(text: String) {
    val word = findText(text)
    assertTrue("\"$text\" is not shown", word != null && word.isShown && word.width > 0 && word.height > 0)
    generateSequence(word) { it.parent as? View }.first { it.isClickable }.performClick()
}
