/*
 * Hour step of the countdown handlers: it shows the entity's hour count and wraps from -1 to 23
 * while days remain.
 */
package com.galdefen.lib.video.live.widget

internal class HourCountdownHandler(entity: TimeCountdownEntity) :
    TimeCounterHandler(entity) {

    override fun shouldPassRequestToNext(currentNum: Int): Boolean {
        // Passes on only when the hour count drops below zero (-1 % 24 is -1) and days are left.
        return currentNum % 24 == -1 && entity.day != 0
    }

    override fun initShowNum() {
        showNum = entity.hour
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            // With no hours and no days left, it stops at 0 instead of wrapping.
            showNum = if (entity.hour == 0 && entity.day == 0) 0 else 23
        }
    }

    override fun generateEntity(): TimeCountdownEntity =
        TimeCountdownEntity(59, 59, showNum, entity.day)
}
