/*
 * Holds the pressed-state alpha, one half, as a constant private to this file.
 */
package com.edu.todo.ielts.framework.views

private const val PRESSED_ALPHA = 0.5f
