/*
 * Pages question-and-answer items from the live room's toolbox into one list sorted by lastTime,
 * which it pushes to the UI through questionList. Requests go out through loadMoreQuestions, and
 * the replies come back later on observableOfQuestionPullRes. The first reply sets maxPage from
 * the category totals and, when there is more than one page, asks for the last page before
 * anything is shown. The three subscriptions made in subscribe merge pulled pages, publish updates
 * and newly sent questions into allQuestions. Each one re-sorts the list and recomputes page on
 * the main thread, using the status and isSelf values saved by the last loadMoreQuestions call.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.models.LPQuestionCategoryModel
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel
import com.baijiayun.livecore.models.LPQuestionPullListItem
import com.baijiayun.livecore.models.LPQuestionPullReqModel
import com.baijiayun.livecore.models.LPQuestionPullResItem
import com.baijiayun.livecore.models.LPUserModel
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel.QATabStatus

/**
 * subscribe must be called before requests are sent, or their replies are never merged into
 * allQuestions.
 */
class QAViewModel (val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * page is the index of the next page to request and goes down toward 0, while maxPage of -1
     * means the total is not known yet.
     */
    private var page = 0
    private var maxPage = -1
    private val PAGE_COUNT = 10
    val questionList = MutableLiveData<List<LPQuestionPullResItem>>()
    val notifyLoadEmpty = MutableLiveData<Unit>()
    var tabStatus = QATabStatus.AllStatus
    private val allQuestions = ArrayList<LPQuestionPullResItem>()
    private var status = QuestionStatus.QuestionPublished.status
    private var isSelf = false
    var needScroll = false
    var showNewReminder = false
    private var total = 0

    private val liveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * Ceiling division by PAGE_COUNT, so a total of 23 gives 3, 20 gives 2 and 0 gives 0.
     */
    private fun getPageCeil(total: Int): Int {
        return if(total % PAGE_COUNT !=0) total / PAGE_COUNT + 1 else total / PAGE_COUNT
    }

    /**
     * Appends a reply written by the current user to the cached question with a matching id,
     * changing that item in place, and returns it, or null when no id matches.
     */
    private fun getReplyItem(questionId: String, content: String, list: ArrayList<LPQuestionPullResItem>): LPQuestionPullResItem? {
        for(item in list) {
            if(item.id == questionId) {
                val replyItem = LPQuestionPullListItem()
                val from = liveRoom.currentUser as LPUserModel
                replyItem.from = from
                replyItem.content = content
                item.itemList.add(replyItem)
                return item
            }
        }
        return null;
    }

    /**
     * Picks the count that matches the current tab; ToAnswer is total minus replied.
     */
    private fun getTotal(model: LPQuestionCategoryModel): Int {
        return when (tabStatus) {
            QATabStatus.ToPublish -> model.replynopub//未发布
            QATabStatus.ToAnswer -> model.total - model.reply // 未回答
            QATabStatus.Published -> model.pub  // 已发布
            else -> model.total // 全部
        }
    }

    fun generateQuestion(content: String) = liveRoom.toolBoxVM.requestQuestionSend(content)

    /**
     * Returns LPError(-29) without sending when page is negative, or when maxPage is known and
     * page has reached it (for example maxPage 3 and page 3); when maxPage is -1, any non-negative
     * page is allowed.
     */
    fun loadMoreQuestions(status: Int = 15, isSelf: Boolean = false): LPError? {
        if (page < maxPage || maxPage == -1) {
            if (page < 0) {
                return LPError(-29)
            }
        } else {
            return LPError(-29)
        }
        val pullReq = LPQuestionPullReqModel()
        // The saved status and isSelf are used again by refreshQuestions and by every filter in
        // subscribe.
        this.status = status
        this.isSelf = isSelf
        pullReq.page = page
        pullReq.countPerPage = PAGE_COUNT
        pullReq.status = status
        pullReq.isSelf = if (isSelf) 1 else 0

        // Only a send error comes back here; the page data arrives later on
        // observableOfQuestionPullRes.
        return liveRoom.toolBoxVM.requestQuestionPullReq(pullReq)
    }

    fun publishAnswer(questionId: String, content: String) {
            liveRoom.toolBoxVM.requestQuestionPub(LPQuestionPubTriggerModel(questionId,
                    QuestionStatus.QuestionPublished.status or QuestionStatus.QuestionReplied.status,
                    content,
                    liveRoom.currentUser))
    }

    fun publishQuestion(questionId: String, content: String) {
            liveRoom.toolBoxVM.requestQuestionPub(LPQuestionPubTriggerModel(questionId,
                    QuestionStatus.QuestionPublished.status or QuestionStatus.QuestionReplied.status or QuestionStatus.QuestionUnReplied.status,
                    content,
                    liveRoom.currentUser))
    }

    /**
     * Resetting maxPage to -1 makes the next reply take the first-reply path in subscribe, which
     * recomputes the page count.
     */
    fun refreshQuestions() {
        page = 0
        maxPage = -1
        allQuestions.clear()
        loadMoreQuestions(status, isSelf)
    }

    /**
     * Keeps the published bit of the cached question, falling back to unpublished when the
     * question isn't cached, and always adds the replied bit; getReplyItem has already appended
     * the reply locally before the request is sent.
     */
    fun saveQuestion(questionId: String, content: String) {
        val replyItem = getReplyItem(questionId, content, allQuestions)
        var status = QuestionStatus.QuestionUnPublished.status or QuestionStatus.QuestionReplied.status
        if (replyItem != null) {
            status = (if (replyItem.status and QuestionStatus.QuestionPublished.status != 0)
                QuestionStatus.QuestionPublished.status else QuestionStatus.QuestionUnPublished.status) or QuestionStatus.QuestionReplied.status
        }
        liveRoom.toolBoxVM.requestQuestionPub(LPQuestionPubTriggerModel(questionId, status, content, liveRoom.currentUser))
    }

    fun unPublishQuestion(questionId: String, content: String = "") {
        val pubModel = LPQuestionPubTriggerModel(
                questionId,
                QuestionStatus.QuestionUnPublished.status or QuestionStatus.QuestionUnReplied.status or QuestionStatus.QuestionReplied.status,
                liveRoom.currentUser
        )
        // A blank content leaves the model's content as the three-argument constructor set it.
        if (content.isNotBlank()) pubModel.content = content
        liveRoom.toolBoxVM.requestQuestionPub(pubModel)
    }

    @SuppressLint("CheckResult")
    override fun subscribe() {
        // Admins keep replies whose status shares a bit with the saved status, and on the
        // ToPublish tab only status 6 or 4; other users keep replies whose isSelf matches the
        // saved mode.
        liveRoom.toolBoxVM.observableOfQuestionPullRes
                .observeOn(AndroidSchedulers.mainThread())
                .filter { model ->
                    return@filter if (isAdmin(liveRoom))
                        ((model.status == 6 || model.status == 4 || tabStatus != QATabStatus.ToPublish) && (model.status and status != 0)) else (model.isSelf == isSelf)
                }
                .filter {
                    // isEmpty is true when the list has items. An empty reply steps page back by
                    // one, signals notifyLoadEmpty and is dropped.
                    val isEmpty = it.list?.isNotEmpty() == true
                    if (!isEmpty) {
                        if (page >= 0)
                            page--
                        notifyLoadEmpty.value = Unit
                    }

                    return@filter isEmpty
                }
                .map {
                    // On the ToPublish tab the reply list is cut down to items with status 6 or 4.
                    if (tabStatus == QATabStatus.ToPublish) {
                        val list = ArrayList<LPQuestionPullResItem>()
                        it.list.forEach {
                            if (it.status == 6 || it.status == 4)
                                list.add(it)
                        }
                        it.list = list
                    }
                    it
                }
                .subscribe {
                    // The first reply only sets total and maxPage. With more than one page, its
                    // items are discarded and the last page (maxPage - 1) is requested instead.
                    if (maxPage == -1) {
                        total = getTotal(it.lpQuestionCategoryModel)
                        maxPage = getPageCeil(total)
                        if (maxPage > 1) {  //拉最后一页的
                            page = maxPage - 1
                            loadMoreQuestions(status, isSelf)
                        } else {
                            allQuestions.addAll(it.list)
                            // Sorts oldest first by lastTime, with the difference narrowed to Int.
                            allQuestions.sortWith(Comparator { o1, o2 -> (o1.lastTime - o2.lastTime).toInt() })
                            val totalNum = getPageCeil(allQuestions.size)
                            // page becomes maxPage - 1 minus the pages already held. With a total
                            // of 25, maxPage is 3; after the last page brings 5 items, page is 3 -
                            // 1 - 1 = 1, then 0, then -1, which blocks further loads.
                            page = maxPage - 1 - totalNum
                            needScroll = false
                            showNewReminder = false
                            questionList.value = allQuestions
                        }
                    } else {
                        // Each later page is appended, the whole list is re-sorted, and the totals
                        // are refreshed from this reply.
                        allQuestions.addAll(it.list)
                        allQuestions.sortWith(Comparator { o1, o2 -> (o1.lastTime - o2.lastTime).toInt() })
                        total = getTotal(it.lpQuestionCategoryModel)
                        maxPage = getPageCeil(total)
                        val totalNum = getPageCeil(allQuestions.size)
                        page = maxPage - 1 - totalNum
                        needScroll = false
                        showNewReminder = false
                        questionList.value = allQuestions
                    }
                }.run { compositeDisposable.add(this) }

        // A publish update replaces any cached question with the same id by a new item built from
        // the update.
        liveRoom.toolBoxVM.observableOfQuestionPub
                .filter { !this.compositeDisposable.isDisposed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    var deleteItem: LPQuestionPullResItem? = null
                    for (deleteItem0 in allQuestions) {
                        if (it.id == deleteItem0.id) {
                            deleteItem = deleteItem0
                            allQuestions.remove(deleteItem0)
                            break
                        }
                    }

                    val question = LPQuestionPullResItem()
                    question.lastTime = it.lastTime
                    question.id = it.id
                    question.status = it.status
                    //判断有item上是否有
                    question.itemList = when {
                        // New content replaces the replies; otherwise the removed item's replies
                        // are kept, or an empty list is used.
                        !it.content.isNullOrEmpty() -> it.content
                        else -> deleteItem?.itemList ?: ArrayList()
                    }
                    // Admins re-add the item under the same status and tab rule as the pull
                    // filter. Other users re-add it when its status matches, and in self mode only
                    // if they own it; for them a re-add also sets showNewReminder.
                    if(isAdmin(liveRoom)) {
                        if (it.status and status != 0 && (it.status == 6 || it.status == 4 || tabStatus != QATabStatus.ToPublish)) {
                            allQuestions.add(question)
                        }
                    } else {

                        if(isSelf) {
                            if(it.owner == routerViewModel.liveRoom.currentUser.number && it.status and status != 0) {
                                allQuestions.add(question)
                                showNewReminder = true
                            }
                        } else if(it.status and status != 0) {
                            allQuestions.add(question)
                            showNewReminder = true
                        }
                    }

                    allQuestions.sortWith(Comparator { o1, o2 -> (o1.lastTime - o2.lastTime).toInt() })

                    // In self mode total is left unchanged, but maxPage and page are still
                    // recomputed from it.
                    if (!isSelf) total = getTotal(it.categoryModel)
                    maxPage = getPageCeil(total)
                    val totalNum = getPageCeil(allQuestions.size)
                    page = maxPage - 1 - totalNum
                    needScroll = false
                    questionList.value = allQuestions
                }

        // Newly sent questions pass the same admin rule; in non-admin self mode, the sender's
        // number must equal the current user's.
        liveRoom.toolBoxVM.observableOfQuestionSendRes
                .filter { !this.compositeDisposable.isDisposed }
                .filter {
                    return@filter if (isAdmin(liveRoom)) {
                        (it.status == 6 || it.status == 4 || tabStatus != QATabStatus.ToPublish) && (it.status and status != 0)
                    } else {
                        if(isSelf) {
                            (it.from.number == routerViewModel.liveRoom.currentUser.number) && (it.status and status != 0)
                        } else it.status and status != 0
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each sent question becomes a cached question holding a single item with the
                    // sender, content and time.
                    val question = LPQuestionPullResItem()
                    question.id = it.id
                    question.lastTime = it.lastTime
                    question.status = it.status
                    val questionItem = LPQuestionPullListItem()
                    questionItem.content = it.content
                    questionItem.from = it.from
                    questionItem.time = it.time
                    val questionItemList = ArrayList<LPQuestionPullListItem>()
                    questionItemList.add(questionItem)
                    question.itemList = questionItemList
                    allQuestions.add(question)
                    allQuestions.sortWith(Comparator { o1, o2 -> o1.lastTime.toInt() - o2.lastTime.toInt() })

                    total = getTotal(it.lpQuestionCategoryModel)
                    maxPage = getPageCeil(total)
                    val totalNum = getPageCeil(allQuestions.size)
                    page = maxPage - 1 - totalNum
                    // Only non-admins on the AllStatus tab are asked to scroll to the new
                    // question.
                    needScroll = !isAdmin(liveRoom) && tabStatus == QATabStatus.AllStatus
                    showNewReminder = false
                    questionList.value = allQuestions
                }
    }

}
