/*
 * Hosts the schedule screen: a collapsible calendar header above one child view (day, week or
 * list), with a month view opened separately. Selected date, place id, week position and screen
 * models live in a view model shared with the host activity; the child fragments and this header
 * talk through its observables. Start-up has a fixed order: pick the date, set up the calendar,
 * attach listeners and observers, then pick the child view. Toolbar menu items, a floating add
 * button and calendar callbacks lead to the edit, details, routing and upcoming visits screens.
 * Whether a place id was passed decides between navigation-graph and plain activity/fragment
 * handling.
 */
package com.brabetix.scheduling.schedule.headerholder

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.brabetix.android.databinding.ScheduleHeaderHolderFragmentBinding
import com.brabetix.core.base.HomeFragment
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.ui.dialogs.ChooseOptionsAdapter
import com.brabetix.core.ui.dialogs.ChooseOptionsBottomSheetDialog
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption
import com.brabetix.core.ui.dialogs.bottomsheetoption.ScheduleViewAs
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.DeviceHelper
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.TutorialHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.firstCap
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.scheduling.schedule.R
import com.brabetix.scheduling.schedule.databinding.MenuScheduleTodayLayoutBinding
import com.brabetix.scheduling.schedule.databinding.MenuScheduleViewAsLayoutBinding
import com.brabetix.scheduling.schedule.day.ScheduleCalendarDayFragment
import com.brabetix.scheduling.schedule.details.ScheduleDetailsActivity
import com.brabetix.scheduling.schedule.edit.EditScheduleItemActivity
import com.brabetix.scheduling.schedule.list.ScheduleListFragment
import com.brabetix.scheduling.schedule.month.ScheduleCalendarMonthFragment
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsActivity
import com.brabetix.scheduling.schedule.week.ScheduleCalendarWeekFragment
import com.syvono.collapsiblecalendarview.data.Day
import com.syvono.collapsiblecalendarview.data.Schedule
import com.syvono.collapsiblecalendarview.widget.CollapsibleCalendar
import com.syvono.collapsiblecalendarview.widget.DayType

