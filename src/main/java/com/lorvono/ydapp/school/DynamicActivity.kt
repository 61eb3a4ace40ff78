/*
 * Shows one community member's header (avatar, name, teacher badge, school, follow state) from the
 * CommunityEntity passed in the "entity" extra, and below it a paged list of posts requested
 * through CommunityDetailPresenter.loadDetail with queryUserId set to that entity's userId. The
 * paging state (pageIndex and requestParams) is shared by initView, onRefresh, onLoadMore and the
 * showDetail callback. The presenter reports back through showDetail, loadMoreFailed, showDeleted
 * and showMessageSent. Opening a post starts ForumDetailsActivity for a result, and
 * onActivityResult copies the returned counts into the row at clickedPosition. On back, the counts
 * of the matching post are copied into the entity and returned to the caller.
 */
package com.lorvono.ydapp.school

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.CommunityDetailContract
import app.community.CommunityDetailPresenter
import app.util.StatusBarUtils
import util.StringUtils
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGAHeightWrapGridView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.nukc.stateview.StateView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.CommunityEntity
import com.lorvono.module_base.entity.ImageViewInfo
import com.lorvono.module_base.preview.ImagePreview
import com.lorvono.ydapp.R
import com.lorvono.ydapp.login.LoginActivity
import com.lorvono.ydapp.school.adapters.ForumAdapter
import com.lorvono.ydapp.views.FolderTextView
import app.dialog2.CommentDialog
import dialogs.ShareBoardStyle
import pub.devrel.easypermissions.AfterPermissionGranted
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_dynamic.*
import api2.ApiConfig
import delegate.ActivityDelegate
import pub.devrel.easypermissions.EasyPermissions
import transform.CircleTransform

/**
 * 动态
 */
