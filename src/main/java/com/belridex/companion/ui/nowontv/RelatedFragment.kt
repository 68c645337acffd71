/*
 * Shows a two-column grid of content related to whatever the activity-scoped RemoteViewModel
 * currently holds: items related to the current program, or VODs related to the current VOD.
 * onCreateView builds the views and adapter, then onActivityCreated gets the shared view model and
 * starts observing. Both LiveData streams feed the same adapter, so whichever emits last decides
 * what is shown. Each result switches between the grid and an error message through setViewStatus,
 * and taps are routed to fragmentNavigation by the clicked item's type.
 */
package com.belridex.companion.ui.nowontv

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
import com.belridex.companion.data.model.ott.RelatedData
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.ott.VodsData
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

class RelatedFragment : BaseFragment() {

    private lateinit var viewModel: RemoteViewModel

    private lateinit var relatedList: RecyclerView
    private lateinit var tvErrorMessage: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var relatedAdapter: RelatedContentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_related, container, false)
        tvErrorMessage = root.findViewById(R.id.tvErrorMessage)
        relatedList = root.findViewById(R.id.progamsList)
        progressBar = root.findViewById(R.id.progressBar)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.grid_layout_margin)
        // Click callback: a Vod opens the info screen with the object and position, a String also
        // passes origin, and any other type is ignored.
        relatedAdapter = RelatedContentAdapter(deviceWidth) { obj, position, origin ->
            when (obj) {
                is Vod -> {
                    fragmentNavigation.openInfoFragment(obj, position)
                }
                is String -> {
                    fragmentNavigation.openInfoFragment(obj, position,  origin)
                }
            }
        }
        // The span count 2 given to GridSpacingItemDecoration matches the GridLayoutManager's
        // column count.
        relatedList.let { rc ->
            rc.layoutManager = GridLayoutManager(rc.context, 2)
            rc.setHasFixedSize(true)
            rc.adapter = relatedAdapter
            rc.addItemDecoration(GridSpacingItemDecoration(2, spacingInPixels, true))
        }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the activity, so its state is shared with other fragments of
        // the same activity. activity!! throws if the fragment is not attached.
        viewModel = viewModelProvider.get(activity!!, RemoteViewModel::class.java)
        // Observing needs viewLifecycleOwner, which exists only after onCreateView has returned a
        // view. onActivityCreated runs after that.
        initObservations()
    }

    fun initObservations() {
        viewModel.currentProgramRelatedItems.observe(viewLifecycleOwner, object : Observer<Resource<RelatedData>> {
            override fun onChanged(resource: Resource<RelatedData>?) {
                // A null resource or any status other than SUCCESS or ERROR, such as loading,
                // leaves the views as they are.
                when (resource?.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentProgramRelatedItems: $resource")
                        var hasData = false
                        // hasData stays false when data is null or hasData() is false. In that
                        // case an empty success shows the error message just as an ERROR does.
                        resource.data?.let {
                            if (it.hasData()) {
                                hasData = true
                                relatedAdapter.swapData(it.relatedItemList!!)
                            }
                        }
                        setViewStatus(hasData)
                    }
                    Status.ERROR -> {
                        Timber.d(" currentProgramRelatedItems not found")
                        setViewStatus(false)
                    }
                    else -> {}
                }
            }
        })
        viewModel.currentVodRelated.observe(viewLifecycleOwner, object : Observer<Resource<VodsData>> {
            override fun onChanged(resource: Resource<VodsData>?) {
                when (resource?.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentVodRelated: $resource")
                        var hasData = false
                        resource.data?.let {
                            if (it.hasData()) {
                                hasData = true
                                // swapData replaces the adapter's items, so a VOD result replaces
                                // program results shown earlier, and the reverse.
                                relatedAdapter.swapData(it.vodList!!)
                            }
                        }
                        setViewStatus(hasData)
                    }
                    Status.ERROR -> {
                        Timber.d(" currentVodRelated not found")
                        setViewStatus(false)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Both branches hide the progress bar, and nothing in this class shows it again.
     */
    fun setViewStatus(hasData: Boolean) {
        if (hasData) {
            tvErrorMessage.gone()
            relatedList.visible()
            progressBar.gone()
        } else {
            relatedList.gone()
            tvErrorMessage.visible()
            progressBar.gone()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RelatedFragment {
            return RelatedFragment()
        }
    }
}
