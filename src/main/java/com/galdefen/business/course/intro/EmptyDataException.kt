/*
 * A Throwable that carries only a message and extends Throwable directly rather than Exception.
 */
package com.galdefen.business.course.intro

class EmptyDataException(msg: String) : Throwable(msg)
