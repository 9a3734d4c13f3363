/*
 * Counts down the minute field and wraps from -1 to 59 while an hour or day remains.
 */
package com.galdefen.business.course

class MinuteCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {
    override fun generateEntity(): TimeCountdownEntity = TimeCountdownEntity(59, showNum, entity.hour, entity.day)

    override fun initShowNum(): Unit = entity.let {
        showNum = it.minute
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            // With no hour or day left, the minute stays at 0.
            showNum = if (entity.hour != 0 || entity.day != 0) 59 else 0
        }
    }

    /**
     * The request goes onward only when the minute wraps and a higher field is nonzero.
     */
    override fun shouldPassRequestToNext(currentNum: Int): Boolean = currentNum % 60 == -1 && (entity.hour != 0 || entity.day != 0)

}
