package com.belridex.companion.ui.infopage

import androidx.lifecycle.Observer

import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.ott.ProgramsData
import com.belridex.companion.data.model.ott.VodSearchResults

import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Shows the program loaded from the content id. Only the first program of the result is used, and
 * it is bookmarked under its series id, or its program id without a series.
 */
internal fun currentProgramObserver(fragment: InfoPageFragment) = Observer<Resource<ProgramsData>> { resource ->
    when (resource?.status) {
        Status.SUCCESS -> {
            Timber.d("currentProgramInfo: $resource")
            val program = resource.data?.programsList?.firstOrNull() ?: return@Observer
            fragment.currentProgram = program
            fragment.infoPageViewModel.setCurrentContentBookmarkId(program.epgSeriesId ?: program.programId)
            fragment.updateProgramView(program)
            // Pages made before the program arrived get its ids now.
            fragment.relatedFragment?.currentContentEpgId = program.id
            if (program.epgSeriesId != null) fragment.moreEpisodesFragment?.currentContentSeriesId = program
            fragment.castFragment?.setCast(program.participants?.split(",")?.filter { it.isNotEmpty() })
            // The options menu shows the program's channel.
            fragment.activity?.invalidateOptionsMenu()
        }
        Status.ERROR -> Timber.d("currentProgramInfo error: ${resource.message}")
        else -> {}
    }
}

/**
 * Shows the first VOD of the lookup result.
 */
internal fun currentVodObserver(fragment: InfoPageFragment) = Observer<Resource<VodSearchResults>> { resource ->
    when (resource?.status) {
        Status.SUCCESS -> {
            Timber.d("currentVodInfoOtt: $resource")
            val data = resource.data
            if (data != null && data.hasData()) {
                val vod = data.vodList[0]
                fragment.currentVod = vod
                fragment.updateVodView(vod)
            }
        }
        Status.ERROR -> Timber.d("currentVodInfoOtt error: ${resource.message}")
        else -> {}
    }
}

/**
 * The play button is toggled before the box answers; a key the box did not take toggles it back.
 */
internal fun playPauseCallback(fragment: InfoPageFragment): (Boolean) -> Unit = { success ->
    if (!success) {
        CoroutineScope(Dispatchers.Main).launch {
            fragment.btnPlayPause.isSelected = !fragment.btnPlayPause.isSelected
        }
    }
}

/**
 * After the first seek to the program start: playing shows the now indicator and the skip
 * buttons; a failed seek clears the started state, so the next press tries again.
 */
internal fun seekCallback(fragment: InfoPageFragment): (Boolean) -> Unit = { success ->
    CoroutineScope(Dispatchers.Main).launch {
        if (success) {
            fragment.handlePlayBackStatusChange(true)
        } else {
            fragment.isCurrentContentPlayBackStarted = false
            fragment.btnPlayPause.isSelected = false
        }
    }
}

/**
 * Repeats a fast-forward or rewind key while a skip button is held.
 */
internal fun longClickTask(remoteKey: RemoteKey, fragment: InfoPageFragment) = object : TimerTask() {
    override fun run() {
        fragment.remoteViewModel.sendRemoteKey(remoteKey)
    }
}
