/*
 * Reply data for AppApiService.getRedDotInfo, holding two counts and a flag.
 */
package com.galdefen.recite

data class RedDot(val bookSize:Int, val myCoursIngSize:Int, val myCoursIng: Boolean)
