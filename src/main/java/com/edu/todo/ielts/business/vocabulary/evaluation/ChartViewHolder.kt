/*
 * Holds an item's two labels, taken from child 0 and child 1 of its ViewGroup. Any other layout
 * fails with a cast or index error at construction.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

internal class ChartViewHolder(itemView: View,
                               val wordCount: TextView = (itemView as ViewGroup)[0] as TextView,
                               val date: TextView = (itemView as ViewGroup)[1] as TextView)
    : RecyclerView.ViewHolder(itemView)
