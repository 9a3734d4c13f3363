/*
 * Pairs an option with a mutable flag that OptionAdapter reads and updates.
 */
package com.galdefen.lib.video.live.answersheet

class OptionWrapper(val data: QuestionList.Option, var selected: Boolean = false)
