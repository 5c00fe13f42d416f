package com.brabetix.app

import com.brabetix.account.account.AccountPresenter
import com.brabetix.account.schedule.ScheduleSettingsPresenter
import com.brabetix.android.ui.client.filter.ClientsFilterFragmentPresenter
import com.brabetix.android.ui.client.list.ClientsPresenter
import com.brabetix.android.ui.client.nearby.PlacePickerPresenter
import com.brabetix.android.ui.client.newplace.NewPlacePresenter
import com.brabetix.android.ui.client.salesdata.PlaceSalesPresenter
import com.brabetix.android.ui.ordersnew.tags.TagsFilterPresenter
import com.brabetix.android.ui.photo.EditPhotoPresenter
import com.brabetix.android.ui.report.SummaryReportPresenter
import com.brabetix.android.ui.tags.TagsPresenter
import com.brabetix.android.ui.unsent.UnsentListPresenter
import com.brabetix.android.ui.worktime.WorktimeHistoryPresenter
import com.brabetix.android.ui.worktime.edit.EditWorktimePresenter
import com.brabetix.android.ui.worktime.restperiod.review.RestPeriodReviewViewModel
import com.brabetix.app.main_viewmodel.MainViewModel
import com.brabetix.core.ui.more_navigation.MoreNavigationViewModel
import com.brabetix.core.ui.multi_select.MultipleSelectionSearchViewModel
import com.brabetix.core.ui.productcategory.ProductCategoryViewModel
import com.brabetix.core.ui.single_select.SingleSelectSearchViewModel
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmViewModel
import com.brabetix.files.browser.FilesPresenter
import com.brabetix.files.viewer.FilesPreviewPresenter
import com.brabetix.forms.FormsViewModel
import com.brabetix.forms.matrix.MatrixViewModel
import com.brabetix.forms.visibility.FormsVisibilityViewModel
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import com.brabetix.imageai.ui.main.viewModel.ImageAIViewModel
import com.brabetix.messaging.chat.ChatPresenter
import com.brabetix.messaging.chatlist.ChatListPresenter
import com.brabetix.messaging.gallery.ChatGalleryPresenter
import com.brabetix.messaging.users.ChatUsersPresenter
import com.brabetix.notifications.feednotification.FeedNotificationPresenter
import com.brabetix.project.ProjectDetailPresenter
import com.brabetix.project.placejobs.JobsOnPlacePresenter
import com.brabetix.scheduling.schedule.details.ScheduleDetailsViewModel
import com.brabetix.scheduling.schedule.edit.repeat.CustomRepeatViewModel
import com.brabetix.scheduling.schedule.headerholder.ScheduleHeaderHolderViewModel
import com.brabetix.scheduling.schedule.month.ScheduleCalendarMonthViewModel
import com.brabetix.scheduling.schedule.upcoming.UpcomingVisitsViewModel
import com.brabetix.tipsandtricks.TipsAndTricksPresenter

import org.koin.dsl.module

/**
 * Every binding here is a factory, so each injection or get call builds a fresh instance and no
 * presenter or view model state is shared between two screens that request the same type. Each
 * type appears once, so one lookup resolves to exactly one definition. Being internal, this module
 * can only be loaded from inside this Gradle module.
 */
internal val presenterModule = module {
    // The explicit type argument is the key Koin resolves by, so a request must ask for this exact
    // type. Each definition receives the resolving scope (this) to look up its dependencies and
    // the call-site parameters (it) passed to get or inject, keeping construction details out of
    // this list.
    factory<EditWorktimePresenter> { editWorktimePresenterDefinition(this, it) }
    factory<WorktimeHistoryPresenter> { worktimeHistoryPresenterDefinition(this, it) }
    factory<FeedNotificationPresenter> { feedNotificationPresenterDefinition(this, it) }
    factory<AccountPresenter> { accountPresenterDefinition(this, it) }
    factory<SummaryReportPresenter> { summaryReportPresenterDefinition(this, it) }
    factory<TipsAndTricksPresenter> { tipsAndTricksPresenterDefinition(this, it) }
    factory<PlacePickerPresenter> { placePickerPresenterDefinition(this, it) }
    factory<EditPhotoPresenter> { editPhotoPresenterDefinition(this, it) }
    factory<ClientsPresenter> { clientsPresenterDefinition(this, it) }
    factory<ClientsFilterFragmentPresenter> { clientsFilterFragmentPresenterDefinition(this, it) }
    factory<NewPlacePresenter> { newPlacePresenterDefinition(this, it) }
    factory<ChatListPresenter> { chatListPresenterDefinition(this, it) }
    factory<ChatGalleryPresenter> { chatGalleryPresenterDefinition(this, it) }
    factory<ChatPresenter> { chatPresenterDefinition(this, it) }
    factory<ChatUsersPresenter> { chatUsersPresenterDefinition(this, it) }
    factory<TagsPresenter> { tagsPresenterDefinition(this, it) }
    factory<TagsFilterPresenter> { tagsFilterPresenterDefinition(this, it) }
    factory<ScheduleSettingsPresenter> { scheduleSettingsPresenterDefinition(this, it) }
    factory<PlaceSalesPresenter> { placeSalesPresenterDefinition(this, it) }
    factory<UnsentListPresenter> { unsentListPresenterDefinition(this, it) }
    factory<FilesPresenter> { filesPresenterDefinition(this, it) }
    factory<FilesPreviewPresenter> { filesPreviewPresenterDefinition(this, it) }
    factory<ProjectDetailPresenter> { projectDetailPresenterDefinition(this, it) }
    factory<JobsOnPlacePresenter> { jobsOnPlacePresenterDefinition(this, it) }
    // View models are bound with factory here, like the presenters, so Koin itself does not keep
    // them alive across a configuration change; whatever requests one decides how long it lives.
    factory<ScheduleDetailsViewModel> { scheduleDetailsViewModelDefinition(this, it) }
    factory<ProductCategoryViewModel> { productCategoryViewModelDefinition(this, it) }
    factory<CustomRepeatViewModel> { customRepeatViewModelDefinition(this, it) }
    factory<MoreNavigationViewModel> { moreNavigationViewModelDefinition(this, it) }
    factory<MainViewModel> { mainViewModelDefinition(this, it) }
    factory<RestPeriodReviewViewModel> { restPeriodReviewViewModelDefinition(this, it) }
    factory<ScheduleHeaderHolderViewModel> { scheduleHeaderHolderViewModelDefinition(this, it) }
    factory<ScheduleCalendarMonthViewModel> { scheduleCalendarMonthViewModelDefinition(this, it) }
    factory<MultipleSelectionSearchViewModel> { multipleSelectionSearchViewModelDefinition(this, it) }
    factory<SingleSelectSearchViewModel> { singleSelectSearchViewModelDefinition(this, it) }
    factory<FormsViewModel> { formsViewModelDefinition(this, it) }
    factory<MatrixViewModel> { matrixViewModelDefinition(this, it) }
    factory<FormsVisibilityViewModel> { formsVisibilityViewModelDefinition(this, it) }
    factory<UpcomingVisitsViewModel> { upcomingVisitsViewModelDefinition(this, it) }
    factory<ImageAIViewModel> { imageAIViewModelDefinition(this, it) }
    factory<SingleSelectConfirmViewModel> { singleSelectConfirmViewModelDefinition(this, it) }
    factory<ImageAIPreviewViewModel> { imageAIPreviewViewModelDefinition(this, it) }
}
