/*
 * Serializable title and description pair, one entry in HomeEntity's learn list.
 */
package com.galdefen.recite.main.home

import java.io.Serializable

data class HomeLearnEntity(
    val title: String,
    val desc: String
) : Serializable
