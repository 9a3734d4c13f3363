package com.galdefen.lib.video.live
