/*
 * Shows related items in a two-column grid. Three inputs can select them: the program's EPG id,
 * the VOD id and the VOD resource id. Each may be set before or after the view model exists:
 * setters store the value and forward it once it does, and onActivityCreated replays the stored
 * non-null values. Three LiveData streams of InfoPageViewModel then all go through showRelated
 * into one adapter. A tap is routed by item type to fragmentNavigation.
 */
package com.belridex.companion.ui.infopage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.OttItem
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.nowontv.RelatedContentAdapter
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * Related page of the info page: items related to the program (by EPG id) or to the VOD (by VOD id
 * or by resource id). The ids may be set before the view model exists; they are applied then.
 */
class InfoPageRelatedFragment : BaseFragment() {

    companion object {
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance() = InfoPageRelatedFragment()
    }

    private lateinit var viewModel: InfoPageViewModel

    private lateinit var relatedList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var relatedAdapter: RelatedContentAdapter

    /**
     * Kept private behind setCurrentVodResourceId, with the same store-then-forward rule as the
     * two properties below.
     */
    private var currentVodResourceId: String? = null

    /**
     * Forwards null as well once the view model exists. A null stored earlier is skipped by the
     * replay in onActivityCreated.
     */
    var currentContentVodId: String? = null
        set(value) {
            field = value
            if (::viewModel.isInitialized) viewModel.setCurrentContentVodId(value)
        }

    var currentContentEpgId: String? = null
        set(value) {
            field = value
            if (::viewModel.isInitialized) viewModel.setCurrentContentEpgId(value)
        }

    fun setCurrentVodResourceId(item: String?) {
        currentVodResourceId = item
        if (::viewModel.isInitialized) viewModel.setCurrentVodResourceId(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_info_page_related, container, false)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)
        relatedList = root.findViewById(R.id.recyclerView)

        // A Vod opens its info page as a known VOD; a title opens by title, type and call letter.
        relatedAdapter = RelatedContentAdapter(deviceWidth) { obj, contentType, callLetter ->
            when (obj) {
                is Vod -> fragmentNavigation.openInfoFragment(obj, contentType)
                is String -> fragmentNavigation.openInfoFragment(obj, contentType, callLetter)
            }
        }
        // The spacing decoration uses the same span count as the grid, so the column gaps line up.
        relatedList.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        relatedList.adapter = relatedAdapter
        relatedList.addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelSize(R.dimen.grid_layout_margin), true))
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Replays the ids set before the view model existed.
        viewModel = viewModelProvider.get(this, InfoPageViewModel::class.java)
        // Only non-null ids are replayed, so a null set before the view model existed never
        // reaches it.
        currentContentEpgId?.let { viewModel.setCurrentContentEpgId(it) }
        currentContentVodId?.let { viewModel.setCurrentContentVodId(it) }
        currentVodResourceId?.let { viewModel.setCurrentVodResourceId(it) }

        // Program results carry relatedItemList; both VOD streams carry vodList.
        viewModel.currentProgramRelatedItems.observe(viewLifecycleOwner, Observer { resource ->
            showRelated(resource, resource?.data?.relatedItemList)
        })
        viewModel.currentVodRelatedItems.observe(viewLifecycleOwner, Observer { resource ->
            showRelated(resource, resource?.data?.vodList)
        })
        viewModel.currentVodRelated.observe(viewLifecycleOwner, Observer { resource ->
            showRelated(resource, resource?.data?.vodList)
        })
    }

    /**
     * All sources fill the same adapter, so whichever emits last decides what is shown.
     */
    private fun showRelated(resource: Resource<*>?, items: List<OttItem>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // An empty success keeps the previous items in the adapter but hides the list and
                // shows the empty text.
                if (!items.isNullOrEmpty()) relatedAdapter.swapData(items)
                setViewStatus(false, !items.isNullOrEmpty())
            }
            Status.ERROR -> {
                Timber.d("related items error: ${resource.message}")
                // An error from any one stream hides the list, even when another stream filled it.
                setViewStatus(false, false)
            }
            // A reload with items already in the adapter keeps the list visible under the progress
            // bar.
            Status.LOADING -> setViewStatus(true, relatedAdapter.itemCount > 0)
            else -> {}
        }
    }

    /**
     * Loading without data changes only the progress bar; the list and empty text stay as they
     * were.
     */
    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        if (hasData) {
            tvEmpty.gone()
            relatedList.visible()
        } else if (!loading) {
            relatedList.gone()
            tvEmpty.visible()
        }
    }
}
