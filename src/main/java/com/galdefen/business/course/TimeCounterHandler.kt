/*
 * Defines one link in a countdown chain. Each handler decrements its shown number on every
 * countdown call, then either borrows from the next handler and resets itself, or updates its
 * number and builds an entity.
 */
package com.galdefen.business.course

abstract class TimeCounterHandler(
    open var entity: TimeCountdownEntity
) {

    open var showNum = 0
    private var nextHandler: TimeCounterHandler? = null

    init {
        initShowNum()
    }

    abstract fun shouldPassRequestToNext(currentNum: Int): Boolean
    abstract fun updateShowNum(currentNum: Int)
    abstract fun initShowNum()
    abstract fun generateEntity(): TimeCountdownEntity

    fun countdown() : TimeCountdownEntity{
        showNum--
        return if (shouldPassRequestToNext(showNum)) {
            // Adopts the entity returned by the next handler, then resets this unit's number.
            entity = nextHandler?.countdown()!!
            initShowNum()
            entity
        } else {
            updateShowNum(showNum)
            generateEntity()
        }
    }

    fun setNextHandler(handler: TimeCounterHandler?) {
        nextHandler = handler
    }
}
