package com.galdefen.recite.service.view

import android.content.Context
import android.util.AttributeSet

/**
 * The app's name for the views module's [com.edu.todo.ielts.framework.views.PressAlphaParent], which the app's layouts use.
 */
class PressAlphaParent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.edu.todo.ielts.framework.views.PressAlphaParent(context, attrs)
