/*
 * Holds the camp code and type of a finished practice.
 */
package com.galdefen.business.course.practice

class PracticeFinishMessage(val campCode: String, val type: Int)
