/*
 * Serializable per-word entry; result is untyped, defaults to -1, and switched may be null.
 */
package com.edu.todo.ielts.business.vocabulary.bean

import java.io.Serializable

data class WordResult(var word_id: Int = 0, var type: Int = 0, var result:Any = -1,var switched:Switched? = null) : Serializable
