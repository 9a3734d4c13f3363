/*
 * Runs the block with a new ResourceHolder as receiver and closes every registered resource
 * afterwards, even if the block throws.
 */
@file:JvmName("ResourceHolderKt")

package com.galdefen.lib.video.pdf

inline fun <R> using(block: ResourceHolder.() -> R): R = ResourceHolder().use(block)
