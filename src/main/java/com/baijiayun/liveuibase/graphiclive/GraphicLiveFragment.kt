/*
 * Shows a live feed of text-and-picture posts in a RecyclerView, either as a one-column list of
 * posts or as a three-column grid of all their pictures, sorted by creation time in ascending or
 * descending order. One LPGraphicLiveDataModel holds the shared state: requestData fills or
 * extends it, the new-message and delete-message streams in observeActions edit it, and each
 * change goes through updateDataModel. updateDataModel strips HTML and redraws through
 * updateOrderView or updateReverseOrderView, which create or update the adapter that matches
 * isLinear. The host avatar loads asynchronously into defaultDrawable, and the data is then
 * redrawn or fetched.
 */
package com.baijiayun.liveuibase.graphiclive

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.glide.request.target.SimpleTarget
import com.baijiayun.glide.request.transition.Transition
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveContentModel
import com.baijiayun.livecore.models.graphiclive.LPGraphicLiveDataModel
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentGraphicLiveBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemGridGraphicContentBinding
import com.baijiayun.liveuibase.databinding.BjyBaseItemLinearGraphicContentBinding
import com.baijiayun.liveuibase.widgets.PictureWatcherFragment
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 图文直播
 */
class GraphicLiveFragment : BasePadFragment() {

    /**
     * Holds the current page request; requestData disposes it before each new call, so only the
     * latest response updates the model.
     */
    private var disposeOfRequestContentList: Disposable? = null
    /**
     * The three subscriptions made in observeActions; they are kept so onDestroyView can dispose
     * them.
     */
    var disposableOfConfigChange: Disposable? = null
    var disposableOfNewMessage: Disposable? = null
    var disposableOfDeleteMessage: Disposable? = null

    /**
     * Set only from a first-page response (page 0 in requestData) and reset to 0 in onDestroyView.
     */
    private var maxPage: Int = 0  //最大页面

    /**
     * The one model that all handlers share. Its list is edited in place by paging, new-message
     * and delete-message updates. onDestroyView does not clear it, so init can render it again at
     * once when the view is recreated.
     */
    private var lpDataModel: LPGraphicLiveDataModel? = null  //分页数据

    /**
     * True means newest first. Click handlers read it before flipping it, so it always describes
     * the order currently shown.
     */
    private var isReverseOrder: Boolean = true //倒序

    /**
     * True means the linear list adapter, false means the three-column picture grid.
     */
    private var isLinear: Boolean = true //线性

    /**
     * Null after onDestroyView; every UI update goes through binding?.apply, so results that
     * arrive late change nothing.
     */
    var binding: BjyBaseFragmentGraphicLiveBinding? = null

    //默认头像
    lateinit var defaultDrawable: Drawable

    /**
     * The layout whose views init binds through BjyBaseFragmentGraphicLiveBinding.
     */
    override fun getLayoutId(): Int = R.layout.bjy_base_fragment_graphic_live

