/*
 * Captures microphone audio and hands it to a caller-supplied callback as ByteString chunks. start
 * builds an AudioRecord and a buffer twice the platform minimum size. If the recorder initialized,
 * start begins recording and schedules a read every 10 ms on a single background thread, passing
 * each non-empty chunk to the subscriber on that thread. stop shuts the executor down and waits
 * for it before stopping and releasing the recorder, so no read runs against a released recorder.
 */
package com.belridex.companion.ui.voice

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.google.protobuf.ByteString
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AudioEmitter {
    private var mAudioExecutor: ScheduledExecutorService? = null
    private var mAudioRecorder: AudioRecord? = null
    /**
     * Reused by every read, with a size of twice getMinBufferSize: if the minimum were 1280 bytes,
     * this holds 2560 bytes, which is 1280 16-bit mono samples or 80 ms at 16 kHz.
     */
    internal lateinit var mBuffer: ByteArray

    @Suppress("DEPRECATION")
    fun start(
        encoding: Int = AudioFormat.ENCODING_PCM_16BIT, channel: Int = AudioFormat.CHANNEL_IN_MONO,
        sampleRate: Int = 16000,
        subscriber: (ByteString) -> Unit
    ) {
        mAudioExecutor = Executors.newSingleThreadScheduledExecutor()
        mAudioRecorder = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate, channel, encoding,
            2 * AudioRecord.getMinBufferSize(sampleRate, channel, encoding)
        )
        mBuffer = ByteArray(2 *
                AudioRecord.getMinBufferSize(sampleRate, channel, encoding))
        Timber.d(
            "Voice :: AudioEmitter :: AudioRecord set with buffer size of: ${mBuffer.size} bytes"
        )

        // If construction failed and the state is not STATE_INITIALIZED, nothing records and no
        // task is scheduled. Both objects stay set so that stop still releases them.
        mAudioRecorder?.let { audioRecorder ->
            mAudioExecutor?.let { audioExecutor ->
                if (audioRecorder.state == AudioRecord.STATE_INITIALIZED) {
                    audioRecorder.startRecording()
                    Timber.d("Voice :: AudioEmitter :: Started recording")

                    // Fixed-rate runs never overlap. A blocking read that takes longer than 10 ms
                    // delays the next run, so the read time, not the period, sets the chunk rate.
                    mAudioExecutor?.scheduleAtFixedRate({
                        val read = audioRecorder.read(mBuffer, 0, mBuffer.size)
                        Timber.d("${Calendar.getInstance().time}--" +
                                Calendar.getInstance().timeInMillis.toString())
                        // Zero or a negative error code yields no chunk.
                        if (read > 0) {
                            Timber.d( "${Calendar.getInstance().time}--" +
                                    Calendar.getInstance().timeInMillis.toString())
                            // The bytes are copied, so the subscriber keeps valid data while the
                            // next read overwrites mBuffer.
                            val data = ByteString
                                .copyFrom(mBuffer, 0, read)
                            subscriber(data)
                        }
                    }, 0, 10, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

    fun stop() {
        mAudioExecutor?.shutdownNow()
        // Waiting without a practical timeout ensures the read task has ended before the recorder
        // is stopped and released below.
        mAudioExecutor?.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
        mAudioExecutor = null

        // Only a recorder that is currently recording is stopped. Any recorder is released.
        if (mAudioRecorder != null && mAudioRecorder?.state == AudioRecord.STATE_INITIALIZED) {
            if (mAudioRecorder?.recordingState ==
                AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    mAudioRecorder?.stop()
                    mAudioRecorder?.release()
                    mAudioRecorder = null
                    Timber.d("Voice :: AudioEmitter :: Stopped recording")
                    return
                } catch (e: IllegalStateException) {
                    Timber.d("Voice :: AudioEmitter :: IllegalStateException while " +
                            "stopping AudioRecorder")
                    e.printStackTrace()
                    mAudioRecorder?.release()
                    mAudioRecorder = null
                    return
                }
            }
        }
        // Reached when the recorder never initialized or was not recording. It is still released
        // to free its native resources.
        mAudioRecorder?.release()
        mAudioRecorder = null
        Timber.d(
            "Voice :: AudioEmitter :: AudioRecorder not stopped because it was never started"
        )
    }
}
