/*
 * Holds an id, -1 by default, plus a cancel flag.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class StarResult(
    var id:Int = -1,
    var isCancel:Boolean = false
) : Serializable
