/*
 * Holds the option's TextView, which is also the item's root view.
 */
package com.galdefen.lib.video.live.answersheet

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

internal class OptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