    /**
     * Binds views, starts loading the avatar, and wires the order and layout toggles. It then
     * renders any model kept from an earlier view and schedules the first request.
     */
    override fun init(view: View) {
        binding = BjyBaseFragmentGraphicLiveBinding.bind(view)
        // The linear adapter needs a drawable before the host avatar has loaded, so this resource
        // is used until onResourceReady replaces it. The !! throws if the resource cannot be
        // resolved.
        defaultDrawable = ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_live_default_avatar)!!
        updateAvatarDrawable()
        binding?.apply {
            //顺序
            sequenceIv.setOnClickListener {
                // Switches to the other order: when newest-first is shown it draws ascending, and
                // the reverse. The flag is flipped only afterwards.
                if (isReverseOrder) {
                    updateOrderView(lpDataModel?.list)
                } else {
                    updateReverseOrderView(lpDataModel?.list)
                }
                // Flipped after drawing so the update methods above ran while the flag still held
                // the old value.
                isReverseOrder = !isReverseOrder
            }
            //排版
            placeIv.setOnClickListener {
                // updateGridImageView and updateLinearGraphicView do not sort, so the list is
                // sorted here to keep the current order across the layout switch. A createTime
                // that does not match yyyy-MM-dd HH:mm:ss makes parse throw.
                var list = if(isReverseOrder)lpDataModel?.list?.sortedByDescending { simpleDateFormat.parse(it.createTime)!!.time }
                else lpDataModel?.list?.sortedBy { simpleDateFormat.parse(it.createTime)!!.time }
                // Switches to the layout not currently shown, then flips isLinear to match.
                if (isLinear) {
                    updateGridImageView(list)
                } else {
                    updateLinearGraphicView(list)
                }
                isLinear = !isLinear
            }
            //图文
            val dm = lpDataModel
            // Draws whatever model is already held, for example one kept across view recreation.
            // With no model, the list is null and the empty view is shown.
            if (isReverseOrder) {
                updateReverseOrderView(dm?.list)
            } else {
                updateOrderView(dm?.list)
            }
            // 获取图文信息
            graphicContentRecycler.post { requestData() }
            smartRefreshLayout.U(false)
            smartRefreshLayout.g0 {
                // Does nothing until a model exists. Page 1 has no lower page, so a toast is
                // shown; otherwise the page one below is requested. For example, a model at page 5
                // requests page 4, and requestData appends its items.
                lpDataModel?.also {
                    val page = it.page
                    if (page == 1) {
                        showToastMessage("无法加载更多")
                        smartRefreshLayout.l(false)
                    } else {
                        requestData(page - 1)
                    }
                    smartRefreshLayout.F(false)
                }
            }
        }
    }

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 请求数据
     */
    private fun requestData(page: Int = 0) {
        disposeOfRequestContentList?.dispose()
        disposeOfRequestContentList = routerViewModel.liveRoom.liveEEVM.requestGraphicLiveData(page).observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
            binding?.smartRefreshLayout?.l(true)
            //存储页码 和数据
            if (page == 0) {
                maxPage = model.page
                updateDataModel(model)
            } else {
                // If no model exists yet, an appended page is dropped, because apply runs only on
                // a non-null model.
                lpDataModel?.apply {
                    this.page = model.page
                    if (list == null) {
                        list = arrayListOf()
                    }
                    list.addAll(model.list)
                    updateDataModel(this)
                }
            }
        }, {
            // On failure the model is left unchanged and a load-failure toast is shown.
            it.printStackTrace()
            showToastMessage("加载失败")
            binding?.smartRefreshLayout?.l(false)
        })
    }

    /**
     * 用户头像下载
     */
    private fun updateAvatarDrawable() {
        Glide.with(contextReference).asBitmap().load(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostAvatarUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The refresh runs on failure only when Glide passes no error drawable.
                if (errorDrawable == null) {
                    updateDataWhetherLoadSuccessful()
                }
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Replaces the shared default, so later adapters and later setContentModels calls
                // use the loaded avatar.
                defaultDrawable = BitmapDrawable(contextReference.resources, resource)
                updateDataWhetherLoadSuccessful()
            }

            /**
             * 不论加载成功还是失败都走这个函数
             */
            fun updateDataWhetherLoadSuccessful() {
                // Runs only when the config status is 1 and a model exists. An empty or null list
                // triggers a first-page request; otherwise the current list is redrawn.
                if (routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1) {
                    lpDataModel?.apply {
                        if (list.isNullOrEmpty()) {
                            requestData()
                        } else {
                            updateDataModel(this)
                        }
                    }
                }
            }
        })
    }

    /**
     * 更新数据模型
     */
    private fun updateDataModel(lpDataModel: LPGraphicLiveDataModel) {
        this.lpDataModel = lpDataModel
        //去掉HTML标签
        lpDataModel.list?.onEach {
            it.content = Html.fromHtml(it.content).toString()
        }
        if (isReverseOrder) {
            //倒序
            updateReverseOrderView(this.lpDataModel?.list)
        } else {
            //顺序
            updateOrderView(this.lpDataModel?.list)
        }
    }

    /**
     * url 加载图片
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateGridImageView(list: List<LPGraphicLiveContentModel>?) {
        binding?.apply {
            placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_nine_grid))
            placeTv.text = getString(R.string.bjy_base_graphic_live_grid_layout)
            // The action runs only when the list is non-empty, so list!! cannot be reached with
            // null.
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                var urls = getImageUrls(list!!)
                graphicContentRecycler.adapter = GraphicLiveGridAdapter(contextReference, urls)
                // Three columns; the URLs keep the order of the posts and, within a post, the
                // order of its imageUrls.
                graphicContentRecycler.layoutManager = GridLayoutManager(contextReference, 3)
            }
        }
    }

    /**
     * 获取所有图片url
     */
    private fun getImageUrls(sortedList: List<LPGraphicLiveContentModel>): ArrayList<String> {
        var result = arrayListOf<String>()
        sortedList.onEach{
            it.imageUrls?.also { list->
                result.addAll(list)
            }
        }
        return result
    }

    /**
     * RecyclerView线性图文布局
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateLinearGraphicView(list: List<LPGraphicLiveContentModel>?) {
        binding?.apply {
            placeIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_linear_layout))
            placeTv.text = getString(R.string.bjy_base_graphic_live_linear_layout)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                graphicContentRecycler.adapter = GraphicLiveLinearAdapter(
                        contextReference,
                        if (TextUtils.isEmpty(routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname))
                            getString(R.string.bjy_base_graphic_live_item_publisher) else routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname, defaultDrawable, list!!
                )
                graphicContentRecycler.layoutManager = LinearLayoutManager(contextReference)
            }
        }
    }

    /**
     * 顺序
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateOrderView(list: List<LPGraphicLiveContentModel>?) {
        binding?.apply {
            sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_order))
            sequenceTv.text = getString(R.string.bjy_base_graphic_live_order)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                list?.sortedBy {
                    simpleDateFormat.parse(it.createTime)!!.time
                }?.also { sortedList ->
                    if (isLinear) {
                        // Reusing the linear adapter keeps the RecyclerView's layout manager and
                        // passes in the current nickname and avatar.
                        if (graphicContentRecycler.adapter == null || graphicContentRecycler.adapter is GraphicLiveGridAdapter) {
                            //未设置或者设置的是九宫格adapter
                            updateLinearGraphicView(sortedList)
                        } else {
                            (graphicContentRecycler.adapter as GraphicLiveLinearAdapter).setContentModels(sortedList, routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname, defaultDrawable)
                        }
                    } else {
                        if (graphicContentRecycler.adapter == null || graphicContentRecycler.adapter is GraphicLiveLinearAdapter) {
                            //未设置或者设置的是线性adapter
                            updateGridImageView(sortedList)
                        } else {
                            // Reusing the grid adapter only swaps its URL list; the grid layout
                            // manager stays as it is.
                            var urls = getImageUrls(sortedList)
                            (graphicContentRecycler.adapter as GraphicLiveGridAdapter).setUrls(urls)
                        }
                    }
                }
            }
        }
    }

    /**
     * 倒序
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateReverseOrderView(list: List<LPGraphicLiveContentModel>?) {
        binding?.apply {
            sequenceIv.setImageDrawable(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_ic_reverse_order))
            sequenceTv.text = getString(R.string.bjy_base_graphic_live_reverse_order)
            updateViewHasDataOrNot(list.isNullOrEmpty()) {
                list?.sortedBy {
                    -simpleDateFormat.parse(it.createTime)!!.time
                }?.also { sortedList ->
                    if (isLinear) {
                        if (graphicContentRecycler.adapter == null || graphicContentRecycler.adapter is GraphicLiveGridAdapter) {
                            //未设置或者设置的是九宫格adapter
                            updateLinearGraphicView(sortedList)
                        } else {
                            (graphicContentRecycler.adapter as GraphicLiveLinearAdapter).setContentModels(sortedList, routerViewModel.liveRoom.liveEEVM.graphicConfig.hostNickname, defaultDrawable)
                        }
                    } else {
                        if (graphicContentRecycler.adapter == null || graphicContentRecycler.adapter is GraphicLiveLinearAdapter) {
                            //未设置或者设置的是线性adapter
                            updateGridImageView(sortedList)
                        } else {
                            var urls = getImageUrls(sortedList)
                            (graphicContentRecycler.adapter as GraphicLiveGridAdapter).setUrls(urls)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新view的adapter还是noDataView 根据item的数量进行判断
     */
    private fun updateViewHasDataOrNot(hasNoData: Boolean, action: () -> Unit = {}) {
        binding?.apply {
            if (hasNoData) {
                graphicContentRecycler.visibility = View.GONE
                graphicNoContentIv.visibility = View.VISIBLE
                graphicNoContentTv.visibility = View.VISIBLE
                smartRefreshLayout.F(false)
            } else {
                graphicContentRecycler.visibility = View.VISIBLE
                graphicNoContentIv.visibility = View.GONE
                graphicNoContentTv.visibility = View.GONE
                action()
                smartRefreshLayout.F(true)
            }
        }
    }

    /**
     * GridAdapter
     */
    inner class GraphicLiveGridAdapter(private val context: Context, private var list: List<String>) : RecyclerView.Adapter<GraphicLiveGridAdapter.GridViewHolder>() {

        override fun getItemCount(): Int = list.size

        @SuppressLint("NotifyDataSetChanged")
        fun setUrls(urls: List<String>) {
            // Replaces the whole list and redraws every cell, because no per-item change is
            // computed.
            this.list = urls
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val binding = BjyBaseItemGridGraphicContentBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, parent, false))
            return GridViewHolder(binding)
        }

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            holder.itemView.setOnClickListener {
                // The viewer gets the adapter's full list, so swiping moves through pictures from
                // all posts.
                val pictureWatcherFragment = PictureWatcherFragment(list, position, false)
                showDialogFragment(pictureWatcherFragment) //预览图片
            }
            Glide.with(context).load(list[position]).into(holder.binding.itemGraphicIv)
        }

        inner class GridViewHolder(val binding: BjyBaseItemGridGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * LinearAdapter
     */
    inner class GraphicLiveLinearAdapter(
            private val context: Context,
            private var hostNickname: String,
            private var hostAvatar: Drawable,
            private var list: List<LPGraphicLiveContentModel>
    ) : RecyclerView.Adapter<GraphicLiveLinearAdapter.GraphicViewHolder>() {

        /**
         * Used as both placeholder and error image for every thumbnail.
         */
        private val placeHolderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.common_crop_image_placeholder)

        @SuppressLint("NotifyDataSetChanged")
        fun setContentModels(models: List<LPGraphicLiveContentModel>, name: String, avatar: Drawable) {
            this.list = models
            this.hostNickname = name
            this.hostAvatar = avatar
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GraphicViewHolder {
            val binding = BjyBaseItemLinearGraphicContentBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_linear_graphic_content, parent, false))
            return GraphicViewHolder(binding)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: GraphicViewHolder, position: Int) {
            val contentModel = list[position]
            holder.binding.itemPublisherAvatar.setImageDrawable(hostAvatar)
            holder.binding.itemPublisherName.text = hostNickname
            holder.binding.itemPublishTime.text = contentModel.createTime
            holder.binding.itemPublishContent.text = contentModel.content
            // Holders are reused, so the thumbnails left by the previous post must be removed, or
            // they would pile up.
            holder.binding.flexboxLayout.removeAllViews()
            contentModel.imageUrls?.also {
                if (it.isNotEmpty()) {
                    // Covers each index of imageUrls. For 5 pictures e runs 0..4, and each
                    // thumbnail is inflated fresh from the grid item layout.
                    val range = IntRange(0, contentModel.imageUrls.size - 1)
                    range.forEach { e ->
                        val itemImage = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_grid_graphic_content, null) as ImageFilterView
                        val options = RequestOptions().placeholder(placeHolderDrawable).error(placeHolderDrawable)
                        Glide.with(context).load(contentModel.imageUrls[e]).apply(options).into(itemImage)
                        itemImage.setOnClickListener {
                            // The viewer is limited to this post's pictures and opens at index e.
                            val pictureWatcherFragment = PictureWatcherFragment(contentModel.imageUrls, e, false)
                            showDialogFragment(pictureWatcherFragment) //预览图片
                        }
                        // Width and height both come from one dimension, so thumbnails are square.
                        val layoutParams = FlexboxLayout.LayoutParams(context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt(), context.resources.getDimension(R.dimen.bjy_base_graphic_pic_side).toInt())
                        // The value passed is e / 3 + 1: indices 0 to 2 give 1, indices 3 to 5
                        // give 2, and so on.
                        layoutParams.h(e / 3 + 1) //每三张图片为一组
                        holder.binding.flexboxLayout.addView(itemImage, layoutParams)
                    }
                }
            }
        }


        inner class GraphicViewHolder(val binding: BjyBaseItemLinearGraphicContentBinding) : RecyclerView.ViewHolder(binding.root)

    }

    /**
     * Subscribes on the main thread to config changes, new posts and deleted posts. Each
     * subscription edits the shared model or the avatar and then redraws.
     */
    override fun observeActions() {
        super.observeActions()
        //更改主播头像 监听
        disposableOfConfigChange = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveConfigChange.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The new config is stored on roomInfo before the avatar reload, which reads
            // graphicConfig from liveEEVM.
            routerViewModel.liveRoom.roomInfo.graphicLiveConfig = it
            //更改主播头像
            updateAvatarDrawable()
        }, {
            it.printStackTrace()
        })

        //新数据添加 监听
        disposableOfNewMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveNewMessage.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // A post that arrives before any page has loaded creates a model at page 1, so the
            // paging callback in init will report that there is nothing more to load.
            if (lpDataModel == null) {
                lpDataModel = LPGraphicLiveDataModel()
                lpDataModel!!.page = 1
            }
            if (lpDataModel!!.list == null) {
                lpDataModel!!.list = arrayListOf()
            }
            // Inserted at the front, though the position does not matter because updateDataModel
            // sorts by createTime.
            lpDataModel!!.list.add(0, it)
            //更新adapter
            updateDataModel(lpDataModel!!)
        }, {
            it.printStackTrace()
        })
        //删除数据添加 监听
        disposableOfDeleteMessage = routerViewModel.liveRoom.liveEEVM.observableOfGraphicLiveDeleteMessage.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Removes the first post whose graphicId matches and then redraws. An empty list
            // returns with no redraw; a null list or an unmatched id still redraws.
            lpDataModel?.apply {
                list?.also { contentList ->
                    if (contentList.isEmpty()) {
                        return@subscribe
                    }
                    val liveMessage = contentList.find { contentListItem -> contentListItem.graphicId == it.graphicId }
                    if (liveMessage != null) {
                        list.remove(liveMessage)
                    }
                }
                updateDataModel(this)
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Disposes all four subscriptions and resets paging and the toggles, so a recreated view
     * starts in linear layout with newest first. The binding is dropped so that pending callbacks
     * skip their UI work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LPRxUtils.dispose(disposeOfRequestContentList)
        LPRxUtils.dispose(disposableOfConfigChange)
        LPRxUtils.dispose(disposableOfNewMessage)
        LPRxUtils.dispose(disposableOfDeleteMessage)
        isLinear = true
        isReverseOrder = true
        maxPage = 0
        binding = null
    }
}
