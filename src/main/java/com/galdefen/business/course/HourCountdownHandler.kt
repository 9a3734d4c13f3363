/*
 * Counts down the hour field and wraps from -1 back to 23 while any time remains.
 */
package com.galdefen.business.course

class HourCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {
    override fun generateEntity(): TimeCountdownEntity = TimeCountdownEntity(59, 59, showNum, entity.day)

    override fun initShowNum(): Unit = entity.let {
        showNum = it.hour
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            // If both hour and day are 0, the value stays at 0 instead of wrapping.
            showNum = if (entity.hour != 0 || entity.day != 0) 23 else 0
        }
    }

    /**
     * In Kotlin, -1 % 24 and -25 % 24 are both -1. A day must also remain before the request is
     * passed on.
     */
    override fun shouldPassRequestToNext(currentNum: Int): Boolean = currentNum % 24 == -1 && entity.day != 0

}
