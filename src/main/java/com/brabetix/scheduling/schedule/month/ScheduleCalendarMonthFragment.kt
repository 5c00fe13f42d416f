/*
 * Shows a month grid of schedule entries in a collapsible calendar, loads the entries for the
 * visible range through the view model, and sends the user to day, list or week views, to entry
 * details or to the new-entry editor. It runs in one of two hosting modes, chosen by whether a
 * place id argument is present: in a place-details tab it uses the activity's support action bar,
 * fragment transactions and direct activity starts; otherwise it uses the navigation graph.
 * onViewCreated registers the observer, positions the calendar and attaches listeners; each load
 * request sends the calendar's current first and last day to the view model. The observer then
 * pushes the results into the calendar and stops the refresh spinner. selectedDate is the shared
 * state: it is seeded from arguments, updated on a day tap, and forwarded to other views and to
 * the editor.
 */
package com.brabetix.scheduling.schedule.month

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.brabetix.android.databinding.ScheduleCalendarMonthFragmentBinding
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.dialogs.ChooseOptionsAdapter
import com.brabetix.core.ui.dialogs.ChooseOptionsBottomSheetDialog
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.dialogs.bottomsheetoption.ScheduleViewAs
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.extensions.firstCap
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.R
import com.brabetix.scheduling.schedule.databinding.MenuScheduleTodayLayoutBinding
import com.brabetix.scheduling.schedule.databinding.MenuScheduleViewAsLayoutBinding
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderFragment
import com.syvono.collapsiblecalendarview.data.Day
import com.syvono.collapsiblecalendarview.data.Schedule
import com.syvono.collapsiblecalendarview.widget.CollapsibleCalendar
import com.syvono.collapsiblecalendarview.widget.DayType
import java.text.DateFormat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.time.Month
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date

class ScheduleCalendarMonthFragment : HomeFragment() {

    /**
     * Koin creates the view model lazily on first access and passes this fragment in as an
     * injection parameter.
     */
    private val viewModel: ScheduleCalendarMonthViewModel by viewModel { parametersOf(this) }

    /**
     * Assigned in onCreateView, so it is ready before onViewCreated and every listener use it.
     */
    private lateinit var binding: ScheduleCalendarMonthFragmentBinding
    /**
     * Both menu bindings exist only after onCreateOptionsMenu has run, which is why onResume
     * checks isInitialized before touching the today icon.
     */
    private lateinit var bindingMenuToday: MenuScheduleTodayLayoutBinding
    private lateinit var bindingMenuViewAs: MenuScheduleViewAsLayoutBinding
    /**
     * Set in onViewCreated before setupUI reads it, then replaced whenever a day is tapped;
     * openView and openAddNewSchedule both send it on.
     */
    private lateinit var selectedDate: Date
    /**
     * Non-null while the view-as bottom sheet is open, so a second tap cannot stack another sheet;
     * it is cleared on dismiss and after a choice.
     */
    private var dialog: ChooseOptionsBottomSheetDialog? = null
    /**
     * Created fresh on each access; every "today" in this class (title year, today icon,
     * today jump) reads the current date.
     */
    private val calendarToday: Calendar get() = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment container attaches the returned root itself.
        binding = ScheduleCalendarMonthFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // A null or empty value puts the fragment in navigation-graph mode, and a non-empty value
        // puts it in place-tab mode; every later mode check reads this field.
        viewModel.placeId = arguments?.getString("LokacijaId")

        // Month is stored as the last chosen view each time the view is created.
        PreferenceManager.getInstance()
            .setScheduleViewSelected(ScheduleViewAs.MONTH.value.position)

        BrabetixAnalytics.logScreen("Schedule Calendar", "Schedule", mapOf(Pair("calendarView", "Month")))

        val isOpenedFromPlaceDetailsTab = !viewModel.placeId.isNullOrEmpty()
        if (isOpenedFromPlaceDetailsTab) {
            setupToolbar()
        } else {
            // Only reached in graph mode, where the view must sit inside a NavHost or
            // findNavController throws.
            val navController = Navigation.findNavController(requireView())
            // With no openable layout there is no drawer toggle, and the fallback returns false,
            // so navigate-up outside the graph does nothing.
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
            val toolBar = binding.includeToolbar.toolbar
            NavigationUI.setupWithNavController(
                toolBar,
                navController,
                appBarConfiguration
            )
            // Clears whatever navigation icon the setup placed, so no up arrow shows in graph
            // mode.
            binding.includeToolbar.toolbar.navigationIcon = null
        }

