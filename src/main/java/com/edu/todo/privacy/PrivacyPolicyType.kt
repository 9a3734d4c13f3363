package com.edu.todo.privacy

/**
 * 协议类型
 */
object PrivacyPolicyType {

    /**
     * 用户隐私政策
     */
    const val PRIVACY_PROTOCOL = "privacy"

    /**
     * 用户服务政策
     */
    const val SERVICE_PROTOCOL = "service"

    /**
     * 儿童用户隐私政策
     */
    const val CHILD_PRIVACY_PROTOCOL = "child_privacy"
}
