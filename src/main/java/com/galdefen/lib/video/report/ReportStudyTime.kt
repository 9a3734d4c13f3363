package com.galdefen.lib.video.report

/**
 * Reporter lifecycle. report(true) sends a final report and schedules no further one.
 */
interface ReportStudyTime {
    /**
     * 启动任务
     */
    fun startReport()

    /**
     * 停止任务
     */
    fun stopReport()

    /**
     * 网络恢复
     */
    fun netWorkReconnect()

    /**
     * 网络断开
     */
    fun netWorkError()

    /**
     * 上报学习时间
     * @param isLastReport  是不是最后一次上报，页面推出前调用
     */
    fun report(isLastReport: Boolean = false)
}
