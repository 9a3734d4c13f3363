/*
 * Day step of the countdown handlers: it shows the entity's day count, sets it to 0 once the count
 * reaches -1, and never passes requests on.
 */
package com.galdefen.lib.video.live.widget

internal class DayCountdownHandler(entity: TimeCountdownEntity) :
    TimeCounterHandler(entity) {

    override fun shouldPassRequestToNext(currentNum: Int): Boolean = false

    override fun initShowNum() {
        showNum = entity.day
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            showNum = 0
        }
    }

    /**
     * The lower fields restart at their maximums: 59, 59 and hour 23.
     */
    override fun generateEntity(): TimeCountdownEntity = TimeCountdownEntity(59, 59, 23, showNum)
}
