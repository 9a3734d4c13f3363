/*
 * Holds a RecyclerView item that is a plain TextView built in code, exposed pre-cast as textView.
 */
package com.galdefen.lib.video.live.widget.quickinput

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class InputHolder(context: Context) : RecyclerView.ViewHolder(TextView(context)) {
    val textView: TextView = itemView as TextView

}
