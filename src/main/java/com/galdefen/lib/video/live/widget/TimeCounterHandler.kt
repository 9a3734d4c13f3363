/*
 * Base of a chain-of-responsibility countdown in which each stage owns one unit of a
 * TimeCountdownEntity. The subclass's initShowNum runs during base construction, and
 * setNextHandler must link the stages before counting.
 */
package com.galdefen.lib.video.live.widget

abstract class TimeCounterHandler(open var entity: TimeCountdownEntity) {

    //当前显示的数值
    open var showNum = 0
    private var nextHandler: TimeCounterHandler? = null

    init {
        initShowNum()
    }

    abstract fun initShowNum()
    abstract fun updateShowNum(currentNum: Int)


    abstract fun generateEntity(): TimeCountdownEntity
    abstract fun shouldPassRequestToNext(currentNum: Int): Boolean

    /**
     * Decrements this unit. On underflow it takes the next stage's new entity and reloads showNum
     * from it; otherwise it clamps and builds the entity. It throws if an underflow passes on with
     * no next stage set.
     */
    fun countdown(): TimeCountdownEntity {
        showNum--
        val entity: TimeCountdownEntity
        if (shouldPassRequestToNext(showNum)) {
            this.entity = nextHandler?.countdown()!!
            initShowNum()
            entity = this.entity
        } else {
            updateShowNum(showNum)
            entity = generateEntity()
        }
        return entity
    }

    fun setNextHandler(handler: TimeCounterHandler?) {
        nextHandler = handler
    }

}
