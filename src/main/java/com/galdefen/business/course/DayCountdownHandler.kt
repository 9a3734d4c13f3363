/*
 * Counts down the day field of a countdown and never passes a request onward.
 */
package com.galdefen.business.course

class DayCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {
    /**
     * The entity it builds takes showNum as the day, with 59 seconds, 59 minutes and 23 hours.
     */
    override fun generateEntity(): TimeCountdownEntity = TimeCountdownEntity(59, 59, 23, showNum)

    override fun initShowNum(): Unit = entity.let {
        showNum = it.day
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            showNum = 0
        }
    }

    override fun shouldPassRequestToNext(currentNum: Int): Boolean = false
}
