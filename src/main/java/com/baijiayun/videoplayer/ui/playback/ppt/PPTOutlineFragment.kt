/*
 * Hosts the outline list: it builds a PPTOutlineAdapter, places it in a RecyclerView and links it
 * to a VideoPlayTripleViewModel shared with the activity. Screen data from
 * tripartiteScreenLiveData fills the adapter, and playingTimeLiveData moves the checked row. A
 * tapped row's time goes back through viewModel.seek. The flag stored by newInstance decides
 * whether rows show page images.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.playback.util.DisplayUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptOutlineBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.ui.utils.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayTripleViewModel

class PPTOutlineFragment : Fragment() {

    companion object {
        const val IS_OUTLINE = "is_outline"

        /**
         * Stores the flag in the arguments, and onViewCreated reads it back.
         */
        fun newInstance(isOutline: Boolean): PPTOutlineFragment {
            val args = Bundle().apply {
                putBoolean(IS_OUTLINE, isOutline)
            }
            val fragment = PPTOutlineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: BjyPbFragmentPptOutlineBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var adapter: PPTOutlineAdapter? = null

    // Shared with the hosting activity.
    private val viewModel: VideoPlayTripleViewModel by lazy {
        // Created on first read, which happens in onViewCreated, so the fragment must be attached
        // to an activity by then.
        ViewModelProvider(activity!!, BaseViewModelFactory { VideoPlayTripleViewModel() })
            .get(VideoPlayTripleViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = layoutInflater.inflate(R.layout.bjy_pb_fragment_ppt_outline, container, false)
        _binding = BjyPbFragmentPptOutlineBinding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as false, which gives rows with images.
        val isOutline = arguments?.getBoolean(IS_OUTLINE, false) ?: false
        // Page images are shown only when the fragment is not in outline mode.
        adapter = PPTOutlineAdapter(!isOutline)
        adapter?.setListener {
            viewModel.seek(it)
        }

        binding.recyclerView.layoutManager = LinearLayoutWrapManager(view.context)
        // Rows are spaced 12dp apart, converted to pixels.
        binding.recyclerView.addItemDecoration(
            ListSpacingDecoration(DisplayUtils.dip2px(view.context, 12f))
        )

        binding.recyclerView.adapter = adapter

        // Null values are ignored, so the list already shown stays in place.
        viewModel.tripartiteScreenLiveData.observe(this) {
            if (it != null) {
                adapter?.setData(it)
            }
        }

        viewModel.playingTimeLiveData.observe(this) {
            if (it != null) {
                adapter?.setChecked(it)
            }
        }
    }
}
