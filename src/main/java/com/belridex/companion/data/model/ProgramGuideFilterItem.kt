package com.belridex.companion.data.model

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.util.DateHelper
import java.util.Calendar

/**
 * A filter item for program guide, by start and end time dates.
 *
 */
class ProgramGuideFilterItem
{
    val itemType: ItemType
    val startDay: Calendar
    private val endDay: Calendar

    constructor(itemType: ItemType)
    {
        this.itemType = itemType
        startDay = Calendar.getInstance()
        startDay.set(Calendar.HOUR_OF_DAY, 0)
        startDay.set(Calendar.MINUTE, 0)
        startDay.set(Calendar.SECOND, 0)
        // Start is 00:00:00.001, so a day spans from 00:00:00.001 to 23:59:59.999.
        startDay.set(Calendar.MILLISECOND, 1)
        endDay = Calendar.getInstance()
        endDay.set(Calendar.HOUR_OF_DAY, 23)
        endDay.set(Calendar.MINUTE, 59)
        endDay.set(Calendar.SECOND, 59)
        endDay.set(Calendar.MILLISECOND, 999)
        // TODAY, or SPECIFIC_DATE passed to this constructor, keeps today's range.
        when (itemType)
        {
            ItemType.LAST_SEVEN_DAYS ->
            {
                // Example: on the 10th, start is the 3rd at 00:00:00.001 and end is the 9th at
                // 23:59:59.999, so today is excluded.
                startDay.add(Calendar.DAY_OF_MONTH, -7)
                endDay.add(Calendar.DAY_OF_MONTH, -1)
            }
            ItemType.YESTERDAY ->
            {
                startDay.add(Calendar.DAY_OF_MONTH, -1)
                endDay.add(Calendar.DAY_OF_MONTH, -1)
            }
            else ->
            {
            }
        }
    }

    // The caller's Calendar is kept and truncated in place, not copied.
    constructor(startDay: Calendar)
    {
        this.itemType = ItemType.SPECIFIC_DATE
        this.startDay = startDay
        this.startDay.set(Calendar.HOUR_OF_DAY, 0)
        this.startDay.set(Calendar.MINUTE, 0)
        this.startDay.set(Calendar.SECOND, 0)
        this.startDay.set(Calendar.MILLISECOND, 1)
        // Cloned after truncation so that setting the end-of-day fields leaves startDay untouched.
        this.endDay = startDay.clone() as Calendar
        this.endDay.set(Calendar.HOUR_OF_DAY, 23)
        this.endDay.set(Calendar.MINUTE, 59)
        this.endDay.set(Calendar.SECOND, 59)
        this.endDay.set(Calendar.MILLISECOND, 999)
    }

    /**
     * @param filterItem    filter instance to check the end day. If filter is [ItemType.TODAY]
     * it means that the program guide should be loaded along the current time.
     * @return the end day of a program guide loading, according to the desired filter item.
     */
    fun getFilteredEndDay(filterItem: ProgramGuideFilterItem): Calendar
    {
        // The choice depends on the argument's type, not on this item's.
        return if (filterItem.itemType == ItemType.TODAY)
        {
            Calendar.getInstance()
        } else
        {
            // Returns the stored instance, so changes made by the caller alter this filter.
            this.endDay
        }
    }

    // Used as a display label. SPECIFIC_DATE shows only the weekday name.
    override fun toString(): String
    {
        val string: String
        when (itemType)
        {
            ItemType.LAST_SEVEN_DAYS ->
                string = CompanionApp.getString(R.string.filter_last_seven_days)
            ItemType.TODAY ->
                string = CompanionApp.getString(R.string.filter_today)
            ItemType.YESTERDAY ->
                string = CompanionApp.getString(R.string.filter_yesterday)
            ItemType.SPECIFIC_DATE ->
                string = DateHelper.dayFullName(startDay.get(Calendar.DAY_OF_WEEK))
        }
        return string
    }

    enum class ItemType
    {
        LAST_SEVEN_DAYS,
        TODAY,
        YESTERDAY,
        SPECIFIC_DATE
    }
}
