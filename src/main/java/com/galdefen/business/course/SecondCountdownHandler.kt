/*
 * Counts down the seconds field and wraps from -1 to 59 while any minute, hour or day remains.
 */
package com.galdefen.business.course

class SecondCountdownHandler(entity: TimeCountdownEntity) : TimeCounterHandler(entity) {
    override fun generateEntity(): TimeCountdownEntity = TimeCountdownEntity(showNum, entity.minute, entity.hour, entity.day)

    override fun initShowNum(): Unit = entity.let {
        showNum = it.second
    }

    override fun updateShowNum(currentNum: Int) {
        if (currentNum == -1) {
            // When every higher field is 0, the value stays at 0, so the countdown ends at zero.
            showNum = if (entity.minute != 0 || entity.hour != 0 || entity.day != 0) 59 else 0
        }
    }

    /**
     * A borrow is passed upward only when the seconds wrap and a minute, hour or day is left.
     */
    override fun shouldPassRequestToNext(currentNum: Int): Boolean = currentNum % 60 == -1 && (entity.minute != 0 || entity.hour != 0 || entity.day != 0)

}
