/*
 * Receives streaming speech recognition responses and turns them into UI updates and voice
 * commands sent through the fragment's view model. The two Ref holders are shared with the caller.
 * userIsTalking records whether the start of speech has already been announced. listOfUsedStrings
 * holds transcripts already sent, so repeated interim results are not resent. Results are handled
 * on the main dispatcher, where a final, non-empty transcript ends the turn; an empty response or
 * the end of the stream stops listening, and errors either refresh authentication or show an
 * error.
 */
package com.belridex.companion.ui.remote

import android.util.Base64

import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.VibrateUtil
import com.google.api.gax.rpc.ApiStreamObserver
import com.google.cloud.speech.v1.SpeechRecognitionAlternative
import com.google.cloud.speech.v1.StreamingRecognitionResult
import com.google.cloud.speech.v1.StreamingRecognizeResponse

import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import timber.log.Timber

/** Speech streaming recognition observer  */
class SpeechStreamObserver(
    private val fragment: RemoteVoiceFragment,
    private val userIsTalking: Ref.BooleanRef,
    private val listOfUsedStrings: Ref.ObjectRef<MutableList<String>>
) :
    ApiStreamObserver<StreamingRecognizeResponse> {
    /**
     * The personSpeaking command goes out once per turn, on the first response after userIsTalking
     * is false; it is set false again by a final result or by a response with no results.
     */
    override fun onNext(value: StreamingRecognizeResponse) {
        Timber.d("Voice :: onNext")
        if (userIsTalking.element.not()) {
            Timber.d("Voice :: onuUserIsTalking.not()")
            userIsTalking.element = true

            CoroutineScope(Dispatchers.Main).launch {
                fragment.onSpeechStarted()
            }
            // voiceCancelled only suppresses the outgoing command; userIsTalking and the
            // speech-started UI still update.
            if (!fragment.voiceCancelled){
                fragment.viewModel.voiceCommand(
                    RemoteConfigs.voice_app_personspeaking_cmd ?: "op=event&event=sendvc?msg={'action':'personSpeaking'}"
                )
                Timber.d("Voice :: voice_app_personspeaking_cmd")
            }
        }
        if (value.resultsCount > 0) {
            Timber.d("Voice :: starting async(UI)")
            // Runs on the main dispatcher, so textSpoken is written there; only the first result
            // and its first alternative are read.
            GlobalScope.async(Dispatchers.Main) {
                Timber.d("Voice :: in async(UI)")
                val result: StreamingRecognitionResult = value.getResults(0)
                val alternatives: SpeechRecognitionAlternative = result.getAlternatives(0)

                fragment.textSpoken = alternatives.transcript

                if (!fragment.voiceCancelled) {
                    // Interim results often repeat the same transcript, so a string already in the
                    // list is skipped; for example, a second identical "turn on" response sends
                    // nothing.
                    if (!listOfUsedStrings.element.contains(fragment.textSpoken)){
                        listOfUsedStrings.element.add(fragment.textSpoken)
                        Timber.d("Voice :: Unique Chunks :: ${fragment.textSpoken}")
                        // The transcript is wrapped in double quotes, encoded as UTF-8, then
                        // Base64 without line breaks, and placed into the %s of the command
                        // format; the fallback literal is used when the remote config value is
                        // null.
                        fragment.viewModel.voiceCommand(
                            String.format(
                                RemoteConfigs.voice_app_presenttextfmt_cmd ?: "op=event&event=sendvc?msg={'action':'presentText','value': '\"%s\"'}",
                                Base64.encodeToString(("\"" + fragment.textSpoken + "\"").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                            )
                        )

                        Timber.d("Voice :: voice_app_presenttextfmt_cmd")
                    }
                }

                // isFinal comes from the same first result that supplied the transcript.
                val isFinal: Boolean = value.resultsList.get(0).isFinal
                // A turn ends only when the result is final and the text is non-empty; an empty
                // final result leaves userIsTalking true.
                if (isFinal && fragment.textSpoken.isNotEmpty()) {
                    Timber.d("Voice :: SpeechClient :: isFinal = $isFinal")
                    VibrateUtil.vibrate(fragment.activity, 10) //small vibrate
                    userIsTalking.element = false

                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.btnVoiceListenRipple.setRippleCount(2)
                    }

                    if (!fragment.voiceCancelled) {
                        if (!listOfUsedStrings.element.contains(fragment.textSpoken)) {
                            fragment.viewModel.voiceCommand(
                                String.format(
                                    RemoteConfigs.voice_app_presenttextfmt_cmd
                                        ?: "op=event&event=sendvc?msg={'action':'presentText','value': '\"%s\"'}",
                                    Base64.encodeToString(("\"" + fragment.textSpoken + "\"").toByteArray(Charsets.UTF_8),Base64.NO_WRAP)
                                )
                            )

                            Timber.d("Voice :: voice_app_presenttextfmt_cmd 2")
                        }
                        fragment.viewModel.voiceCommand(
                            RemoteConfigs.voice_app_sendinganalysis_cmd
                                ?: "op=event&event=sendvc?msg={'action':'sendingSentenceForAnalysis'}"
                        )
                        Timber.d("Voice :: voice_app_sendinganalysis_cmd")

                        // The final transcript reaches the view model after the analysis command
                        // has been sent.
                        fragment.viewModel.setSpeechText(fragment.textSpoken)
                        Timber.d("Voice :: setting text!")

                    } else {
                        // A cancelled turn clears the flag at its final result, so commands are
                        // sent again for the next turn.
                        fragment.voiceCancelled = false
                    }
                }

            }
        } else {
            // A response with no results is treated as the end of input: the ripple is reset, the
            // event is logged, the turn flag is cleared and listening stops.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.btnVoiceListenRipple.setRippleCount(2)
            }
            fragment.firebaseLogEvent("Voice_Asr_Chunk_Zero")
            userIsTalking.element = false
            fragment.disableVoiceListenButton()
            fragment.stopListening()
        }
    }

    override fun onError(t: Throwable) {
        Timber.d("Voice :: SpeechClient :: An error occurred: ${t.message}")
        fragment.firebaseLogEvent("Voice_Asr_Error")
        t.printStackTrace()
        // A null message falls through to the generic error branch.
        if (t.message != null && t.message!!.contains("UNAUTHENTICATED")) {
            // Exceptions thrown inside this coroutine are logged by the handler instead of
            // propagating.
            CoroutineScope(Dispatchers.Default).launch(CoroutineExceptionHandler { _, throwable -> Timber.d(throwable) }){
                // On success the speech client is rebuilt and listening is re-enabled; on failure
                // the permission prompt is shown and the button stays disabled.
                fragment.speechHelperClass.getAuthToken { task ->
                    if (task.isSuccessful) {
                        Timber.d("Recreating SpeechClient")
                        fragment.speechHelperClass.recreateSpeechClient()
                        fragment.enableVoiceListenButton()
                        fragment.showListenIcon()
                        fragment.hideArrows()
                    } else {
                        fragment.showErrorLabelUI()
                        fragment.showEnablePermissionsLabel()
                        fragment.disableVoiceListenButton()
                        fragment.showPermissionBtnIcon()
                    }
                }
            }


        } else {
            Timber.d(t.message)
            fragment.hideArrows()
            fragment.scheduleBlueErrorMsg()
        }
    }

    /**
     * Normal stream end stops listening like an empty response, but it leaves userIsTalking
     * unchanged.
     */
    override fun onCompleted() {
        fragment.firebaseLogEvent("Voice_Asr_Success")
        fragment.disableVoiceListenButton()
        fragment.stopListening()
        Timber.d("Voice :: SpeechClient :: Stream closed")
    }
}
