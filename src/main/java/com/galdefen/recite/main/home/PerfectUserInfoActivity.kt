package com.galdefen.recite.main.home

/** The user's own page that the home tab's avatar opens is the profile. */
typealias PerfectUserInfoActivity = com.galdefen.recite.mine.MineActivity
