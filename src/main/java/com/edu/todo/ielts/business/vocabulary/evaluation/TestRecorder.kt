/*
 * Value holder for one test record, with each field kept as a string.
 */
package com.edu.todo.ielts.business.vocabulary.evaluation

data class TestRecorder(val id:String,val stageName:String,val wordCount:String,val date:String)
