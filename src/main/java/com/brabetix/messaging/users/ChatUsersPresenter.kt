/*
 * Loads the users for a chat participant picker, marks which are already in the chat, sorts them
 * and hands them to a ChatUsersView. Callers set the admin or owner id, the chat id and the
 * participants before start(). start passes adminIds and ownerId to the repository, and
 * isRepAlreadyInChat reads chatParticipants and chatId while the stream runs. setAdminIds and
 * setOwnerId notify the view only if attachView has already been called. Admin changes are written
 * through the repository and then refresh the view.
 */
package com.brabetix.messaging.users

import com.brabetix.core.BaseDisposable
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.messaging.data.MessagingRepository
import com.brabetix.messaging.model.Rep

class ChatUsersPresenter(private val repository: MessagingRepository, schedulerProvider: BaseSchedulerProvider) : BaseDisposable(schedulerProvider) {

    private var adminIds: ArrayList<String>? = null

    fun setAdminIds(adminIds: ArrayList<String>) {
        this.adminIds = adminIds
        // Only grants rights when the current user is listed; nothing here ever calls
        // setAdminRights(false).
        if (adminIds.contains(repository.currentUserId)) {
            view?.setAdminRights(true)
        }
    }

    private var ownerId: String? = null

    fun setOwnerId(ownerId: String) {
        this.ownerId = ownerId
        if (repository.currentUserId == ownerId) {
            view?.setAdminRights(true)
        }
    }

    private var chatId: String? = null
    private var chatParticipants: ArrayList<Rep>? = null

    fun setChatId(chatId: String?) {
        this.chatId = chatId
    }

    fun setChatParticipants(chatParticipants: ArrayList<Rep>?) {
        this.chatParticipants = chatParticipants
    }

    var currentRep: Rep? = null
        private set
    private var view: ChatUsersView? = null

    fun attachView(view: ChatUsersView) {
        this.view = view
    }

    fun start() {
        // Each user passes through filterCurrentRep, distinct (by Rep equality), the chat
        // membership marking and the sort, then toSortedList emits one list on the ui scheduler.
        // The empty error handler means a failed load shows nothing.
        val disposable = repository.getAllUsers(adminIds, ownerId)
                .subscribeOn(schedulerProvider.io())
                .flatMapIterable { it }
                .filter { filterCurrentRep(it) }
                .distinct { it }
                .map { isRepAlreadyInChat(it) }
                .toSortedList { rep1, rep2 -> sortReps(rep1, rep2) }
                .observeOn(schedulerProvider.ui())
                .subscribe({ users ->
                    view?.showData(users)
                }, { })

        addDisposable(disposable)
    }

    /**
     * Drops reps with a null or empty email and the current user. As a side effect, which runs on
     * the io scheduler, it keeps the current user in currentRep and marks them selected.
     */
    fun filterCurrentRep(rep: Rep): Boolean {
        val receiverEmail = rep.email
        return if (receiverEmail.isNullOrEmpty()) {
            false
        } else {
            if (rep.id != repository.currentUserId) {
                true
            } else {
                currentRep = rep
                rep.isSelected = true
                false
            }
        }
    }

    /**
     * Orders registered reps first, then reps already in the chat, then by name ascending. A
     * registered rep outside the chat still sorts before an unregistered one inside it. A null
     * name sorts as an empty one.
     */
    fun sortReps(o1: Rep, o2: Rep): Int {
        // Boolean compareTo ranks false before true, so comparing o2 to o1 puts true first.
        // Example: o1 is registered and o2 is not, so false.compareTo(true) = -1 and o1 comes
        // first.
        var sort = o2.isRegistered.compareTo(o1.isRegistered)
        val chatSort = o2.isAlreadyInChat.compareTo(o1.isAlreadyInChat)
        if (sort == 0 && chatSort == 0) {
            sort = (o1.name ?: "").compareTo(o2.name ?: "")
        } else {
            if (sort == 0) {
                sort = chatSort
            }
        }
        return sort
    }

    /**
     * Mutates and returns the same instance. When chatParticipants is null, isAlreadyInChat keeps
     * whatever value it had.
     */
    fun isRepAlreadyInChat(rep: Rep): Rep {
        return rep.apply {
            chatParticipants?.let {
                isAlreadyInChat = if (it.contains(rep)) {
                    !hasUserLeftChat(rep)
                } else {
                    false
                }
            }
        }
    }

    private fun hasUserLeftChat(rep: Rep): Boolean {
        chatParticipants?.let { participants ->
            val repChat = participants[participants.indexOf(rep)].chats[chatId]
            if (repChat != null && participants.indexOf(rep) != -1) {
                return repChat.timestampEnd != 0L
            }
        }

        return false
    }

    /**
     * Only selected reps that are not already members are returned; if there are none, showError
     * is called instead.
     */
    fun filterChatMembers(reps: List<Rep>) {
        val members = reps.filter { it.isSelected && !it.isAlreadyInChat }
        if (members.isEmpty()) {
            view?.showError()
        } else {
            view?.returnMembersList(members)
        }

    }

    fun giveAdminRightsToRep(rep: Rep) {
        // A null or empty chatId makes this a no-op, so no repository write and no refresh happen.
        chatId?.let {
            if (it.isNotEmpty()) {
                repository.setChatAdmin(it, rep, true)
                view?.notifyDataSetChanged()
            }
        }
    }

    fun removeAdminRightsFromRep(rep: Rep) {
        chatId?.let {
            if (it.isNotEmpty()) {
                repository.setChatAdmin(it, rep, false)
                view?.notifyDataSetChanged()
            }
        }
    }

    fun stop() {
        // Disposes the load subscription added in start, so showData is not called after stop.
        dispose()
    }

}
