/*
 * Builds the service, privacy and child-privacy document URLs by appending a document-name query
 * to the HTTP host. The host is read once, when these top-level properties are initialized.
 */
package com.edu.todo.ielts.business

import com.galdefen.android.framework.HostConfigManager

var SERVICE_PROTOCOL_URL = "${HostConfigManager.getHostConfig().getHttpHost()}" +
        "ompScript/api_omp/app_document/get_doc?appname=galdefen_word&docname=service"
var PRIVACY_PROTOCOL_URL = "${HostConfigManager.getHostConfig().getHttpHost()}" +
		"ompScript/api_omp/app_document/get_doc?appname=galdefen_word&docname=privacy"
var CHILD_PRIVACY_PROTOCOL_URL = "${HostConfigManager.getHostConfig().getHttpHost()}" +
		"ompScript/api_omp/app_document/get_doc?appname=galdefen_word&docname=child_privacy"
