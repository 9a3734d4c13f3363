/*
 * Agreement page addresses opened by the privacy dialogs' two links.
 */
package com.galdefen.recite

const val SERVICE_PROTOCOL_URL: String = "https://static.example/html/service.html"

const val PRIVACY_PROTOCOL_URL: String = "https://static.example/html/privacy.html"
