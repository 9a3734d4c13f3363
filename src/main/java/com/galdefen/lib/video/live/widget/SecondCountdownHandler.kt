/*
 * Seconds stage and head of the countdown chain. When the seconds go below zero, it borrows a
 * minute if any time remains and restarts at 59; otherwise it clamps to 0.
 */
package com.galdefen.lib.video.live.widget

class SecondCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {


    override fun initShowNum() {
        showNum = entity.second
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            showNum = if (entity.minute == 0 && entity.hour == 0 && entity.day == 0) {
                0
            } else {
                59
            }
        }
    }

    override fun generateEntity(): TimeCountdownEntity {
        return TimeCountdownEntity(showNum, entity.minute, entity.hour, entity.day)
    }

    /**
     * Example: 0s 2m 0h 0d becomes -1 and is passed on; the minute stage returns 59s 1m.
     */
    override fun shouldPassRequestToNext(currentNum: Int): Boolean {
        return currentNum % 60 == -1 && !(entity.minute == 0 && entity.hour == 0 && entity.day == 0)
    }


}
