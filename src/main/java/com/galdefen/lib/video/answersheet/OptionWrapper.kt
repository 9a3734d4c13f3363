/*
 * Pairs an option with its mutable selected flag, which is false by default.
 */
package com.galdefen.lib.video.answersheet

class OptionWrapper(val data: QuestionList.Option, var selected: Boolean = false)
