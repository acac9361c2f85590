package com.evsanor.pressreader.android.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewFlipper
import app.ui.CalendarDateClickListener
import app.ui.CalendarNextClickListener
import app.ui.CalendarPageClickListener
import app.ui.CalendarPopupClickListener
import app.ui.CalendarPreviousClickListener
import app.ui.CalendarViewSwitchClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The issue date picker: a label with the chosen date that opens a calendar of the publication's
 * issue dates. The calendar pages through days of a month, months of a year or a block of years;
 * only days with an issue can be picked.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)

        /** Asked when the calendar pages back to older dates: loads every issue date when only the latest are known; true when it does. */
        fun isDateAvailable(): Boolean = false
    }

    enum class ViewType {
        DAY, MONTH, YEAR;

        /** The finer grid a picked cell opens. */
        val previousViewType: ViewType
            get() = when (this) {
                DAY, MONTH -> DAY
                YEAR -> MONTH
            }

        /** The coarser grid the title switches to. */
        val nextViewType: ViewType
            get() = when (this) {
                DAY -> MONTH
                MONTH, YEAR -> YEAR
            }
    }

    /**
     * Where the calendar is, as month numbers (year * 12 + month): the month of the day grid, a
     * month of the year of the month grid, and the cell just picked (-1 when none).
     */
    class State {
        var primaryIndex = 0
        var secondaryIndex = 0
        var pageIndex = -1
    }

    /** The calendar shown in the popup: a title between previous and next, over the grid. */
    class CalendarContainer(context: Context) : LinearLayout(context) {
        val previous = TextView(context).apply { text = "‹"; gravity = Gravity.CENTER }
        val title = TextView(context).apply { gravity = Gravity.CENTER }
        val next = TextView(context).apply { text = "›"; gravity = Gravity.CENTER }
        val flipper = ViewFlipper(context).apply { addView(TableLayout(context)) }

        init {
            orientation = VERTICAL
            addView(LinearLayout(context).apply {
                addView(previous, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f))
                addView(next, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            })
            addView(flipper)
        }
    }

    val state = State()
    var selectedDateView: TextView? = null
    var showDateLabel = true
    val anchorView: TextView? = TextView(context)
    /** The row above the calendar naming the chosen date; a layout that shows the date elsewhere hides it. */
    val header: View? get() = anchorView
    val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
    var popup: PopupWindow? = null
    var dateListener: OnDateSelectedListener? = null
    var content: CalendarContainer? = null

    private var selectedDate: Date? = null
    private var issueDates: List<IssueDateInfo> = emptyList()
    private var title: String = ""

    init {
        addView(anchorView)
        anchorView?.setOnClickListener(CalendarPopupClickListener(true, this))
    }

    fun setListener(listener: OnDateSelectedListener?) {
        dateListener = listener
    }

    /** The chosen date, the issue dates that can be picked and the label shown without a date. */
    fun setData(selected: Date?, dates: List<IssueDateInfo>?, title: String?, showDateLabel: Boolean) {
        selectedDate = selected
        issueDates = dates.orEmpty()
        this.title = title.orEmpty()
        this.showDateLabel = showDateLabel || selected != null
        val month = monthIndex(selected ?: issueDates.firstOrNull()?.date ?: Date())
        state.primaryIndex = month
        state.secondaryIndex = month
    }

    /** Shows the chosen date on the label and redraws an open calendar. */
    fun refresh() {
        anchorView?.text = selectedDate?.let { dateFormat.format(it) } ?: title
        content?.let { showView(it.flipper.currentView as TableLayout, ViewType.DAY) }
    }

    fun clearSelection() {
        selectedDateView?.isSelected = false
        selectedDateView = null
        selectedDate = null
    }

    /** Pages the grid of [viewType] by [delta] months, years or blocks of years. */
    fun navigate(viewType: ViewType, delta: Int) {
        if (delta < 0) dateListener?.isDateAvailable()
        when (viewType) {
            ViewType.DAY -> state.primaryIndex += delta
            ViewType.MONTH -> state.secondaryIndex += delta * 12
            ViewType.YEAR -> state.secondaryIndex += delta * 12 * YEARS_PER_PAGE
        }
        content?.let { showView(it.flipper.currentView as TableLayout, viewType) }
    }

    /** Fills [table] with the grid of [viewType], at the cell just picked when there is one. */
    fun showView(table: TableLayout, viewType: ViewType) {
        if (state.pageIndex >= 0) {
            if (viewType == ViewType.DAY) state.primaryIndex = state.pageIndex else state.secondaryIndex = state.pageIndex
            state.pageIndex = -1
        }
        table.removeAllViews()
        val container = content
        when (viewType) {
            ViewType.DAY -> showDays(table)
            ViewType.MONTH -> showMonths(table)
            ViewType.YEAR -> showYears(table)
        }
        if (container != null) {
            container.title.text = titleOf(viewType)
            container.previous.setOnClickListener(CalendarPreviousClickListener(this, viewType))
            container.next.setOnClickListener(CalendarNextClickListener(this, viewType))
            container.title.setOnClickListener(CalendarViewSwitchClickListener(viewType, this, container))
        }
    }

    private fun titleOf(viewType: ViewType): String = when (viewType) {
        ViewType.DAY -> "${DateFormatSymbols.getInstance().months[state.primaryIndex % 12]} ${state.primaryIndex / 12}"
        ViewType.MONTH -> "${state.secondaryIndex / 12}"
        ViewType.YEAR -> {
            val first = firstYearOfPage()
            "$first - ${first + YEARS_PER_PAGE - 1}"
        }
    }

    private fun showDays(table: TableLayout) {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(state.primaryIndex / 12, state.primaryIndex % 12, 1)
        }
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
        val weekdays = DateFormatSymbols.getInstance().shortWeekdays
        table.addView(TableRow(context).apply {
            for (i in 0 until 7) addView(cell(weekdays[(calendar.firstDayOfWeek - 1 + i) % 7 + 1]))
        })
        var row = TableRow(context)
        repeat(offset) { row.addView(cell("")) }
        for (day in 1..days) {
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val date = calendar.time
            val view = cell(day.toString()).apply { tag = date }
            if (issueDates.any { it.date != null && sameDay(it.date, date) }) {
                view.setTextAppearance(if (DateUtils.isToday(date.time)) R.style.CalendarTD_Current else R.style.CalendarTD_Enabled)
                view.setOnClickListener(CalendarDateClickListener(this))
                if (selectedDate != null && sameDay(selectedDate!!, date)) {
                    view.isSelected = true
                    selectedDateView = view
                }
            } else {
                view.isEnabled = false
                view.alpha = 0.4f
            }
            row.addView(view)
            if (row.childCount == 7) {
                table.addView(row)
                row = TableRow(context)
            }
        }
        if (row.childCount > 0) table.addView(row)
    }

    private fun showMonths(table: TableLayout) {
        val year = state.secondaryIndex / 12
        val months = DateFormatSymbols.getInstance().shortMonths
        var row = TableRow(context)
        for (month in 0 until 12) {
            row.addView(cell(months[month]).apply {
                setOnClickListener(CalendarPageClickListener(this@CalendarView, year * 12 + month, table, ViewType.MONTH))
            })
            if (row.childCount == 4) {
                table.addView(row)
                row = TableRow(context)
            }
        }
    }

    private fun showYears(table: TableLayout) {
        val first = firstYearOfPage()
        var row = TableRow(context)
        for (year in first until first + YEARS_PER_PAGE) {
            row.addView(cell(year.toString()).apply {
                setOnClickListener(CalendarPageClickListener(this@CalendarView, year * 12 + state.secondaryIndex % 12, table, ViewType.YEAR))
            })
            if (row.childCount == 4) {
                table.addView(row)
                row = TableRow(context)
            }
        }
    }

    private fun firstYearOfPage() = state.secondaryIndex / 12 - (state.secondaryIndex / 12) % YEARS_PER_PAGE

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    private fun monthIndex(date: Date): Int {
        val calendar = Calendar.getInstance().apply { time = date }
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)
    }

    private fun sameDay(a: Date, b: Date): Boolean {
        val first = Calendar.getInstance().apply { time = a }
        val second = Calendar.getInstance().apply { time = b }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    private companion object {
        const val YEARS_PER_PAGE = 12
    }
}
