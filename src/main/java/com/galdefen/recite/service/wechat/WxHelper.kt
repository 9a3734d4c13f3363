package com.galdefen.recite.service.wechat

private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
/**
 * Package name of the WeChat client app.
 */
private const val WECHAT_PACKAGE_NAME = "com.tencent.mm"
