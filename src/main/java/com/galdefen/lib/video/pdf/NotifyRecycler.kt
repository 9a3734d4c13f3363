/*
 * Carries one integer position; equal positions make equal instances.
 */
package com.galdefen.lib.video.pdf

data class NotifyRecycler(val position: Int)
