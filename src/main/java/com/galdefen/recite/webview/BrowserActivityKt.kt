/*
 * Declares a single top-level compile-time constant whose value is the string "url".
 */
package com.galdefen.recite.webview

const val URL = "url"
