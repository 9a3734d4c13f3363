/*
 * A TextView whose background is a rounded rectangle with one fixed colour and the same radius on
 * every corner.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.widget.TextView

internal class WordCountView (context:Context) :TextView(context){
    init {
        val radius = 12.toFloat()
        // The eight values give the x and y radius of each of the four corners.
        val shape = RoundRectShape(floatArrayOf(radius,radius,radius,radius,radius,radius,radius,radius),null,null)
        val drawable = ShapeDrawable(shape)
        drawable.paint.color = 0xffffcf64.toInt()
        setBackgroundDrawable(drawable)
    }
}
