package com.galdefen.recite.service.view

import android.content.Context
import android.util.AttributeSet

/**
 * The app's name for the views module's [com.edu.todo.ielts.framework.views.PressAlphaImageView], which the app's layouts use.
 */
class PressAlphaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.edu.todo.ielts.framework.views.PressAlphaImageView(context, attrs)
