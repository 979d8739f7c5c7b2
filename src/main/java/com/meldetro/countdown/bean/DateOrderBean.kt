/*
 * Holds a year, as text, together with the list of DateBean entries under it.
 */
package com.meldetro.countdown.bean

import com.meldetro.countdown.db.bean.DateBean

data class DateOrderBean(val year:String,val dateList:List<DateBean>)
