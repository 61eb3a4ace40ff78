/*
 * Shows an answer ranking in a RecyclerView where each row can be ticked for praise, and reports
 * the tick state to a SelectedListener as 0 (none), 1 (some), 2 (all still open) or -1 (nobody
 * left to praise). Three lists of user numbers hold the state: ticked users, users already
 * praised, and users in the current list who can still be praised. setRankList must run first,
 * since it rebuilds the can-praise list from the praised list. praisedUser then moves users from
 * ticked to praised. updateAward, updateDetail and updateGroups supply the score, the right/wrong
 * icon and the group name drawn on each row.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.livecore.models.LPAnswerRankModel.AnswerRankContent
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel.AwardValue
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel.GroupItem
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingItemBinding

class RankingAdapter(
    private val context: Context,
    private var lpGroupItems: List<LPGroupItem>,
    private var currentGroup: GroupItem,
    private var awardValue: AwardValue? = null,
    private val selectedListener: SelectedListener
) : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {

    /**
     * Keyed by user number; a user with no entry gets the wrong-answer icon.
     */
    private var userNumber2DetailMap: Map<Any?, LPUserAnswerDetail>? = null
    private var rankContentList: ArrayList<AnswerRankContent> = arrayListOf()
    private val waitPraiseList: ArrayList<String> = arrayListOf()
    private val hasPraisedList: ArrayList<String> = arrayListOf()
    /**
     * Rebuilt only in setRankList, while praisedUser shrinks it, so its size is the target for the
     * "all selected" status.
     */
    private val curCanPraiseList :ArrayList<String> = arrayListOf()

    /**
     * A groupId that matches no loaded group falls back to a made-up group with id 0 and a fixed
     * name, so the row still shows a label.
     */
    private fun getGroupItemWithId(groupId: Int): LPGroupItem =
        lpGroupItems.find {
            it.id == groupId
        } ?: LPGroupItem(0).apply {
            groupItemModel = GroupItem(0)
            groupItemModel.name = "全部分组"
        }

    /**
     * A user needs an award record whose "praise" count is not 0. A map without a "praise" key
     * yields null, which also passes the check.
     */
    private fun hasPraiseValue(userNumber: String): Boolean = awardValue?.let {
        it.recordAward.isNotEmpty() && it.recordAward[userNumber] != null &&
                (it.recordAward[userNumber]?.typeCount != null && it.recordAward[userNumber]?.typeCount?.get("praise") != 0)
    } ?: false

    fun callBackSelected(status: Int) {
        selectedListener.selected(status)
    }

    override fun getItemCount(): Int {
        return rankContentList.size
    }

    /**
     * Returns a copy, so callers cannot change the adapter's ticks through it.
     */
    fun getWaitPraiseList(): List<String> = arrayListOf<String>().also {
        it.addAll(waitPraiseList)
    }

    fun isPraisedFull(): Boolean {
        return curCanPraiseList.size == 0
    }

    /**
     * The user moves to the praised list only if they were ticked, but is always dropped from the
     * can-praise list. An empty can-praise list sends -1 to the listener, otherwise 0.
     */
    fun praisedUser(userNumber: String) {
        if (waitPraiseList.contains(userNumber)) {
            waitPraiseList.remove(userNumber)
            hasPraisedList.add(userNumber)
        }
        curCanPraiseList.remove(userNumber)
        if (isPraisedFull()) {
            selectedListener.selected(-1)
        } else {
            selectedListener.selected(0)
        }
    }

    /**
     * The can-praise list is left alone, so isPraisedFull keeps its answer until setRankList runs
     * again.
     */
    fun reset() {
        waitPraiseList.clear()
        hasPraisedList.clear()
    }

    /**
     * Status 2 ticks every listed user who is neither praised nor already ticked, so none is added
     * twice. Any other status clears all ticks.
     */
    fun selectAll(status: Int) {
        if (status == 2) {
            rankContentList.forEach {
                if (!hasPraisedList.contains(it.userNumber) && !waitPraiseList.contains(it.userNumber)) {
                    waitPraiseList.add(it.userNumber)
                }
            }
        } else {
            waitPraiseList.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * The praised list survives, so users praised earlier are not added to the can-praise list and
     * stay unselectable in the new ranking.
     */
    fun setRankList(list: List<AnswerRankContent>) {
        rankContentList.clear()
        rankContentList.addAll(list)
        waitPraiseList.clear()
        curCanPraiseList.clear()
        rankContentList.forEach {
            if (!hasPraisedList.contains(it.userNumber)) {
                curCanPraiseList.add(it.userNumber)
            }
        }
        notifyDataSetChanged()
    }

    fun updateAward(awardValue: AwardValue?) {
        this.awardValue = awardValue
        notifyDataSetChanged()
    }

    fun updateDetail(userNumber2DetailMap: Map<Any?, LPUserAnswerDetail>?) {
        this.userNumber2DetailMap = userNumber2DetailMap
        notifyDataSetChanged()
    }

    /**
     * No notify call here, so the new groups appear only when rows are next bound.
     */
    fun updateGroups(groups: List<LPGroupItem>, selectedGroupItem: LPResRoomGroupInfoModel.GroupItem) {
        lpGroupItems = groups
        currentGroup = selectedGroupItem
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        holder.binding.run {
            val content = rankContentList[position]
            if (hasPraisedList.contains(content.userNumber)) {
                viewSelect.visibility = View.INVISIBLE
                root.isClickable = false
            } else {
                viewSelect.visibility = View.VISIBLE
                root.isClickable = true
                viewSelect.isSelected = waitPraiseList.contains(content.userNumber)
            }
            // Example: with 5 users open to praise, the 5th tick reports 2, removing one then
            // reports 1, and removing all reports 0.
            root.setOnClickListener {
                val selected = viewSelect.isSelected
                if (selected) {
                    waitPraiseList.remove(content.userNumber)
                } else {
                    waitPraiseList.add(content.userNumber)
                }
                viewSelect.isSelected = !selected

                when {
                    waitPraiseList.size == 0 -> callBackSelected(0)
                    waitPraiseList.size == curCanPraiseList.size -> callBackSelected(2)
                    else -> callBackSelected(1)
                }
            }
            // Set again after setOnClickListener, because attaching a listener makes the view
            // clickable and would undo the praised-row setting above.
            root.isClickable = !hasPraisedList.contains(content.userNumber)

            // Clears any medal a recycled row may still carry before the rank is drawn.
            tvRankingNumber.setBackgroundResource(0)
            // Only in the all-groups view (id 0) do ranks 1 to 3 get medal images with blank text.
            // Inside one group, every rank is shown as a number.
            if (currentGroup.id == 0) {
                tvRankingNumber.text = " "
                when (content.rank) {
                    1 -> tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_first_icon)
                    2 -> tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_second_icon)
                    3 -> tvRankingNumber.setBackgroundResource(R.drawable.base_answer_rank_third_icon)
                    else -> tvRankingNumber.text = content.rank.toString()
                }
            } else {
                tvRankingNumber.text = content.rank.toString()
            }
            tvRankingName.text = content.userName
            if (lpGroupItems.isEmpty()) {
                tvGroupName.visibility = View.GONE
            } else {
                tvGroupName.visibility = View.VISIBLE
                tvGroupName.text = getGroupItemWithId(content.groupId).groupItemModel.name
            }
            ivAnswerTrueOrFalse.setImageResource(
                if (userNumber2DetailMap?.get(content.userNumber) == null) {
                    R.drawable.base_answer_false_icon
                } else if (userNumber2DetailMap!![content.userNumber]!!.isCorrect) {
                    R.drawable.base_answer_true_icon
                } else {
                    R.drawable.base_answer_false_icon
                }
            )
            // Visibility is set while the format argument is worked out. The number shown is the
            // count under the current awardType, which may differ from the "praise" key checked in
            // hasPraiseValue.
            tvPraiseScore.text = context.getString(
                R.string.base_ranking_score,
                if (hasPraiseValue(content.userNumber)) {
                    tvPraiseScore.visibility = View.VISIBLE
                    awardValue!!.recordAward[content.userNumber]!!.typeCount!![awardValue!!.awardType]

                } else {
                    tvPraiseScore.visibility = View.INVISIBLE
                    0
                }
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RankingViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bjy_base_answer_window_ranking_item, parent, false)
        return RankingViewHolder(BjyBaseAnswerWindowRankingItemBinding.bind(view))
    }

    class RankingViewHolder(val binding: BjyBaseAnswerWindowRankingItemBinding) : RecyclerView.ViewHolder(binding.root)

    // status: 0 none selected, 1 partly selected, 2 all selected, -1 everyone already praised
    interface SelectedListener {
        fun selected(status: Int)
    }
}
