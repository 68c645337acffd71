/*
 * Shows a cast list in a RecyclerView, or an error message when there is nothing to show. Names
 * come either from fragment arguments, read in onStart, or from two InfoPageViewModel LiveData
 * streams observed once the activity is created. Ids set before the view model exists are kept in
 * fields and replayed in onActivityCreated; after that, the setters forward them at once. All
 * sources fill the same adapter, so whichever delivers last wins.
 */
package com.belridex.companion.ui.infopage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.CastData
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.nowontv.CastAdapter
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

class InfoPageCastFragment : BaseFragment() {

    private lateinit var viewModel: InfoPageViewModel

    private lateinit var tvErrorMessage: TextView
    private lateinit var castList: RecyclerView

    /**
     * Null until onStart reads the arguments, and stays null for instances built by the
     * no-argument newInstance.
     */
    private var cast: ArrayList<String>? = null
    /**
     * Created with the fragment rather than the view, so its items outlive view recreation;
     * onStart relies on its itemCount.
     */
    private val castAdapter = CastAdapter()

    /**
     * After any setter call, at most one of these two ids is non-null, because each setter clears
     * the other.
     */
    private var currentVodId: String? = null
    private var currentVodResourceId: String? = null

    companion object {

        @JvmStatic
        fun newInstance() = InfoPageCastFragment()

        @JvmStatic
        fun newInstance(cast: ArrayList<String>): InfoPageCastFragment {
            // Stored under ARGS_CAST so onStart can read the list back on every start.
            val args = Bundle().apply { putStringArrayList(ARGS_CAST, cast) }
            return InfoPageCastFragment().apply { arguments = args }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cast, container, false).also {
            tvErrorMessage = it.findViewById<AppCompatTextView>(R.id.tvErrorMessage)
            castList = it.findViewById<RecyclerView>(R.id.castList).apply {
                setHasFixedSize(true)
                adapter = castAdapter
            }
        }
    }

    /**
     * Runs on every start. Without arguments the list is left alone once the view model's cast
     * observers have filled it.
     */
    override fun onStart() {
        super.onStart()
        arguments?.apply {
            cast = getStringArrayList(ARGS_CAST)
        }
        // With arguments, this replaces any observer data on each start; with no arguments and an
        // empty adapter, setCast(null) shows the error message.
        if (arguments != null || castAdapter.itemCount == 0) setCast(cast)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = getViewModelProvider().get(this, InfoPageViewModel::class.java).apply {
            // Replays whichever id was set before the view model existed.
            this@InfoPageCastFragment.currentVodResourceId?.let { setCurrentVodResourceId(it) }
            currentVodId?.let { setCurrentContentVodId(it) }
        }

        // The observers use viewLifecycleOwner, so this must run after onCreateView.
        initObservations()
    }

    fun setCurrentVodResourceId(item: String?) {
        currentVodId = null
        currentVodResourceId = item
        if (::viewModel.isInitialized)
            viewModel.setCurrentVodResourceId(item)
    }

    fun setCurrentContentVodId(vodId: String?) {
        currentVodResourceId = null
        currentVodId = vodId
        if (::viewModel.isInitialized)
            viewModel.setCurrentContentVodId(vodId)
    }

    fun setCast(participants: List<String>?) {

        // A null or empty list leaves the adapter's old items in place but hides the list.
        val hasData = if (participants.isNullOrEmpty()) false else {
            castAdapter.swapData(participants)
            true
        }

        setViewStatus(hasData)
    }

    fun initObservations() {

        viewModel.currentVodCast.observe(viewLifecycleOwner, Observer {
            // Any other status, or a null resource, leaves the views unchanged.
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("currentVodCast: $it")
                    var hasData = false

                    // Data whose hasData() is false shows the error message without clearing the
                    // adapter.
                    it.data?.let {
                        hasData = it.hasData()
                        if (hasData) castAdapter.swapData(it.getActorsList())
                    }

                    setViewStatus(hasData)
                }
                Status.ERROR -> {
                    Timber.d("currentVodCast error: ${it.message}")
                    setViewStatus(false)
                }
                else -> {}
            }
        })

        // Handled the same way as currentVodCast; whichever stream emits later overwrites the
        // adapter.
        viewModel.currentVodCastItems.observe(viewLifecycleOwner, Observer {
            when (it?.status) {
                Status.SUCCESS -> {
                    Timber.d("currentVodCast: $it")
                    var hasData = false

                    it.data?.let {
                        hasData = it.hasData()
                        if (hasData) castAdapter.swapData(it.getActorsList())
                    }

                    setViewStatus(hasData)
                }
                Status.ERROR -> {
                    Timber.d("currentVodCast error: ${it.message}")
                    setViewStatus(false)
                }
                else -> {}
            }
        })
    }

    /**
     * Keeps exactly one of the list and the error message visible.
     */
    fun setViewStatus(hasData: Boolean) {

        if (hasData) {
            tvErrorMessage.gone()
            castList.visible()

        } else {
            castList.gone()
            tvErrorMessage.visible()
        }
    }
}
