package com.lorvono.ydapp.entitys

import java.io.Serializable

/**
 * A day of the live-class calendar (month 1-12).
 */
class DateLiveEntity(var year: Int, var month: Int, var day: Int) : Serializable
