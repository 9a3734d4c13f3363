/*
 * Holds the route the contact-assistant button opens; the path may be null.
 */
package com.galdefen.lib.video.live.assistant

data class AssistantData(val assistantJumpPath: String?)
