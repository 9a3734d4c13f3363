/*
 * Questionnaire settings; it is shown only when questionnaire equals 1.
 */
package com.galdefen.lib.video.live

data class Questionaire(
    val questionnaire:Int,
    val jumpPath:String
){
    val showQuestionaire
        get() = questionnaire == 1
}
