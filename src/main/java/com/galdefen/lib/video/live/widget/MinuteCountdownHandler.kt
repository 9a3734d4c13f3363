/*
 * Minute stage of the countdown chain. When the minute value drops below zero, it borrows from the
 * hour/day stage if any remains and then restarts at 59; otherwise it stays at 0.
 */
package com.galdefen.lib.video.live.widget

class MinuteCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {


    override fun initShowNum() {
        showNum = entity.minute
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            showNum = if (entity.hour == 0 && entity.day == 0) {
                0
            } else {
                59
            }
        }
    }

    override fun generateEntity(): TimeCountdownEntity {
        return TimeCountdownEntity(59, showNum, entity.hour, entity.day)
    }

    /**
     * For example, minute 0 with hour 1 becomes -1, so the request goes to the next stage.
     */
    override fun shouldPassRequestToNext(currentNum: Int): Boolean {
        return currentNum % 60 == -1 && !(entity.hour == 0 && entity.day == 0)
    }


}
