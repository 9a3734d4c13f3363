package com.galdefen.android.browser
