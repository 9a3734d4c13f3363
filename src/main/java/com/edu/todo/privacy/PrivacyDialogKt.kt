/*
 * Declares a log tag string that is visible only within this file.
 */
package com.edu.todo.privacy

private const val LOG_TAG = "隐私权限对话框"
