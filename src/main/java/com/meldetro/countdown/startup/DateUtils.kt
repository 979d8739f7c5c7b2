/*
 * Converts between epoch-millisecond timestamps, local calendar days and Chinese-formatted date
 * strings, all in the default time zone through Calendar and SimpleDateFormat. addDays and
 * startOfDay zero the hour, minute and second of a local day, and daysBetween compares two such
 * days. The getNext* methods build on these to find the next occurrence, counted from today, of a
 * weekday, a day of the month, a month and day, or a lunar date, and return it as a timestamp.
 * Lunar work goes through LunarCalendar.solarToLunar and lunarToSolar, whose arrays are read as
 * year, month and day in that order. Each of these methods reads the clock again through now(), so
 * its result moves with the current date.
 */
package com.meldetro.countdown.startup

import com.meldetro.countdown.AppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * 日期+ 天数
     */
    public fun addDays(days: Int, time: Long = now()): Long {
        // Defaults to the current moment, and days may be negative to step back. The calendar adds
        // whole local days, so month and year ends roll over: adding 1 to 31 January gives 1
        // February.
        val date = Date(time)
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, days)
        //规范化时间为未一天
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 计算两个日期相隔的天数
     */
    public fun daysBetween(from: Long, to: Long): Long {
        AppUtils.logError("计算日期间隔:$from __ $to")
        val fs = Date(from)
        val ts = Date(to)
        // Each endpoint is cut to its local midnight, milliseconds included, so only the calendar
        // dates count: 23:59 on one day to 00:01 on the next gives 1.
        var cal = Calendar.getInstance()
        cal.time = fs
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        val cal1 = Calendar.getInstance()
        cal1.time = ts
        cal1[Calendar.HOUR_OF_DAY] = 0
        cal1[Calendar.MINUTE] = 0
        cal1[Calendar.SECOND] = 0
        cal1[Calendar.MILLISECOND] = 0
        val time2 = cal1.time.time
        val time1 = cal.time.time
        // Both times sit at local midnight, so this is whole days once rounded (a daylight-saving
        // change makes a day 23 or 25 hours): 2,592,000,000 / 86,400,000 = 30; negative when to
        // precedes from.
        val between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24))
        return between_days
    }

    /**
     * Any parse failure falls back to the current moment instead of throwing. Unpadded numbers
     * such as 2024年3月5日 also parse, and getNextLunarYearDay builds its strings in that form.
     */
    fun parseDate(strDate: String): Long {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        try {
            val date = sdf.parse(strDate)
            return date.getTime()
        } catch (e: Exception) {
            return now()
        }
    }

    const val FORMAT_MONTH_DAY = "MM月dd日"
    const val FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日"

    /**
     * 中文日期格式化
     */
    public fun formatMonthDay(time: Long): String {
        // Zero is shown as today's month and day. A new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between calls.
        if (time == 0L) return formatMonthDay(now())
        val sdf = SimpleDateFormat(FORMAT_MONTH_DAY)
        return sdf.format(time)
    }

    /**
     * 中文日期格式化
     */
    public fun formatYearMonthDay(time: Long): String {
        // Uses the same rule as formatMonthDay, where zero means today, and adds the year.
        if (time == 0L) return formatYearMonthDay(now())
        val sdf = SimpleDateFormat(FORMAT_YEAR_MONTH_DAY)
        return sdf.format(time)
    }

    /**
     * Indexed by value, so index 10 gives 十; it serves days up to 10 and the tens and units
     * digits.
     */
    private val CHINESE_DIGITS = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九', '十')

    /**
     * Lunar month names indexed by month minus one: 正 for the first month, 冬 and 腊 for the
     * eleventh and twelfth.
     */
    private val CHINESE_MONTHS =
        charArrayOf('正', '二', '三', '四', '五', '六', '七', '八', '九', '十', '冬', '腊')

    fun toChineseDate(s: String?): String {
        if (s == null) return ""

        // Every non-digit is stripped, so "2024-03-05" and "20240305" both become yyyyMMdd; any
        // length other than eight gives an empty string.
        val dateStr = s.replace("\\D".toRegex(), "")
        if (dateStr.length != 8) {
            return ""
        }

        val builder = StringBuilder()

        builder.append(dateStr.substring(0, 4)).append('年')
        // The month must be 01 to 12 because it indexes CHINESE_MONTHS; the year is kept in Arabic
        // digits.
        val month = Integer.parseInt(dateStr.substring(4, 6))
        builder.append(CHINESE_MONTHS[month - 1]).append('月')
        val day = Integer.parseInt(dateStr.substring(6))
        // Traced: day 5 gives 五, 10 gives 十, 15 gives 十五, 20 gives 二十 and 23 gives 二十三.
        if (day <= 10) {
            builder.append(CHINESE_DIGITS[day])
        } else if (day < 20) {
            builder.append('十').append(CHINESE_DIGITS[day % 10])
        } else {
            builder.append(CHINESE_DIGITS[day / 10])
            builder.append('十')
            if (day % 10 != 0) builder.append(CHINESE_DIGITS[day % 10])
        }
        builder.append('日')
        return builder.toString()
    }

    /**
     * 获取星期数 1-表示星期日
     */
    public fun getDayOfWeek(time: Long): Int {
        // Follows Calendar.DAY_OF_WEEK in the local zone, running up to 7 for Saturday.
        val date = Date(time)
        val c = Calendar.getInstance()
        c.time = date
        return c.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 获取当天开始的时间
     */
    public fun startOfDay(time: Long): Long {
        val date = Date(time)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH) + 1 //从0开始
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // Writing back the same year, month and day leaves the date unchanged and zeroes only the
        // hour, minute and second.
        calendar.set(year, month - 1, day, 0, 0, 0) // 设置为当天零点
        return calendar.timeInMillis
    }

    public fun getCalendar(time: Long): Calendar {
        val c = Calendar.getInstance()
        c.time = Date(time)
        return c

    }

    /**
     * 时间戳获取年
     */
    public fun getYear(time: Long): Int {
        val c = Calendar.getInstance()
        c.time = Date(time)
        return c.get(Calendar.YEAR)

    }


    fun toLunarDateString(time: Long): String {
        val ca= Calendar.getInstance()
        ca.time=Date(time)
        // Lunar month and day are padded to two digits so that toChineseDate receives eight
        // digits: lunar 2023, month 8, day 15 becomes 20230815 and then 2023年八月十五日.
        var arr=LunarCalendar.solarToLunar(ca[Calendar.YEAR],ca[Calendar.MONTH]+1,ca[Calendar.DATE])
        var str1=if (arr[1]<=9){
            "0"+arr[1].toString()
        }else
            "${arr[1]}"

        var str2=if (arr[2]<=9){
            "0"+arr[2].toString()
        }else
            "${arr[2]}"

        var res=arr[0].toString()+str1+str2
        return toChineseDate(res)
    }
    /**
     * 下一个星期几
     */
    public fun getNextWeekStart(time: Long): Long {
        var c = Calendar.getInstance()
        var date = Date(time)
        c.time = date
        // Only the weekday of time matters. Worked: today is Friday (6) and the target is Tuesday
        // (3), which gives 7-(6-3)=4 days ahead; a Saturday target gives 1; the same weekday
        // returns today.
        val weekDay=c[Calendar.DAY_OF_WEEK]
        var todayWeekDay=getDayOfWeek(now())
        if (todayWeekDay>weekDay){
            return  addDays((7-(todayWeekDay-weekDay)))
        }else if (todayWeekDay<weekDay){
            return  addDays(weekDay-todayWeekDay)
        }else{
            return  startOfDay(now())
        }
    }

    /**
     * 下一个
     */
    public fun getNextMonthDay(time: Long): Long {
        var c = Calendar.getInstance()
        c.time = Date(time)
        // dayOfWeek here is the DATE field, the day of the month of time.
        val dayOfWeek = c[Calendar.DATE]
        c.time = Date(now())
        var isMonth=0
        val todayValue= c[Calendar.DATE]
        // A day equal to today or later in the month stays in this month, and an earlier one moves
        // to next month: on the 20th, a target of 25 gives the 25th, while 5 gives the 5th of next
        // month.
        if (dayOfWeek>=todayValue){
        }else{
            if (dayOfWeek<todayValue){
                //加一月
                isMonth=1
            }
        }
        c.time = Date(now())
        // The month is added before the day is set, so a day beyond the month's length rolls over:
        // day 31 in a 30-day month lands on the first of the following month.
        c.add(Calendar.MONTH, isMonth)
        c[Calendar.DATE]=dayOfWeek
        //规范化时间为未一天
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        return c.timeInMillis

    }
    /**
     * 下一个农历月份对应的成绿日期天
     */
    public fun getNextLunarMonthDay(time: Long): Long {
        var c = Calendar.getInstance()
        c.time = Date(time)
        val arr=LunarCalendar.solarToLunar(c[Calendar.YEAR],c[Calendar.MONTH]+1,c[Calendar.DATE])
        c.time = Date(now())
        val todayArr=LunarCalendar.solarToLunar(c[Calendar.YEAR],c[Calendar.MONTH]+1,c[Calendar.DATE])

        var isMonth=0
        // Only lunar days are compared: a target day equal to or later than today's stays in this
        // lunar month, and an earlier one adds a month.
        if (arr[2]>=todayArr[2]){
        }else{
            if (arr[2]<todayArr[2]){
                //加一月
                isMonth=1
            }
        }
        // Counted in days from today, as the month number skips leap months: the next month
        // starts after this one's 29 or 30 days.
        val end=getCalendar(addDays(30-todayArr[2]))
        val monthDays=if (LunarCalendar.solarToLunar(end[Calendar.YEAR],end[Calendar.MONTH]+1,end[Calendar.DATE])[2]==30) 30 else 29
        // Gives the offset from today: today is lunar day 20, the target is 10 and the month has
        // 30 days, so 10-20+30=20 days ahead.
        return addDays(arr[2]-todayArr[2]+monthDays*isMonth)

    }

    /**
     * 下一个年份的日期
     */
    public fun getNextYearDay(time: Long): Long {
        var c = Calendar.getInstance()
        c.time = Date(time)
        // dayOfMonth holds the 1-based month and dayOfWeek the day of the month of time; the year
        // of time is ignored.
        val dayOfMonth = c[Calendar.MONTH]+1
        val dayOfWeek = c[Calendar.DATE]
        c.time = Date(now())
        val todayMonthValue= c[Calendar.MONTH]+1
        val todayDayValue= c[Calendar.DATE]
        var isYear=0
        // The date moves to next year only when its month comes before today's month, or falls in
        // the same month on an earlier day; today itself stays in this year.
        when {
            (dayOfMonth>todayMonthValue) -> {
            }
            (dayOfMonth==todayMonthValue) -> {
                if (dayOfWeek >=todayDayValue)
                else{
                    isYear=1
                }
            }
            else -> {
                isYear=1
            }
        }

        c.time = Date(now())
        // The month and day are set on today's calendar after the year is added, so 29 February in
        // a non-leap year rolls over to 1 March.
        c.add(Calendar.YEAR, isYear)
        c[Calendar.MONTH] = dayOfMonth - 1
        c[Calendar.DATE]=dayOfWeek
        //规范化时间为未一天
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        return c.timeInMillis
    }

    /**
     * 下一个
     */
    public fun getNextLunarYearDay(time: Long): Long {
        var c = Calendar.getInstance()
        c.time = Date(time)
        val arr=LunarCalendar.solarToLunar(c[Calendar.YEAR],c[Calendar.MONTH]+1,c[Calendar.DATE])
        c.time = Date(now())
        val todayArr=LunarCalendar.solarToLunar(c[Calendar.YEAR],c[Calendar.MONTH]+1,c[Calendar.DATE])

        // An earlier lunar month, or the same month with an earlier day, moves to the next lunar
        // year.
        var isYear=0
        when {
            (arr[1]>todayArr[1]) -> {
            }
            (arr[1]==todayArr[1]) -> {
                isYear=if (arr[2]>=todayArr[2]){
                    0
                }else{
                    1
                }
            }
            else -> {
                isYear=if (arr[1]>=todayArr[1]){
                    0
                }else{
                    1
                }
            }
        }
        // Converts back from today's lunar year plus isYear and the target's lunar month and day;
        // the result is read as solar year, month and day.
        var resArr= LunarCalendar.lunarToSolar(todayArr[0]+isYear,arr[1],arr[2])
        // In a leap month the common month of its number has gone by: next year's, then.
        if (daysBetween(now(),parseDate(resArr[0].toString()+"年"+resArr[1]+"月"+resArr[2]+"日"))<0) resArr= LunarCalendar.lunarToSolar(todayArr[0]+1,arr[1],arr[2])
        // The string goes back through parseDate, which gives that date at local midnight.
        val resStr=resArr[0].toString()+"年"+resArr[1]+"月"+resArr[2]+"日"
        return parseDate(resStr)

    }

}
