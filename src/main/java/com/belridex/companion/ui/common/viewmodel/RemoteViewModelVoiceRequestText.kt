/*
 * Builds the JSON text of a voice request from the spoken text it and the model's current playback
 * state, then logs it and returns it. RemoteViewModelVoiceSend passes it to the voice repository
 * as a function, so the values are read only when invoke runs.
 */
package com.belridex.companion.ui.common.viewmodel

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.DateHelper

import java.util.Date

import timber.log.Timber

internal class RemoteViewModelVoiceRequestText(private val model: RemoteViewModel, private val it: String?) : Function0<String> {

    override fun invoke(): String {
        val content = model.currrentContentSeriesId.value
        // If content exists but its startDate is null, the start is 0 and the elapsed time is the
        // whole current clock. For example, with now at 5000, start is 0 and elapsed is 5000, so
        // the sum is still 5000.
        val currentProgramTime = content?.startDate?.time ?: 0L
        val currentProgramElapsedTime = content?.let { System.currentTimeMillis() - currentProgramTime } ?: 0L
        // Sent as CurrentTime: program start plus the time elapsed since it, which is the present
        // time. Without content, both default to 0, the epoch.
        val currentTimeOfCompanion = Date(currentProgramTime + currentProgramElapsedTime)

        // Escape backslashes and quotes so the spoken text can't break the JSON request
        val query = it?.replace("\\", "\\\\")?.replace("\"", "\\\"")

        // All values are inserted by plain string templates, and only the query is escaped. A null
        // value therefore appears as the text null, quoted in string fields and bare for
        // IsPlaying. The raw string is not trimmed, so its newlines and indentation are sent as
        // written.
        val request = """
                {
                    "q":"${query}",
                    "SessionID":"${model.sessionId}",
                    "VA":"${RemoteConfigs.bot_school_va}",
                    "ApplicationOnTVContext":"${model.stbCurrentOpenApp}",
                    "BoxGuid":"${model.boxGuid.value}",
                    "IsPlaying": ${model.isPlaying.value},
                    "HasInteractivePad": ${model.hasInteractivePad},
                    "TVContext":{
                        "Application": "${model.stbCurrentOpenApp}",
                        "IsPlaying": ${model.isPlaying.value},
                        "StartTime":"${content?.startDateUTC}",
                        "SeekPosition":"${model.currentSeekPosition}",
                        "ChannelPosition":"${model.currentChannelRef}",
                        "CallLetter":"${content?.getChannelCallLetter(CompanionApp.tuneHdSwitchState, false)}",
                        "ResumeUrl":"${model.vodResumeUrl}",
                        "CurrentTime":"${DateHelper.getDateUTC(currentTimeOfCompanion)}",
                        "ContentType":"${model.currentContentType}",
                        "Volume": "${model.currentVolume}",
                        "IsMuted": "${model.currentMuteState}"
                        }
                }
                """

        // The full request, including session and box identifiers, goes to the debug log.
        Timber.d("ToSTB :: $request")

        return request
    }

}