import java.io.Serializable
import java.text.DateFormat
import java.time.Month
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ScheduleHeaderHolderFragment : HomeFragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so it outlives the
     * fragment and holds the same state the child fragments see; the fragment itself is passed as
     * a construction parameter.
     */
    private val viewModel: ScheduleHeaderHolderViewModel by sharedViewModel {
        parametersOf(this)
    }
    private lateinit var binding: ScheduleHeaderHolderFragmentBinding
    private lateinit var bindingMenuToday: MenuScheduleTodayLayoutBinding
    private lateinit var bindingMenuViewAs: MenuScheduleViewAsLayoutBinding
    private var dialog: ChooseOptionsBottomSheetDialog? = null
    /**
     * A getter, not a stored value, so every read builds a fresh Calendar at the current moment.
     */
    private val calendarToday: Calendar get() = Calendar.getInstance()
    /**
     * Index into ScheduleViewAs.getList(); it picks the "view as" label and the preselected dialog
     * option, and gates the route menu item and the route size limit.
     */
    private var selectedView: Int = ScheduleViewAs.DAY.value.position

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScheduleHeaderHolderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // An empty or missing "LokacijaId" argument means the main navigation graph owns the
        // toolbar; a present one means the activity's support action bar is used, which also
        // changes how titles and screens are opened further down.
        viewModel.placeId = arguments?.getString("LokacijaId")

        if (viewModel.placeId.isNullOrEmpty()) {
            val navController = Navigation.findNavController(requireView())
            val appBarConfiguration = AppBarConfiguration(navController.graph)
            NavigationUI.setupWithNavController(binding.includeToolbar.toolbar, navController, appBarConfiguration)
            // Cleared after NavigationUI setup, which may otherwise set a navigation icon on the
            // toolbar.
            binding.includeToolbar.toolbar.navigationIcon = null
        } else {
            setupToolbar()
        }

        binding.includeToolbar.toolbar.getChildAt(0)?.contentDescription = "ScheduleSelectedMonth"
        // Kept hidden until the first month events arrive in the scheduleMonthItemsModel observer.
        binding.calendarView.hide()

        setHasOptionsMenu(true)

        // Precedence: the date already held by the shared view model, then a Date argument, then a
        // "dd/MM/yyyy" string under the same key, then today with the time stripped. A date kept
        // in the view model therefore wins over the arguments.
        val date = viewModel.selectedDateObservable.value
            ?: arguments?.getSerializable("schedule_date") as? Date
            ?: DateTimeUtil.getDateFromString("dd/MM/yyyy", arguments?.getString("schedule_date"))
            ?: DateTimeUtil.getDateWithNoTime(calendarToday.time)

        // The calendar must exist before the observers run, because they select days and add
        // events on it.
        initCalendarView(date)
        setListeners()
        observeChanges()

        // getInt returns the stored preference when the key is missing, and the elvis covers a
        // null arguments bundle, so both paths fall back to the saved choice.
        selectedView = arguments?.getInt(
            "schedule_header_holder_selected_view",
            PreferenceManager.getInstance().getScheduleViewSelected()
        ) ?: PreferenceManager.getInstance().getScheduleViewSelected()

        // The tag checks keep a child fragment restored by the child fragment manager from being
        // replaced by a new copy, for example after recreation.
        if (selectedView == ScheduleViewAs.DAY.value.position) {
            if (isFragmentNotActive("schedule_day_fragment_tag")) {
                addFragmentToView(ScheduleCalendarDayFragment(), "schedule_day_fragment_tag")
            }
        } else if (selectedView == ScheduleViewAs.WEEK.value.position) {
            if (isFragmentNotActive("schedule_week_fragment_tag")) {
                addFragmentToView(ScheduleCalendarWeekFragment(), "schedule_week_fragment_tag")
            }
        } else if (selectedView == ScheduleViewAs.LIST.value.position) {
            if (isFragmentNotActive("schedule_list_fragment_tag")) {
                addFragmentToView(ScheduleListFragment(), "schedule_list_fragment_tag")
            }
        } else if (selectedView == ScheduleViewAs.MONTH.value.position) {
            openMonthView()
        }

        // Called with null before the argument check; the observer on openScheduleDetailsAction
        // skips null values.
        viewModel.openScheduleDetails(null)
        arguments?.let { checkShouldOpenScheduleDetails(it) }
    }

    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Runs only when both an id and a date string are present; if the view model finds no entry
     * for the id, nothing opens.
     */
    private fun checkShouldOpenScheduleDetails(bundle: Bundle) {
        val scheduleId = bundle.getString("schedule_intent_id")
        val date = bundle.getString("schedule_date")

        if (scheduleId.isNullOrEmpty() || date.isNullOrEmpty()) {
            return
        }

        val scheduleDate = DateTimeUtil.getDateFromString("dd/MM/yyyy", date)

        val scheduleEntry = viewModel.getScheduleEntryById(scheduleId)
        if (scheduleEntry != null) {
            val direction =
                ScheduleHeaderHolderFragmentDirections.actionOpenScheduleDetailsActivity(
                    scheduleEntry.id,
                    null,
                    scheduleEntry.locationId,
                    scheduleEntry.projectId,
                    scheduleDate.time
                )
            Navigation.findNavController(requireView()).navigate(direction)
        }
    }

    override fun onResume() {
        super.onResume()
        // Same precedence as in onViewCreated, so a date changed while another screen was on top,
        // and kept by the shared view model, survives the return.
        viewModel.selectedDate = viewModel.selectedDateObservable.value
            ?: arguments?.getSerializable("schedule_date") as? Date
            ?: DateTimeUtil.getDateFromString("dd/MM/yyyy", arguments?.getString("schedule_date"))
            ?: DateTimeUtil.getDateWithNoTime(calendarToday.time)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this fragment, so clearing the date here lets the next instance
        // start from its arguments or from today instead of this one's last selection.
        viewModel.selectedDateObservable.value = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Inflated straight into the toolbar, which is what this screen shows as its bar.
        binding.includeToolbar.toolbar.inflateMenu(R.menu.menu_scheduling)
        val menuItem = binding.includeToolbar.toolbar.menu
        val menuViewAs = menuItem.findItem(R.id.menu_schedule_view_as)
        // Action views take the click themselves, so each one forwards it to onOptionsItemSelected
        // with its own menu item.
        menuViewAs?.actionView?.let {
            bindingMenuViewAs = MenuScheduleViewAsLayoutBinding.bind(it)
            // selectedView must be a valid index into the option list, or this lookup throws.
            bindingMenuViewAs.menuScheduleViewAsTv.text = getString(ScheduleViewAs.getList()[selectedView].titleRes)
            it.setOnClickListener {
                onOptionsItemSelected(menuViewAs)
            }
        }

        val menuToday = menuItem.findItem(R.id.menu_schedule_today)
        menuToday?.actionView?.let {
            bindingMenuToday = MenuScheduleTodayLayoutBinding.bind(it)
            // Shows only the number of today's day of the month on the today icon.
            bindingMenuToday.menuScheduleTodayTv.text = calendarToday[Calendar.DAY_OF_MONTH].toString()
            it.setOnClickListener {
                onOptionsItemSelected(menuToday)
            }
        }

        // The route item needs all of these: no place id, Play services present, a selected date
        // of today or later, and for the active day or list view a non-empty list of planned,
        // not-done items. The week and month views never get it.
        if (viewModel.placeId.isNullOrEmpty()
            && DeviceHelper.areGooglePlayServicesAvailable()
            && !DateTimeUtil.isYesterdayOrBefore(viewModel.selectedDate, Date())
            && ((viewModel.scheduleItemsWithoutUnplannedAndDone.isNotEmpty() && selectedView == ScheduleViewAs.DAY.value.position)
                    || (viewModel.scheduleListItemsWithoutUnplannedAndDone.isNotEmpty() && selectedView == ScheduleViewAs.LIST.value.position))
        ) {
            menu.add(0, ROUTE_ACTION, 3, getString(com.brabetix.core.R.string.schedule_route_title))
                .setIcon(com.brabetix.android.R.drawable.ic_map)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            // Shown only when the route item has just been added.
            TutorialHelper.showScheduleRoutingTutorial(activity)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_schedule_view_as -> {
                showViewScheduleAsDialog()
            }
            R.id.menu_schedule_today -> {
                // changeToDay is called with nulls here, unlike the observer that passes a day and
                // calendar.
                binding.calendarView.changeToDay(null, null)
                // The second argument is true when the list or day child is showing and false when
                // the week child is.
                binding.calendarView.select(
                    Day(
                        calendarToday[Calendar.YEAR],
                        calendarToday[Calendar.MONTH],
                        calendarToday[Calendar.DAY_OF_MONTH]
                    ),
                    (isFragmentNotActive("schedule_list_fragment_tag") && isFragmentNotActive("schedule_day_fragment_tag")).not()
                )
                setToolbarTitle()
                // Refreshes the month markers after the jump, since the shown month may have
                // changed.
                getScheduleItemsForMonth()
            }
            ROUTE_ACTION -> {
                openRoute()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun addFragmentToView(fragment: Fragment, tag: String) {
        // replace removes whatever sits in the container, so one child view shows at a time;
        // commitAllowingStateLoss does not throw if the state was already saved.
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * True when no fragment with this tag is attached to the child fragment manager.
     */
    private fun isFragmentNotActive(tag: String) = childFragmentManager.findFragmentByTag(tag) == null

    private fun setToolbarTitle() {
        val isCurrentYear = calendarToday[Calendar.YEAR] == binding.calendarView.year
        // The widget's month is zero-based, while java.time.Month.of expects 1 to 12, so 0 becomes
        // JANUARY; the enum name is then passed through firstCap.
        var title = Month.of(binding.calendarView.month + 1).toString().firstCap()

        if (!isCurrentYear) {
            // The year is added only outside the current year.
            title = "$title ${binding.calendarView.year}"
        }

        // trailing spaces leave room for the arrow icon after the text
        val spannable = SpannableString("${title}   ")
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down_white)
        drawable?.setBounds(0, 0, drawable.intrinsicHeight, drawable.intrinsicHeight)

        drawable?.let {
            // The span covers index title.length + 2, the third trailing space. For a five-letter
            // month the text is eight characters and the arrow replaces index 7.
            spannable.setSpan(
                ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                title.length + 2,
                title.length + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The title is set only when the drawable loads. Without a place id it goes to the
            // activity title; otherwise to the support action bar.
            if (viewModel.placeId.isNullOrEmpty()) {
                requireActivity().title = spannable
            } else {
                (activity as AppCompatActivity?)?.supportActionBar?.setTitle(spannable)
            }
        }
    }

    private fun observeChanges() {
        viewModel.scheduleListScreenModel.observe(viewLifecycleOwner) { model ->
            requireActivity().invalidateOptionsMenu()
            // A null model or a false flag hides the add button.
            binding.fabNewSchedule.visibleIf(model?.canRepsAddOrDeleteSchedule == true)
            setToolbarTitle()
        }

        viewModel.scheduleDayScreenModel.observe(viewLifecycleOwner) { model ->
            requireActivity().invalidateOptionsMenu()
            binding.fabNewSchedule.visibleIf(model?.canRepsAddOrDeleteSchedule == true)
            setToolbarTitle()
            // Only the day model also refreshes the month markers.
            getScheduleItemsForMonth()
        }

        viewModel.scheduleWeekScreenModel.observe(viewLifecycleOwner) { model ->
            requireActivity().invalidateOptionsMenu()
            binding.fabNewSchedule.visibleIf(model?.canRepsAddOrDeleteSchedule == true)
            setToolbarTitle()
        }

        viewModel.scheduleMonthItemsModel.observe(viewLifecycleOwner) {
            it?.let { list ->
                binding.calendarView.addEvents(list)
                // First point at which the calendar becomes visible.
                binding.calendarView.show()
            }
        }

        viewModel.openScheduleDetailsAction.observe(viewLifecycleOwner) {
            it?.let {
                openScheduleDetails(it)
            }
        }

        viewModel.openUpcomingVisitsAction.observe(viewLifecycleOwner) {
            if (it == true) {
                openUpcomingVisits()
            }
        }

        viewModel.isWeekViewOnlyObservable.observe(viewLifecycleOwner) {
            // collapse(0) snaps the calendar shut, with no animation, whenever week-only mode
            // turns on.
            binding.calendarView.setWeekViewOnly(it)

            if (it) {
                binding.calendarView.collapse(0)
            }
        }

        viewModel.changeDayObservable.observe(viewLifecycleOwner) {
            it?.let { calendar ->
                val day = Day(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // Lets a child fragment move the header to a day. select runs before changeToDay,
                // the same order as in initCalendarView.
                binding.calendarView.select(day)
                binding.calendarView.changeToDay(day, calendar)
            }
        }

        viewModel.changeWeekObservable.observe(viewLifecycleOwner) {
            it?.let { direction ->
                if (direction) {
                    binding.calendarView.nextWeek()
                } else {
                    binding.calendarView.prevWeek()
                }
            }
        }
    }

    private fun setListeners() {
        binding.includeToolbar.toolbar.setOnClickListener {
            // A toolbar tap toggles the calendar. It expands only when week-only mode is known to
            // be off; a null value blocks expansion too.
            if (binding.calendarView.expanded) {
                binding.calendarView.collapse(EXPAND_COLLAPSE_ANIMATION_DURATION)
            } else {
                if (viewModel.isWeekViewOnlyObservable.value == false) {
                    binding.calendarView.expand(EXPAND_COLLAPSE_ANIMATION_DURATION)
                }
            }
        }

        binding.fabNewSchedule.setOnClickListener {
            openAddNewSchedule()
        }
    }

    private fun initCalendarView(selectedDate: Date?) {
        // Takes the first day of the week from the system locale, not the app locale.
        val firstDayOfTheWeek = WeekFields.of(LocaleHelper.getSystemLocale()).firstDayOfWeek

        // the locale's first day of week must map to a calendar day type
        val dayType = DayType.values().first { it.dayName == firstDayOfTheWeek.name }
        // Sets the widget and then its adapter; the adapter reads the widget's value, so the order
        // matters.
        binding.calendarView.setFirstDayOfWeek(dayType.order)
        binding.calendarView.mAdapter?.setFirstDayOfWeek(binding.calendarView.firstDayOfWeek)

        binding.calendarView.setExpandIconVisible(false)
        val calendar = Calendar.getInstance().apply {
            // A null date leaves the calendar at the current moment.
            if (selectedDate != null) {
                time = selectedDate
            }
        }
        val day = Day(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        binding.calendarView.select(day)
        binding.calendarView.changeToDay(day, calendar)

        // Registered last, after the initial select and changeToDay calls on the widget.
        setCalendarViewListener()
    }

    private fun setCalendarViewListener() {
        binding.calendarView.setCalendarListener(object : CollapsibleCalendar.CalendarListener {
            override fun onDaySelect() {
                val day = binding.calendarView.selectedDay
                // Keeps the view model's selected date in step with the tapped day.
                day?.let { viewModel.fromDayToCalendar(it) }?.let { calendar ->
                    viewModel.selectedDate = calendar.time
                }

                // From the week view, tapping a day switches to the day view and rebuilds the
                // menu; in the day or list view only the date changes.
                if (isFragmentNotActive("schedule_list_fragment_tag") && isFragmentNotActive(
                        "schedule_day_fragment_tag"
                    )) {
                    addFragmentToView(ScheduleCalendarDayFragment(), "schedule_day_fragment_tag")
                    selectedView = ScheduleViewAs.DAY.value.position
                    requireActivity().invalidateOptionsMenu()
                }
            }

            override fun onClickListener() {
            }

            override fun onDataUpdate() {
            }

            override fun onDayChanged() {
            }

            override fun onItemClick(v: View) {
            }

            override fun onMonthChange() {
                setToolbarTitle()
                // Loads remote schedules for the range the grid shows, from its first to its last
                // item; a null item list skips the request.
                binding.calendarView.getItems()?.let { list ->
                    viewModel.getSchedulesForMonthRemote(
                        list,
                        viewModel.fromDayToCalendar(list.first()).time,
                        viewModel.fromDayToCalendar(list.last()).time,
                        ContextCompat.getColor(requireContext(), com.brabetix.core.R.color.neutrals0)
                    )
                }
            }

            override fun onWeekChange(position: Int) {
                // Reloads only when the week position is new or none was stored yet, so repeated
                // callbacks for the same week fetch nothing.
                if (viewModel.getWeekPosition() == null || position != viewModel.getWeekPosition()) {
                    viewModel.setWeekPosition(position)
                    viewModel.getSchedulesForWeekRemote(
                        binding.calendarView.getWeekItems()?.toMutableList() ?: emptyList()
                    )
                }
            }

            override fun onScheduleClicked(schedule: Schedule) {
            }
        })
    }

    /**
     * Passes the shown range, first to last grid item, and the neutral colour to the view model.
     * It is called when the day model arrives and after jumping to today.
     */
    private fun getScheduleItemsForMonth() {
        binding.calendarView.getItems()?.let { list ->
            viewModel.hasScheduleItemsForShownDates(
                list,
                viewModel.fromDayToCalendar(list.first()).time,
                viewModel.fromDayToCalendar(list.last()).time,
                ContextCompat.getColor(requireContext(), com.brabetix.core.R.color.neutrals0)
            )
        }
    }

    private fun openAddNewSchedule() {
        // Set on the shared view model before the edit screen opens, so it is still set when this
        // screen comes back.
        viewModel.refreshItems = true

        val intent = Intent(activity, EditScheduleItemActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isNewPlan", true)
        bundle.putString(
            "selectedDate",
            DateTimeUtil.getStringDateFromStandardFormat(DateFormat.SHORT, viewModel.selectedDate)
        )
        bundle.putBoolean("allowPlaceEdit", true)
        // May be null when the screen is not tied to a place.
        bundle.putString("locationId", viewModel.placeId)

        intent.putExtras(bundle)
        requireActivity().startActivity(intent)
    }

    private fun showViewScheduleAsDialog() {
        // The null check blocks a second dialog while one is open; the dismiss listener and the
        // click handler both reset the reference.
        if (dialog == null) {
            val listOptions = ScheduleViewAs.getList()
            // Marks the current view as preselected in the option list before the dialog is built.
            listOptions[selectedView].isSelected = true

            dialog = ChooseOptionsBottomSheetDialog(
                requireContext(),
                com.brabetix.core.R.style.ThemeOverlay_App_BottomSheetDialog,
                listOptions,
                getString(com.brabetix.core.R.string.view_as)
            ).apply {
                setOnDismissListener {
                    dialog = null
                }
            }

            dialog?.setOnItemClickListener(object : ChooseOptionsAdapter.Listener {
                override fun onItemClick(item: BottomSheetOption) {
                    // Choosing the view already showing does nothing but close the dialog. Month
                    // always leaves this screen, and selectedView changes only when a child
                    // fragment is swapped.
                    when {
                        item.position == ScheduleViewAs.LIST.value.position -> {
                            if (isFragmentNotActive("schedule_list_fragment_tag")) {
                                addFragmentToView(ScheduleListFragment(), "schedule_list_fragment_tag")
                                selectedView = ScheduleViewAs.LIST.value.position
                                requireActivity().invalidateOptionsMenu()
                            }
                        }
                        item.position == ScheduleViewAs.MONTH.value.position -> {
                            openMonthView()
                        }
                        item.position == ScheduleViewAs.DAY.value.position -> {
                            if (isFragmentNotActive("schedule_day_fragment_tag")) {
                                addFragmentToView(ScheduleCalendarDayFragment(), "schedule_day_fragment_tag")
                                selectedView = ScheduleViewAs.DAY.value.position
                                requireActivity().invalidateOptionsMenu()
                            }
                        }
                        item.position == ScheduleViewAs.WEEK.value.position -> {
                            if (isFragmentNotActive("schedule_week_fragment_tag")) {
                                addFragmentToView(ScheduleCalendarWeekFragment(), "schedule_week_fragment_tag")
                                selectedView = ScheduleViewAs.WEEK.value.position
                                requireActivity().invalidateOptionsMenu()
                            }
                        }
                    }

                    dialog?.cancel()
                    dialog = null
                }
            })

            dialog?.show()
        }
    }

    private fun openMonthView() {
        val bundle = Bundle().apply {
            putSerializable(
                "schedule_date",
                DateTimeUtil.getDateWithNoTime(viewModel.selectedDate) as Serializable
            )
            putString("LokacijaId", viewModel.placeId)
        }

        // Without a place id the navigation graph opens the month view. With one, the month
        // fragment replaces the activity's own container under "place_calendar_tag" using a plain
        // commit.
        if (viewModel.placeId.isNullOrEmpty()) {
            Navigation.findNavController(requireView()).navigate(R.id.holderOpenMonthView, bundle)
        } else {
            val calendarMonthFragment = ScheduleCalendarMonthFragment().apply {
                arguments = bundle
            }

            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, calendarMonthFragment, "place_calendar_tag")
                .commit()
        }
    }

    private fun openRoute() {
        // The limit of 25 applies to the list of the active view. In the day view, 26 planned,
        // not-done items show the toast and stop here, while 25 go on.
        if (((viewModel.scheduleItemsWithoutUnplannedAndDone.size > MAX_NUMBER_OF_SCHEDULED_FOR_ROUTING) && selectedView == ScheduleViewAs.DAY.value.position)
            || (viewModel.scheduleListItemsWithoutUnplannedAndDone.size > MAX_NUMBER_OF_SCHEDULED_FOR_ROUTING) && selectedView == ScheduleViewAs.LIST.value.position) {
            Toast.makeText(requireContext(), com.brabetix.core.R.string.routing_max_items, Toast.LENGTH_LONG).show()
            return
        }

        // Offline routing goes on only if the view model holds a stored polyline for the selected
        // day; otherwise a snackbar explains and it stops.
        if (!NetworkHelper.getInstance().checkNetworkConnection()) {
            if (StringHelper.isNullOrEmpty(viewModel.getRoutePolyline(DateTimeUtil.getDateWithNoTime(viewModel.selectedDate)))) {
                ViewHelper.showSnackBar(activity, com.brabetix.core.R.string.routing_error_msg_no_internet)
                return
            }
        }
        // The logged type tells a route for today from one for a later day.
        if (DateUtils.isToday(viewModel.selectedDate.time)) {
            BrabetixAnalytics.log(
                "analytics_route_log",
                Pair.create("analytics_route_log_type", "RouteButtonToday")
            )
        } else {
            BrabetixAnalytics.log(
                "analytics_route_log",
                Pair.create("analytics_route_log_type", "RouteButtonFuture")
            )
        }

        // The routing screen receives the selected date as an ISO date-time string.
        val direction = ScheduleHeaderHolderFragmentDirections.actionOpenRoutingActivity(DateTimeUtil.toISODateTime(viewModel.selectedDate))
        Navigation.findNavController(requireView()).navigate(direction)
    }

    private fun openScheduleDetails(scheduleItem: ScheduleItem) {
        if (viewModel.placeId.isNullOrEmpty()) {
            // Planned items pass their id in the first slot; unplanned ones pass it in the second,
            // as the extras below do with "schedule_id" and "visit_id".
            val direction = if (scheduleItem.type != ScheduleItem.Type.UNPLANNED) {
                ScheduleHeaderHolderFragmentDirections.actionOpenScheduleDetailsActivity(
                    scheduleItem.id,
                    null,
                    scheduleItem.placeId,
                    scheduleItem.projectId,
                    (scheduleItem.calendarDayDate ?: scheduleItem.time).time
                )
            } else {
                ScheduleHeaderHolderFragmentDirections.actionOpenScheduleDetailsActivity(
                    null,
                    scheduleItem.id,
                    scheduleItem.placeId,
                    scheduleItem.projectId,
                    (scheduleItem.calendarDayDate ?: scheduleItem.time).time
                )
            }

            Navigation.findNavController(requireView()).navigate(direction)
        } else {
            with(Intent(context, ScheduleDetailsActivity::class.java)) {
                val bundle = Bundle()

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

                putExtras(bundle)
                requireActivity().startActivity(this)
            }
        }
    }

    private fun openUpcomingVisits() {
        // Passes the place id, which may be null, and the selected date in the locale's SHORT
        // format.
        with(Intent(requireActivity(), UpcomingVisitsActivity::class.java)) {
            val bundle = Bundle()
            bundle.putString("place_id", viewModel.placeId)
            bundle.putString(
                "selectedDate",
                DateTimeUtil.getStringDateFromStandardFormat(
                    DateFormat.SHORT,
                    viewModel.selectedDate
                )
            )
            putExtras(bundle)
            requireActivity().startActivity(this)
        }
    }

    companion object {

        /**
         * Menu item id for the route action; it must not clash with the ids of the inflated
         * scheduling menu.
         */
        private const val ROUTE_ACTION = 1
        /**
         * Upper limit on planned, not-done items a route may contain; larger lists show a toast
         * instead.
         */
        private const val MAX_NUMBER_OF_SCHEDULED_FOR_ROUTING = 25
        /**
         * Duration passed to the calendar's expand and collapse on toolbar taps.
         */
        private const val EXPAND_COLLAPSE_ANIMATION_DURATION = 400
    }
}
