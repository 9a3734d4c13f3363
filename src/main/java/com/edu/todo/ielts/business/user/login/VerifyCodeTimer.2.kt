package com.edu.todo.ielts.business.user.login

import java.util.concurrent.TimeUnit

/**
 * 60 seconds expressed in milliseconds, i.e. 60000.
 */
private val TOTAL_MILLIS = TimeUnit.SECONDS.toMillis(60)
