// Stand-in for the support-chat SDK's holiday row (no registry serves it): one row a holiday, in the
// operation's time zone.
package io.channel.plugin.android.view.bottomsheet.operation

import io.channel.plugin.android.model.api.Holiday

data class HolidayRange(val holiday: Holiday, val todayHoliday: Boolean, val timezone: String?) {
    companion object {
        fun fromHolidays(holidays: List<Holiday>, todayHoliday: Boolean, timezone: String?): List<HolidayRange> =
            holidays.map { HolidayRange(it, todayHoliday, timezone) }
    }
}
