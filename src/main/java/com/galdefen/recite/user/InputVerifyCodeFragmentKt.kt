/*
 * Holds one private file-level Boolean constant, set to true.
 */
@file:JvmName("InputVerifyCodeFragmentKt")

package com.galdefen.recite.user

private val DEBUG_START_EVALUATION = true
