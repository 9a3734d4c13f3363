/*
 * Holds the single TextView that is each option row's root view.
 */
package com.galdefen.lib.video.answersheet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
