/*
 * A serializable dictionary id and display name, with defaults so it can be built with no
 * arguments.
 */
package com.edu.todo.ielts.business.vocabulary

import java.io.Serializable

data class Dictionary(
    var id: Int = 0,
    var display_name: String = ""
) : Serializable