        // The toolbar's first child, when there is one, gets a fixed content description; with no
        // children nothing happens.
        binding.includeToolbar.toolbar.getChildAt(0)?.apply {
            contentDescription = "ScheduleSelectedMonth"
        }
        // Without this call the options menu callbacks below would never run.
        setHasOptionsMenu(true)

        // A missing or non-Date argument falls back to today with the time part removed.
        val scheduleDate = (arguments?.getSerializable("schedule_date") as? Date)
            ?: DateTimeUtil.getDateWithNoTime(calendarToday.time)
        selectedDate = scheduleDate

        // The observer is registered before setupUI so results from any load are received; the
        // calendar listener is attached inside setupUI only after the initial select and
        // changeToDay.
        observeChanges()
        setupUI()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        if (::bindingMenuToday.isInitialized) {
            bindingMenuToday.menuScheduleTodayTv.text = calendarToday.get(Calendar.DAY_OF_MONTH).toString()
        }
        // Reloads the visible range on every resume, including after returning from the editor or
        // details activity.
        getScheduleItemsForMonth()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is inflated into the binding's toolbar rather than the passed menu, and items
        // are looked up there.
        binding.includeToolbar.toolbar.inflateMenu(R.menu.menu_scheduling)
        binding.includeToolbar.toolbar.menu.apply {
            // A menu item with a custom action view does not deliver its own clicks, so the view's
            // click is forwarded to onOptionsItemSelected by hand.
            findItem(R.id.menu_schedule_view_as)?.let { menuItem ->
                menuItem.actionView?.also {
                    bindingMenuViewAs = MenuScheduleViewAsLayoutBinding.bind(it)
                    with(bindingMenuViewAs) {
                        menuScheduleViewAsTv.text = getString(com.brabetix.core.R.string.menu_month)
                    }

                    it.setOnClickListener {
                        onOptionsItemSelected(menuItem)
                    }
                }
            }

            findItem(R.id.menu_schedule_today)?.let { menuItem ->
                menuItem.actionView?.also {
                    bindingMenuToday = MenuScheduleTodayLayoutBinding.bind(it)
                    with(bindingMenuToday) {
                        // The icon shows today's day of month as taken from calendarToday, and
                        // is refreshed on resume.
                        menuScheduleTodayTv.text = calendarToday.get(Calendar.DAY_OF_MONTH).toString()
                    }

                    it.setOnClickListener {
                        onOptionsItemSelected(menuItem)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view-as item opens the chooser; the today item jumps the calendar to the current
        // date.
        if (item.itemId == R.id.menu_schedule_view_as) {
            showViewScheduleAsDialog()
        } else if (item.itemId == R.id.menu_schedule_today) {
            // First resets the shown day, then selects today as a Day built from year, zero-based
            // Calendar.MONTH and day of month; the title and data are refreshed explicitly
            // afterwards.
            binding.calendarView.changeToDay(null, null)
            binding.calendarView.select(Day(calendarToday.get(Calendar.YEAR), calendarToday.get(
                Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH)), false)
            setToolbarTitle()
            getScheduleItemsForMonth()
        }
        // Returns the superclass result, so the handled item is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // In place-tab mode the host activity's action bar shows the up arrow.
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupUI() {
        // Matches the locale's first DayOfWeek name against DayType.dayName; for example, a US
        // locale gives SUNDAY, whose order becomes the first column. first throws if no DayType
        // matches.
        binding.calendarView.firstDayOfWeek =
            DayType.values()
                .first { value -> value.dayName == WeekFields.of(LocaleHelper.getSystemLocale()).firstDayOfWeek.name }.order
        // The adapter keeps its own copy of the first day, so it is set to the same value.
        binding.calendarView.mAdapter?.firstDayOfWeek = binding.calendarView.firstDayOfWeek
        // The grid is opened at once and the expand icon is hidden, so the user can't collapse it
        // to a week.
        binding.calendarView.setExpandIconVisible(false)
        binding.calendarView.expand(0)

        // selectedDate is split into the calendar's Day fields; the month stays zero-based, as
        // Calendar.MONTH gives it.
        val cal = Calendar.getInstance().also { it.time = selectedDate }
        val scheduleDay =
            Day(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))

        binding.calendarView.select(scheduleDay)
        binding.calendarView.changeToDay(scheduleDay, cal)
        // Attached after the initial select and changeToDay, and the title is set directly
        // afterwards.
        setCalendarViewListener()
        setToolbarTitle()
    }

    private fun setCalendarViewListener() {
        binding.calendarView.setCalendarListener(object : CollapsibleCalendar.CalendarListener {
            override fun onItemClick(v: View) {}

            override fun onDataUpdate() {}

            override fun onDayChanged() {
            }

            override fun onClickListener() {}

            override fun onDaySelect() {
                // selectedDay may be null, in which case the tap is ignored; otherwise the tapped
                // date becomes selectedDate and the Day view opens for it.
                binding.calendarView.selectedDay?.also { day ->
                    selectedDate = viewModel.fromDayToCalendar(day).time
                    openView(ScheduleViewAs.DAY.value.position)
                }

            }

            // Paging to another month updates the title and requests data from the first to the
            // last Day in the calendar's items, through the view model's remote variant.
            override fun onMonthChange() {
                setToolbarTitle()
                binding.calendarView.items?.also { days ->
                    val from = viewModel.fromDayToCalendar(days.first()).time
                    val to = viewModel.fromDayToCalendar(days.last()).time

                    viewModel.getSchedulesForMonthRemote(from, to)
                }
            }

            override fun onWeekChange(position: Int) {}

            // Looks up the clicked entry by matching schedule.tag to the item id. Items with a
            // calendarDayDate must also fall on the clicked cell's day, so when one id appears on
            // several days, the entry for the tapped day is opened.
            override fun onScheduleClicked(schedule: Schedule) {
                viewModel.scheduleMonthItemsModel.value?.scheduleItems?.apply {
                    firstOrNull {
                        it.id == schedule.tag && (it.calendarDayDate == null || DateTimeUtil.isSameDay(
                            it.calendarDayDate,
                            viewModel.fromDayToCalendar(
                                Day(schedule.year, schedule.month, schedule.day),
                                Calendar.getInstance()
                            ).time
                        ))
                    }?.also {
                        openScheduleDetails(it)
                    }
                }
            }
        })
    }

    private fun observeChanges() {
        // Tied to viewLifecycleOwner. Each emission stops the spinner, shows the add button only
        // when canRepsAddOrDeleteSchedule is true, and adds the schedules to the calendar.
        viewModel.scheduleMonthItemsModel.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
            binding.fabNewSchedule.visibleIf(it.canRepsAddOrDeleteSchedule)
            binding.calendarView.addSchedules(it.schedules)
        }
    }

    private fun getScheduleItemsForMonth() {
        // No request is made while the calendar has no items; otherwise the range runs from the
        // first to the last displayed Day.
        binding.calendarView.items?.also { days ->
            val from = viewModel.fromDayToCalendar(days.first()).time
            val to = viewModel.fromDayToCalendar(days.last()).time

            viewModel.getSchedulesForMonth(from, to)
        }

    }

    private fun showViewScheduleAsDialog() {
        // Builds and shows the sheet only when none is open, with Month pre-selected by using its
        // position as the list index.
        if (dialog == null) {
            dialog = ChooseOptionsBottomSheetDialog(
                requireContext(),
                com.brabetix.core.R.style.ThemeOverlay_App_BottomSheetDialog,
                ScheduleViewAs.getList().also { optionsAsList ->
                    optionsAsList[ScheduleViewAs.MONTH.value.position].isSelected = true
                },
                getString(com.brabetix.core.R.string.view_as)
            ).also { dialog ->
                dialog.setOnDismissListener { this@ScheduleCalendarMonthFragment.dialog = null }
            }
            dialog?.apply {
                setOnItemClickListener(object : ChooseOptionsAdapter.Listener {
                    override fun onItemClick(option: BottomSheetOption) {
                        // Picking Month matches no branch, so the sheet simply closes.
                        when (option.position) {
                            ScheduleViewAs.LIST.value.position -> {
                                openView(ScheduleViewAs.LIST.value.position)
                            }

                            ScheduleViewAs.DAY.value.position -> {
                                openView(ScheduleViewAs.DAY.value.position)
                            }

                            ScheduleViewAs.WEEK.value.position -> {
                                openView(ScheduleViewAs.WEEK.value.position)
                            }
                        }
                        dialog?.cancel()
                        this@ScheduleCalendarMonthFragment.dialog = null
                    }
                })
            }
            dialog?.show()
        }
    }

    private fun openView(selectedView: Int) {
        // These keys are read back by the header holder fragment and by this fragment's own
        // onViewCreated; the date is sent without its time part.
        val bundle = Bundle().also {
            it.putSerializable(
                "schedule_date",
                DateTimeUtil.getDateWithNoTime(selectedDate)
            )
            it.putString("LokacijaId", viewModel.placeId)
            it.putInt(
                "schedule_header_holder_selected_view",
                selectedView
            )
        }
        val isOpenedFromPlaceDetailsTab = !viewModel.placeId.isNullOrEmpty()
        // Place-tab mode swaps the activity's container for the header holder under a fixed tag;
        // graph mode navigates to the monthHolderView destination with the same bundle.
        if (isOpenedFromPlaceDetailsTab) {
            val scheduleHeaderHolderFragment = ScheduleHeaderHolderFragment().apply {
                arguments = bundle
            }
            requireActivity().supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    scheduleHeaderHolderFragment,
                    "place_calendar_tag"
                )
                .commit()
        } else {
            Navigation.findNavController(requireView())
                .navigate(R.id.monthHolderView, bundle)
        }
    }

    /**
     * Opens the editor as a new plan, with selectedDate formatted in the SHORT date style and the
     * place id, which may be null.
     */
    private fun openAddNewSchedule() {
        val intent =
            Intent(activity, EditScheduleItemActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isNewPlan", true)
        bundle.putString(
            "selectedDate",
            DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, selectedDate)
        )
        bundle.putBoolean("allowPlaceEdit", true)
        bundle.putString("locationId", viewModel.placeId)
        intent.putExtras(bundle)
        requireActivity().startActivity(intent)
    }

    private fun openScheduleDetails(scheduleItem: ScheduleItem) {
        val isOpenedFromPlaceDetailsTab = !viewModel.placeId.isNullOrEmpty()
        if (isOpenedFromPlaceDetailsTab) {
            val intent = Intent(
                context,
                ScheduleDetailsActivity::class.java
            )
            val bundle = Bundle()
            // Unplanned items go as a visit id and all others as a schedule id. The date is
            // calendarDayDate, falling back to time, sent in epoch milliseconds.
            if (scheduleItem.type != ScheduleItem.Type.UNPLANNED) {
                bundle.putString("schedule_id", scheduleItem.id)
            } else {
                bundle.putString("visit_id", scheduleItem.id)
            }
            bundle.putString("place_id", scheduleItem.placeId)
            bundle.putString("project_id", scheduleItem.projectId)
            bundle.putLong(
                "calendar_day_schedule_date",
                (scheduleItem.calendarDayDate ?: scheduleItem.time).time
            )
            bundle.putBoolean("schedule_details_open_from_place", true)
            intent.putExtras(bundle)
            requireActivity().startActivity(intent)
        } else {
            // Follows the same split in graph mode: the first two direction arguments are the
            // schedule id and the visit id, and exactly one of them is null.
            Navigation.findNavController(requireView())
                .navigate(
                    if (scheduleItem.type != ScheduleItem.Type.UNPLANNED) {
                        ScheduleCalendarMonthFragmentDirections.actionOpenScheduleDetailsActivity(
                            scheduleItem.id,
                            null,
                            scheduleItem.placeId,
                            scheduleItem.projectId,
                            (scheduleItem.calendarDayDate ?: scheduleItem.time).time
                        )
                    } else {
                        ScheduleCalendarMonthFragmentDirections.actionOpenScheduleDetailsActivity(
                            null,
                            scheduleItem.id,
                            scheduleItem.placeId,
                            scheduleItem.projectId,
                            (scheduleItem.calendarDayDate ?: scheduleItem.time).time
                        )
                    }
                )
        }
    }


    /**
     * The calendar month is zero-based, so month 2 gives Month.of(3), which is MARCH; the shown
     * year is added only when it differs from the current year.
     */
    private fun setToolbarTitle() {
        val today = calendarToday
        val isCurrentYear = today.get(Calendar.YEAR) == binding.calendarView.year
        var title = Month.of((binding.calendarView.month + 1)).toString().firstCap()
        if (!isCurrentYear) {
            title += " " + binding.calendarView.year
        }
        val isOpenedFromPlaceDetailsTab = !viewModel.placeId.isNullOrEmpty()
        // Place-tab mode titles the support action bar; graph mode sets the activity title.
        if (isOpenedFromPlaceDetailsTab) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = title
        } else {
            requireActivity().title = title
        }
    }

    private fun setListeners() {
        // The add button opens the editor. Swipe-to-refresh sends the displayed range to
        // onRefresh, and the observer turns the spinner off when data arrives.
        binding.fabNewSchedule.setOnClickListener { openAddNewSchedule() }
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.calendarView.items?.also { days ->
                val from = viewModel.fromDayToCalendar(days.first()).time
                val to = viewModel.fromDayToCalendar(days.last()).time

                viewModel.onRefresh(from, to)
            }
        }
    }
}
