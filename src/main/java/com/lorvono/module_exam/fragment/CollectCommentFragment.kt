/*
 * Lists the user's collected comments, grouped, in an expandable list. Each onResume asks the
 * presenter to load them for subjectId. The presenter answers through showCollectedComments, which
 * updates the total in the host activity, creates or refreshes the adapter, and switches between
 * the list and the empty layout. Tapping a child opens CollectCommentActivity with the group name
 * and the child entity.
 */
package com.lorvono.module_exam.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import app.exam.ui.CollectCommentSectionAdapter
import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpFragment
import com.lorvono.module_base.entity.CollectCommentEntity
import com.lorvono.module_base.entity.CommentsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.CollectActivity
import com.lorvono.module_exam.activity.CollectCommentActivity
import exam.presenter.CommentContract2
import exam.presenter.CommentPresenter2

class CollectCommentFragment : BaseMvpFragment<CommentPresenter2>(),
    CommentContract2.View2, ExpandableListView.OnChildClickListener {

    var hostContext: Context? = null
    var hostActivity: CollectActivity? = null
    var listView: ExpandableListView? = null
    var emptyView: LinearLayout? = null
    private var adapter: CollectCommentSectionAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // The host must be a CollectActivity, or this cast throws ClassCastException; the count
        // text is written through this reference.
        hostActivity = context as CollectActivity
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater?.inflate(R.layout.fragment_collect_comment, container, false)

    override fun initView() {
        listView = rootView.findViewById(R.id.expandableListView)
        emptyView = rootView.findViewById(R.id.emptyLayout)
    }

    override fun initListener() {
        listView?.setOnChildClickListener(this)
    }

    override fun initPresenter() {
        presenter = CommentPresenter2(this)
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // The bundle carries the group's name and the whole child entity, so CollectCommentEntity
        // has to be Serializable.
        val bundle = Bundle()
        // These casts throw if the adapter is still null, so a click can only work after
        // showCollectedComments has run.
        val groupEntity = adapter?.getGroup(groupPosition) as CollectCommentEntity
        val sectionEntity = adapter?.getChild(groupPosition, childPosition) as CollectCommentEntity
        bundle.putString("groupName", groupEntity.name)
        bundle.putSerializable("sectionEntity", sectionEntity)
        startActivity2(CollectCommentActivity::class.java, bundle)
        // Returning true marks the child click as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the count and list are refreshed after returning from
        // CollectCommentActivity.
        presenter.loadCollectedComments(subjectId)
    }

    override fun showComments(comments: MutableList<CommentsEntity>) {

    }

    override fun showCollectedComments(result: MutableList<CollectCommentEntity>) {
        // The total is the sum of totalNum over all groups: groups with 3 and 5 comments produce
        // "共8条", and an empty result gives 0.
        var commentNum = 0
        if (ListUtils.isNotEmpty(result)) {
            for (commentEntity in result) {
                commentNum = commentNum + commentEntity.totalNum
            }
        }
        hostActivity?.setCountText("共" + commentNum + "条")
        // The adapter is created only once, which needs hostContext to have been set in onAttach.
        // Later loads swap in the new groups and notify, so the same adapter stays attached to the
        // list.
        if (adapter == null) {
            adapter = CollectCommentSectionAdapter(hostContext!!, result)
            listView?.setAdapter(adapter)
        } else {
            adapter?.groups = result
            adapter?.notifyDataSetChanged()
        }
        // An empty result still reaches the adapter first, so a later non-empty load can reuse it;
        // only the visible view changes here.
        if (ListUtils.isEmpty(result)) {
            listView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
        }
    }

    override fun onFavoriteToggled(commentEntity: CommentsEntity?) {
        TODO("Not yet implemented")
    }

}