class DynamicActivity : BaseMvpActivity<CommunityDetailPresenter>(), CommunityDetailContract.View2, ActivityDelegate, EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate,
    FolderTextView.FolderTextViewListener {

    /**
     * Set only in initView from the intent, and every later read uses !!, so the "entity" extra
     * must be present. Its follow flag and counts are changed here and handed back in
     * onBackPressed.
     */
    private var communityEntity: CommunityEntity? = null //社区实体
    /**
     * Written by onItemClick and onFolderTextClick before ForumDetailsActivity opens.
     * onActivityResult reads it to pick the row to update, so it must still point at the same item
     * when the result arrives.
     */
    private var clickedPosition = 0 //点击的位置
    /**
     * Collects the rows of every loaded page. showDetail clears it only when pageIndex is 1 and
     * appends otherwise.
     */
    private var forumList: MutableList<CommunityEntity>? = null //帖子列表
    private var forumAdapter: ForumAdapter? = null //帖子adapter
    /**
     * The nine-photo layout that was clicked last, stored by onClickNinePhotoItem.
     * photoPreviewWrapper returns at once while it is still null.
     */
    private var ninePhotoLayout: BGANinePhotoLayout?= null
    private var commentDialog: CommentDialog? = null //评论对话框
    private var extraBundle: Bundle? = null //传递参数

    /**
     * The next page to request. It starts at 1, is reset by onRefresh, and showDetail increments
     * it only when more pages remain.
     */
    private var pageIndex = 1

    /**
     * Marks results coming back from ForumDetailsActivity. onActivityResult has a parameter with
     * the same name, so it reads this one as this.requestCode.
     */
    private val requestCode = 0x3
    /**
     * Filled once in initView. Later only "page" is rewritten, so userId and queryUserId keep the
     * values they had at that moment.
     */
    private val requestParams = mutableMapOf<String, Any>() //请求参数

    override fun initPresenter() {
        presenter = CommunityDetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun initView() {
        StatusBarUtils.setTranslucent(this, false)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setFullScreen(this, false)
        titleText.text = "动态"
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // Deferred with post so titleLayout has been laid out; before layout its height still
        // reads 0.
        titleLayout.post { updateTitleStatusHeight(this, statusBarHeight) }
        forumList = arrayListOf()
        // The cast yields null when the extra is missing, and the !! on the Glide line would then
        // throw.
        communityEntity = intent.getSerializableExtra("entity") as CommunityEntity?
        setStateView(StateView.inject(refreshLayout), true)
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light)
        initSwipeRefresh(refreshLayout)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(LinearDividerDecoration(false, true, 10, ContextCompat.getColor(this, R.color.color_f4f2f2)))
        // Created without data; rows arrive later through setList in showDetail.
        forumAdapter = ForumAdapter(this, null)
        recyclerView.adapter = forumAdapter
        forumAdapter?.getLoadMoreModule()?.run { setOnLoadMoreListener(this@DynamicActivity) }
        forumAdapter?.run { setPhotoDelegate(this@DynamicActivity) }
        forumAdapter?.run { setOnFolderTextViewClickListener(this@DynamicActivity) }
        forumAdapter?.run { setOnItemClickListener(this@DynamicActivity) }
        forumAdapter?.run { setOnItemChildClickListener(this@DynamicActivity) }
        Glide.with(this).load(ApiConfig.IMAGE_BASE_URL + communityEntity!!.avatar).transform(CircleTransform())
                .into(headImage)
        userNameText.text = communityEntity!!.userName
        val teacherId = communityEntity!!.teacherId
        // The badge appears only for a non-empty teacherId that parses to a positive number: "12"
        // shows it, while "0" or an empty value leaves it hidden.
        if (!TextUtils.isEmpty(teacherId)) {
            if (teacherId!!.toLong() > 0) {
                teacherText.visibility = View.VISIBLE
            }
        }
        schoolNameText.text = StringUtils.nullToEmpty(communityEntity!!.examSchoolName)
        // Sets the initial label. showDeleted updates it after each follow or unfollow request.
        if (communityEntity!!.isIsFollow) {
            attentionText?.text = "已关注"
        } else {
            attentionText?.text = "+关注"
        }
        requestParams["userId"] = userId
        requestParams["queryUserId"] = communityEntity!!.userId
        requestParams["page"] = pageIndex
        // Requests page 1; the response comes back through showDetail.
        presenter!!.loadDetail(requestParams)
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        attentionText.setOnClickListener(this)
        privateLetterText.setOnClickListener(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh resets paging to the first page and turns load-more off (setEnableLoadMore(false)) while the
        // first page loads.
        pageIndex = 1
        requestParams["page"] = pageIndex
        forumAdapter?.getLoadMoreModule()?.setEnableLoadMore(false)
        presenter!!.loadDetail(requestParams)
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // Pull-to-refresh stays off while a later page is loading, so a refresh cannot reset
        // pageIndex mid-request. showDetail and loadMoreFailed turn it back on.
        refreshLayout!!.isEnabled = false
        // pageIndex was already advanced by the previous showDetail, so this requests the
        // following page.
        requestParams["page"] = pageIndex
        presenter!!.loadDetail(requestParams)
    }

    /**
     * Worked example with totalPageSize 3: page 1 arrives and pageIndex becomes 2; load-more
     * fetches 2 and pageIndex becomes 3; when page 3 arrives, pageIndex equals the total and
     * loading ends.
     */
    override fun showDetail(communityEntity: CommunityEntity) {
        val page = communityEntity.page
        val list = communityEntity.forumList
        refreshLayout.isEnabled = true
        // Only the first page replaces the existing rows; every later page is appended.
        if (pageIndex == 1) {
            forumList?.clear()
        }
        if (list != null && list!!.size > 0) {
            forumList?.addAll(list)
        }
        // The empty view appears only when neither earlier pages nor this response holds any rows.
        if (forumList != null && forumList!!.size > 0) {
            forumAdapter?.setList(forumList)
            // loadMoreEnd stops further load-more calls. With true, the library also hides its
            // end-of-list footer.
            if (pageIndex == page.totalPageSize) {
                forumAdapter?.getLoadMoreModule()?.loadMoreEnd(true)
            } else {
                // requestParams still holds the old page number after this increment; onLoadMore
                // copies pageIndex into it before sending.
                pageIndex++
                forumAdapter?.getLoadMoreModule()?.loadMoreComplete()
            }
        } else {
            stateView.showEmpty()
        }
    }

    /**
     * A later page failed: the load-more footer shows the failure.
     */
    override fun loadMoreFailed() {
        super.loadMoreFailed()
        // Undoes the disable from onLoadMore. pageIndex is left unchanged, so the next load-more
        // retries the same page.
        refreshLayout.isEnabled = true
        if (forumAdapter != null) {
            forumAdapter?.getLoadMoreModule()?.loadMoreFail()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            com.lorvono.module_base.R.id.backImageButton -> onBackPressed()
            R.id.attentionText -> {
                // Sends "del" when already following and "add" otherwise. The same type string
                // comes back through showDeleted, which updates the flag and the label.
                presenter!!.followUser(userId, communityEntity!!.userId, if (communityEntity!!.isIsFollow) "del" else "add")
            }
            R.id.privateLetterText -> {
                // A new dialog is built on every tap. It is kept in the field so that
                // showMessageSent can close it.
                commentDialog = CommentDialog(this, false)
                commentDialog!!.run {
                    setCommentClickListener(object : CommentDialog.CommentClickListener {
                        override fun onSubmit(msg: String, photos: ArrayList<String>?) {
                            when {
                                // An empty message shows a toast. When checkNetwork returns false
                                // nothing is sent and nothing is shown, and any attached photos
                                // are ignored.
                                TextUtils.isEmpty(msg) -> this@DynamicActivity.showToast("请输入私信要发送的内容")
                                // Arguments in order: the shown member's userId, then the current
                                // userId, then the text.
                                this@DynamicActivity.checkNetwork() -> presenter!!.sendMessage(communityEntity!!.userId, userId, msg)
                            }
                        }

                        override fun onPhotosChanged(photos: ArrayList<String>?) {
                        }

                        override fun onPhotoClick(photoUrls: ArrayList<String>?, position: Int) {
                        }
                    })
                    setHint("在这里写下你想对“${communityEntity!!.userName}”说的话")
                    setTitle("私信ta:")
                }
                commentDialog!!.show()
            }
        }
    }

    /**
     * EasyPermissions calls this method again once the PRC_PHOTO_PREVIEW request has been granted.
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private fun photoPreviewWrapper() {
        if (ninePhotoLayout == null) {
            return
        }

        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val downloadDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload")
            val photoPickerPreviewBuilder = BGAPhotoPreviewActivity.IntentBuilder(this)

            // With one photo only the clicked item is previewed; with more than one, the whole set
            // opens at the clicked position.
            if (ninePhotoLayout!!.getItemCount() == 1) {
                photoPickerPreviewBuilder.previewPhoto(ninePhotoLayout!!.getCurrentClickItem())
            } else if (ninePhotoLayout!!.getItemCount() > 1) {
                photoPickerPreviewBuilder.previewPhotos(ninePhotoLayout!!.getData()).currentPosition(ninePhotoLayout!!.getCurrentClickItemPosition())
            }
            startActivity(photoPickerPreviewBuilder.build())
        } else {
            // The text explains the request to the user. A grant reruns this method through the
            // annotation, and a denial reaches onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, *perms)
        }
    }

    /**
     * Updates the adapter's item and the star icon for "add" or "del"; any other type is ignored.
     * Example: favoriteNum 4 becomes 5 on "add", and 5 becomes 4 on "del".
     */
    override fun onForumLiked(view: View, type: String, position: Int) {
        val entity = forumAdapter?.getItem(position) as CommunityEntity
        if ("add" == type) {
            entity.setIsFavorite(true)
            entity.setFavoriteNum(entity.getFavoriteNum() + 1)
            val imageView = view as ImageView
            imageView.setImageResource(R.drawable.s_star_s)
        } else if ("del" == type) {
            entity.setFavoriteNum(entity.getFavoriteNum() - 1)
            entity.setIsFavorite(false)
            val imageView = view as ImageView
            imageView.setImageResource(R.drawable.s_star)
        }
    }

    /**
     * Every type other than "add" counts as an unfollow.
     */
    override fun showDeleted(type: String) {
        if (TextUtils.equals("add", type)) {
            communityEntity!!.setIsFollow(true)
            attentionText!!.text = "已关注"
        } else {
            communityEntity!!.setIsFollow(false)
            attentionText!!.text = "+关注"
        }
    }

    /**
     * Uses the same login gate and detail navigation as onItemClick, so the result returns through
     * onActivityResult.
     */
    override fun onFolderTextClick(position: Int) {
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity::class.java)
        } else {
            clickedPosition = position
            val entity = forumAdapter?.getItem(position) as CommunityEntity
            val bundle = Bundle()
            bundle.putString("topicId", entity.getId())
            startPageForResult(ForumDetailsActivity::class.java, bundle, requestCode)
        }
    }

    override fun onFolderExpand(position: Int) {
    }

    /**
     * Removes the row from forumList and notifies the adapter at the same index, so both must hold
     * the rows in the same order.
     */
    override fun removeItem(position: Int) {
        forumList?.removeAt(position)
        forumAdapter?.notifyItemRemoved(position)
    }

    override fun showMessageSent() {
        // commentDialog is null if the private-message dialog was never opened; the ?. then does
        // nothing.
        commentDialog?.cancel()
    }

    override fun onClickExpand(layout: BGANinePhotoLayout, itemView: View, position: Int, model: String, models: MutableList<String>) {
    }

    fun reserved() {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PRC_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!")
        }
    }

    /**
     * Builds one ImageViewInfo per photo, each holding the on-screen bounds of its thumbnail, and
     * opens ImagePreview at the clicked position. The layout is stored first for
     * photoPreviewWrapper.
     */
    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout, view: View, position: Int, model: String, models: MutableList<String>) {
        this.ninePhotoLayout = ninePhotoLayout

        val imageInfo: MutableList<ImageViewInfo> = ArrayList()
        if (models.size > 1) {
            // With several photos, child 1 of the layout is cast to the grid, and grid child i is
            // matched with models[i]. A missing child leaves its Rect empty.
            val childView = ninePhotoLayout.getChildAt(1)
            val gridView = childView as BGAHeightWrapGridView
            (0 until models.size).forEach { i ->
                val imageView = gridView.getChildAt(i)
                val entire = ImageViewInfo(models[i])
                val rect = Rect()
                imageView?.getGlobalVisibleRect(rect)
                entire.bounds = rect
                imageInfo.add(entire)
            }
        } else {
            // With a single photo, the bounds come from the clicked view itself.
            val entire = ImageViewInfo(model)
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            entire.bounds = rect
            imageInfo.add(entire)
        }

        ImagePreview.from(this)
                .setData(imageInfo) //数据源
                .setCurrentIndex(position) //当前位置
                .setColor(R.color.color_main) //背景色
                .setStyle(ImagePreview.PreviewStyle.Dot) //页码样式
                .start()
    }

    /**
     * Marks the row as praised, increments its count and updates that row's views directly,
     * without notifying the adapter. Example: praiseNum 9 becomes 10 and the label shows "10". The
     * row is read from forumList by position.
     */
    override fun onItemLiked(view: View, position: Int) {
        val entity = forumList!![position]
        entity.setIsPraise(true)
        entity.setPraiseNum(entity.getPraiseNum() + 1)
        val imageView = view.findViewById<View>(R.id.praise_image) as ImageView
        imageView.setImageResource(R.drawable.c_praise_s)
        val textView = view.findViewById<View>(R.id.praise_number) as TextView
        textView.text = entity.getPraiseNum().toString() + ""
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity::class.java)
        } else {
            // Returns silently when the adapter has no item at this position.
            val entity = forumAdapter!!.getItem(position) as CommunityEntity? ?: return
            when (view.id) {
                R.id.praise_layout -> presenter!!.likeTopic(view, userId, entity.id, position)
                R.id.share_layout -> {
                    // 分享
                    val web = UMWeb("${ApiConfig.SHARE_BASE_URL}${entity.id}")
                    web.title = "考研交流找研友点这里" //标题
                    web.setThumb(UMImage(this@DynamicActivity, R.drawable.share_logo))  //缩略图
                    web.description = entity.content //描述
                    ShareAction(this@DynamicActivity)
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .open(ShareBoardStyle())
                }
                R.id.volunteer_layout -> {
                    // Sends the tapped post to CircleClassifyActivity under the "entity" key.
                    extraBundle = Bundle()
                    extraBundle?.putSerializable("entity", entity)
                    startPage(CircleClassifyActivity::class.java, extraBundle)
                }
            }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity::class.java)
        } else {
            clickedPosition = position
            val entity = forumAdapter?.getItem(position) as CommunityEntity
            val bundle = Bundle()
            bundle.putString("topicId", entity.getId())
            startPageForResult(ForumDetailsActivity::class.java, bundle, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to an OK result from ForumDetailsActivity. Missing extras fall back to 0 or
        // false, and those defaults then overwrite the row's counts and flags.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val commentsNum = data!!.getIntExtra("commentNum", 0)
            val praiseNum = data!!.getIntExtra("praiseNum", 0)
            val isPraise = data!!.getBooleanExtra("isPraise", false)
            val isCollect = data!!.getBooleanExtra("isCollect", false)
            // Resolves the row through clickedPosition, which was set when the detail page was
            // opened.
            val entity = forumAdapter?.getItem(clickedPosition) as CommunityEntity
            entity.setCommentNum(commentsNum)
            entity.setIsPraise(isPraise)
            entity.setIsFavorite(isCollect)
            entity.setPraiseNum(praiseNum)
            // Redraws every row, not only the updated one.
            forumAdapter?.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Copies favorite, comment and praise values from the first loaded post whose id equals
        // the passed entity's id. With no match the entity is returned unchanged, still with
        // RESULT_OK.
        if (forumList != null && forumList!!.size >0) {
            for (entity in forumList!!) {
                if (TextUtils.equals(entity.id, communityEntity!!.id)) {
                    communityEntity!!.setIsFavorite(entity.isIsFavorite)
                    communityEntity!!.commentNum = entity.commentNum
                    communityEntity!!.praiseNum = entity.praiseNum
                    break
                }
            }
        }
        intent.putExtra("entity", communityEntity as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    companion object {
        /**
         * One request code ties together the annotation, requestPermissions and the check in
         * onPermissionsDenied.
         */
        const val PRC_PHOTO_PREVIEW = 1

        /**
         * Sets titleStatusLayout to the title bar height plus the status bar height, in pixels.
         * Example: 144 + 72 gives 216.
         */
        fun updateTitleStatusHeight(activity: DynamicActivity, statusBarHeight: Int) {
            val titleHeight = activity.titleLayout.height + statusBarHeight
            val layoutParams = activity.titleStatusLayout.layoutParams
            layoutParams.height = titleHeight
            activity.titleStatusLayout.layoutParams = layoutParams
        }
    }
}
