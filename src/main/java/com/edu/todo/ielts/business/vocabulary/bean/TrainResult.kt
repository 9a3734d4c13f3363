/*
 * Serializable record of a time value, per-word results and an is_final flag.
 */
package com.edu.todo.ielts.business.vocabulary.bean

import java.io.Serializable

data class TrainResult(var time: Int = 0, var results: ArrayList<WordResult> = ArrayList(),var is_final:Int = 0): Serializable
