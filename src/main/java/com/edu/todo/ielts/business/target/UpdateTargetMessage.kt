package com.edu.todo.ielts.business.target

/**
 * 更新目标相关信息通知
 */
class UpdateTargetMessage
