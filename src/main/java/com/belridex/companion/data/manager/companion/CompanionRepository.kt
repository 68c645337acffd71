/*
 * Talks to one set-top box over HTTP at stbIpAddress. Each operation is a query string such as
 * "op=info" that CompanionManager.encodeRequest turns into a hash plus encoded data, and this is
 * posted through a Retrofit CompanionService with the X_SID value. An OkHttp interceptor shared by
 * both services decodes each signed successful response into plain text before the converters
 * parse it. Read operations return cold Singles, and polling methods wrap them in interval streams
 * exposed as LiveData; command methods subscribe themselves and report only through logs or an
 * optional boolean callback. The box timezone is fetched once and cached in timeZone for later
 * state reads.
 */
package com.belridex.companion.data.manager.companion

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.belridex.companion.data.manager.LiveObservableData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.companion.CompanionActivity
import com.belridex.companion.data.model.companion.CompanionApps
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.CompanionSettings
import com.belridex.companion.data.model.companion.CompanionState
import com.belridex.companion.data.model.companion.CompanionVoice
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.companion.CompanionService
import com.belridex.companion.util.MoshiCustomDateAdapter
import com.belridex.companion.util.StringUtils
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import javax.inject.Inject

import kotlin.text.Charsets

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import pt.belmeria.mediaroom.companion.CompanionManager

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import timber.log.Timber

/**
 * The base URL in init spells out this same port itself rather than reading this constant.
 */
const val DEFAULT_PORT = "53208"
const val DEFAULT_PAIRING = "PAIRING_CODE_PLACEHOLDER"
const val DEFAULT_COMPANIONID = "COMPANION_ID_PLACEHOLDER"
const val DEFAULT_COMPANIONKEY = "COMPANION_KEY_PLACEHOLDER"
/**
 * Every encodeRequest call in this class passes this same value as its sequence number.
 */
const val DEFAULT_SEQUENCE_NUMBER = 100

/**
 * The interceptor looks this header up by the same name written in lower case, not through this
 * constant.
 */
const val MEDIAROOM_HEADER = "X-Mediaroom-Companion-Signature"

/**
 * stbIpAddress goes into the base URL and is also the first argument of every encodeRequest, so
 * one instance serves exactly one box.
 */
class CompanionRepository @Inject constructor(val stbIpAddress: String) {

    /**
     * Converts bodies as plain strings or with SimpleXML, and carries every call except the
     * settings read.
     */
    var companionService: CompanionService
    /**
     * Has the same interface and HTTP client but uses Moshi for non-string bodies; only
     * getStbSettings uses it.
     */
    var companionServiceJson: CompanionService
    /**
     * Set by the first successful timezone fetch inside getStbState. While it is null, each state
     * read triggers another timezone request.
     */
    var timeZone: TimeZone? = null

    init {

        // All paths in CompanionService resolve against this root, plain HTTP on the box address.
        val serverBaseUrl = "http://${stbIpAddress}:53208"
        Timber.d("baseUrl: $serverBaseUrl")

        // Define the type of adapter used to represent dates
        val moshi = Moshi.Builder()
            .add(Date::class.java, MoshiCustomDateAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

        // Decrypt the STB's signed responses before they reach the converters
        val httpClient = OkHttpClient.Builder()
        // Runs for every call on both services because they share this client. A successful
        // response, other than 204, that carries both the signature header and a body gets that
        // body decoded and replaced by plain text. Any other response passes through untouched.
        val client = httpClient.addInterceptor { chain ->

            var response = chain.proceed(chain.request())
            // A 204 has no content to decode, so it is skipped along with every non-2xx status.
            if (response.isSuccessful && response.code != 204) {

                val key = "X-Mediaroom-Companion-Signature"
                    .toLowerCase() // header lookup uses the lower-case name
                // Without this header the body stays as received, so the converters would see the
                // encoded bytes.
                val signature = response.header(key)
                Timber.d("Interceptor ::  key: $signature")

                // bytes() reads and closes the original body, so from then on only the rebuilt
                // response can be read.
                val encodedBody = response.body
                var decryptedAnswer: String? = null

                if (signature != null && encodedBody != null) {
                    // The same IV and password constants used by encodeRequest are passed here
                    // together with the raw bytes and the signature.
                    val decodedBody = CompanionManager.decodeRequest(
                        ENCRYPTION_IV,
                        ENCRYPTION_PW,
                        encodedBody.bytes(),
                        signature
                    )

                    // Escape '&' characters in the decrypted answer
                    decryptedAnswer = String(decodedBody, Charsets.UTF_8)
                    // For example, a decoded "a&b" reaches the converters as "a%26b"; nothing in
                    // this class turns it back.
                    decryptedAnswer = decryptedAnswer.replace("&", "%26")

                    // The answer may carry access tokens, so only its size is logged
                    Timber.d("Interceptor :: Sanitized decryptedAnswer length: ${decryptedAnswer.length}")

                    // The new body keeps the encoded body's media type, and a UTF-8 plain-text
                    // Content-Type header is added next to it.
                    response = response.newBuilder()
                        .addHeader("Content-Type", "text/plain; charset=utf-8")
                        .body(
                            ResponseBody.create(
                                encodedBody.contentType(),
                                decryptedAnswer
                            )
                        )
                        .build()
                }
            }

            // Returned whether or not it was rebuilt. An IOException from proceed surfaces as an
            // error of the caller's Single.
            response
        }
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build()

        // Define and bind the url to retrofit as well as the customized client.
        val retrofit = Retrofit.Builder()
            .baseUrl(serverBaseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()

        // Scalars is registered first, so String return types such as the timezone text get the
        // raw body. Other types fall through to SimpleXML, which in non-strict mode ignores
        // elements it does not map.
        companionService = Retrofit.Builder()
            .baseUrl(serverBaseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))
            .build()
            .create(CompanionService::class.java)

        // Built from the Moshi Retrofit above; Scalars still takes precedence here for String
        // return types.
        companionServiceJson = retrofit.create(CompanionService::class.java)
    }

    /**
     * Every getter follows one pattern: encode the op string, then hand the hash, X_SID and the
     * encoded data to the service. The RxJava2 adapter from create() runs the call on whichever
     * thread subscribes.
     */
    fun getStbActivity(): Single<CompanionActivity> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=activity",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        // A null media type means the request body sets no Content-Type of its own.
        val operation = RequestBody.create(null, request.data)

        return companionService.getStbActivity(X_SID, hash, operation)
    }

    /**
     * Returns the base record that getStbInfoAndActivity and the polling stream later fill with
     * activity and state.
     */
    fun getStbInfo(): Single<CompanionInfo> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=info",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        return companionService.getStbInfo(X_SID, hash, operation)
    }

    /**
     * Asks for five fields of the TV source in one call, separated by '|' as the sep parameter
     * names, then stamps the result with a timezone.
     */
    fun getStbState(): Single<CompanionState> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=state&source=local://tv&path=seekPosition|speed|programStartTime|resumeUrl|duration&sep=|",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        return companionService.getStbState(X_SID, hash, operation)
            .flatMap { state ->
                if (timeZone == null) {
                    // First read: fetch the box timezone and cache it. Until this completes, other
                    // state reads still see null and start their own fetch.
                    return@flatMap getStbTimezone().flatMap { stbTimezone ->
                        timeZone = stbTimezone
                        state.timeZone = stbTimezone
                        Single.just(state)
                    }.onErrorReturn {
                        // A failed timezone fetch does not fail the state. This result gets the
                        // device zone, the cache stays null, and the next read tries again. Parse
                        // problems never reach here, because parseTimezone already falls back to
                        // the default.
                        Timber.d("timezonez error: " + it.message)
                        state.timeZone = TimeZone.getDefault()
                        state
                    }
                } else {
                    // The cached zone is reused, so only the first successful read pays for the
                    // extra round trip.
                    state.timeZone = timeZone
                    return@flatMap Single.just(state)
                }

            }
    }

    /**
     * Any onNext forces an immediate extra refresh of every stream built by
     * getStbActionInfoAndState; the emitted value itself is ignored.
     */
    val companionInfoAndSateSubject = PublishSubject.create<Long>()
    /**
     * Ticks at 0 and then every refreshPeriodSeconds on the computation scheduler, where the
     * synchronous calls then run. Each tick fetches info with activity, then state, and emits the
     * info with state attached. flatMap lets a slow round overlap the next, so results can arrive
     * out of order, and an error in any round is passed on with no retry.
     */
    private fun getCompanionInfoAndSateFlowable(refreshPeriodSeconds: Long) =
        Observable.interval(0L, refreshPeriodSeconds, TimeUnit.SECONDS)
            .mergeWith(companionInfoAndSateSubject) // also refresh whenever the subject emits
            .flatMap {
                // A failed activity fetch does not fail the round, but a failed info or state
                // fetch does.
                getStbInfoAndActivity().toObservable().flatMap {

                    return@flatMap getStbState().flatMap { stbState ->
                        it.state = stbState
                        return@flatMap Single.just(it)
                    }.toObservable()
                }
            }

    /**
     * Each call builds a new polling stream with its own interval; the subject is shared by all of
     * them.
     */
    fun getStbActionInfoAndState(refreshPeriodSeconds: Long): LiveData<Resource<CompanionInfo>> =
        LiveObservableData(getCompanionInfoAndSateFlowable(refreshPeriodSeconds))

    // Fetch the STB info and attach its current activity, if available
    fun getStbInfoAndActivity(): Single<CompanionInfo> {
        // An info failure fails the Single. An activity failure is swallowed, and the info is
        // returned without its activity set.
        return getStbInfo().flatMap { companionInfo ->

            getStbActivity().flatMap { activity ->
                companionInfo.activity = activity
                Single.just(companionInfo)
            }.onErrorReturn { companionInfo }
        }
    }

    // Get the STB timezone information
    fun getStbTimezone(): Single<TimeZone> {
        val timeZoneOperation = "op=state&source=local://system-info&path=TimeZone&sep|"
        Timber.d("timezonez getStbTimezone:: operationData: $timeZoneOperation")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, timeZoneOperation, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        // The Scalars converter hands over the raw text, which parseTimezone turns into a
        // TimeZone. Text that cannot be parsed yields the device default rather than an error.
        return companionService.getTimezone(X_SID, hash, operation)
            .flatMap {
                Timber.d("timezonez timeZoneInfo : $it")
                val timeZone = parseTimezone(it)
                return@flatMap Single.just(timeZone)
            }
    }

    /**
     * Expects "ZONE:z;DT:Dd,Ww,Mm,Yy,h:m:s,Bb;ST:<same fields>;NOW:n;ID:id". ZONE and the B biases
     * are minutes that get negated, so ZONE:-60 gives a raw offset of +1 hour. Every failure path
     * returns TimeZone.getDefault().
     */
    fun parseTimezone(info: String): TimeZone {

        val pattern = Pattern.compile("ZONE:(.+);DT:D(.+),W(.+),M(.+),Y(.+),(\\d+):(\\d+):(\\d+),B(\\-?\\d+);ST:D(.+),W(.+),M(.+),Y(.+),(\\d+):(\\d+):(\\d+),B(\\-?\\d+);NOW:(.+);ID:(.*)");
        val matcher = pattern.matcher(info)
        // find() accepts the pattern anywhere in the text; if nothing matches, the method goes
        // straight to the default.
        if (matcher.find()) {
            // A non-numeric group (NumberFormatException) or a value that SimpleTimeZone rejects
            // lands in the catch and falls back to the default.
            try {
                val zoneMinutes = matcher.group(1).toLong()
                val dtDay = matcher.group(2).toInt()
                val dtWeek = matcher.group(3).toInt()
                val dtMonth = matcher.group(4).toInt()
                val dtYear = matcher.group(5).toLong()
                val dtHour = matcher.group(6).toLong()
                val dtMinute = matcher.group(7).toLong()
                val dtSecond = matcher.group(8).toLong()
                val dtBias = matcher.group(9).toLong()
                val stDay = matcher.group(10).toInt()
                val stWeek = matcher.group(11)
                val stMonth = matcher.group(12).toInt()
                val stYear = matcher.group(13)
                val stHour = matcher.group(14)
                val stMinute = matcher.group(15)
                val stSecond = matcher.group(16)
                val stBias = matcher.group(17).toLong()
                val now = matcher.group(18)
                val id = matcher.group(19)

                val timeZone: TimeZone
                // Handle non standard way of retrieving DST if it's present
                if (dtWeek == 5 && dtYear == 0L) {
                    Timber.d("timezonez will make timeZone with dst info")
                    // Builds a zone with DST rules: day -1 plus a weekday means the last such
                    // weekday of the month. For example, DT D0,W5,M3,Y0,1:0:0,B-60 starts DST on
                    // the last Sunday of March at 01:00 wall time, and |B-60| gives 3 600 000 ms
                    // of saving. The end rule uses ST's day, month and time the same way.
                    timeZone = SimpleTimeZone(
                        -TimeUnit.MINUTES.toMillis(zoneMinutes).toInt(), id,
                        dtMonth - 1, -1, dtDay + 1, (TimeUnit.HOURS.toMillis(dtHour)
                                + TimeUnit.MINUTES.toMillis(dtMinute) + TimeUnit.SECONDS.toMillis(
                            dtSecond
                        )).toInt(),
                        SimpleTimeZone.WALL_TIME, stMonth - 1, -1, stDay + 1,
                        (TimeUnit
                            .HOURS.toMillis(stHour.toLong()) + TimeUnit.MINUTES.toMillis(stMinute.toLong()) + TimeUnit
                            .SECONDS.toMillis(stSecond.toLong())).toInt(), SimpleTimeZone.WALL_TIME,
                        Math.abs(TimeUnit.MINUTES.toMillis(dtBias).toInt())
                    )
                } else {
                    // Fixed offset from the bias that NOW says is active. For example, ZONE:0 with
                    // DT bias -60 and NOW:DT gives 60, while ZONE:330 with ST bias 0 and NOW:ST
                    // gives -330.
                    val offset = if ("DT" == now) {
                        -(zoneMinutes + dtBias)
                    } else {
                        -(zoneMinutes + stBias)
                    }

                    var timeZoneOffset = ""
                    // A zero offset leaves the suffix empty, giving plain "GMT".
                    if (offset != 0L) {
                        // Both parts truncate toward zero. For -330, hours is -5 and minutes is
                        // -330 - (-300) = -30, and the absolute values format as "05:30".
                        val hours = TimeUnit.MINUTES.toHours(offset)
                        val minutes =
                            TimeUnit.MINUTES.toMinutes(offset) - TimeUnit.HOURS.toMinutes(hours)
                        timeZoneOffset =
                            String.format(Locale.US, "%02d:%02d", Math.abs(hours), Math.abs(minutes))
                        // The sign is taken from offset, so -330 becomes "-05:30" and 60 becomes
                        // "+01:00".
                        timeZoneOffset = (if (offset < 0L) "-" else "+") + timeZoneOffset
                    }

                    Timber.d("timezonez offsetString: $timeZoneOffset")
                    // TimeZone.getTimeZone returns GMT for any id it cannot understand, so a
                    // malformed suffix quietly becomes UTC.
                    timeZone = TimeZone.getTimeZone(
                        "GMT$timeZoneOffset"
                    )
                }

                Timber.d("timezonez returning timeZone: $timeZone")

                return timeZone

            } catch (exp: Exception) {
                Timber.e(exp)
            }
        }
        Timber.d("timezonez Returning default timeZone")

        // Also the result when the matched text had bad numbers, after the catch logged them.
        return TimeZone.getDefault()
    }

    @JvmOverloads
    fun sendRemoteKey(key: String, onCompleteListener: (success: Boolean) -> Unit = {}) {
        val getOperationData = "op=remotekey&key=$key"
        Timber.d("sendRemoteKey:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        // Fire and forget: the Disposable is dropped, so the request cannot be cancelled. The
        // listener runs on the single-thread scheduler, so callers that touch views must switch to
        // the main thread themselves.
        companionService.sendRemoteKey(X_SID, hash, operation)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.single())
            .subscribe(
                {
                    onCompleteListener(true)
                    Timber.d("sendRemoteKey :: success")
                },
                { error ->
                    onCompleteListener(false)
                    Timber.d("sendRemoteKey :: error ${error.message}")
                })
    }

    /**
     * Declares the exception URLEncoder.encode can throw for a charset name, for Java callers.
     */
    @Throws(UnsupportedEncodingException::class)
    fun seekToLive(
        channelPosition: String,
        startTime: String,
        position: Int,
        onCompleteListener: (success: Boolean) -> Unit
    ) {
        // The inner tune URL is encoded as a single s value. For example, channel "5", startTime
        // "T" and position 30 give
        // "op=tune&s=tune%3Atype%3Dtimeshift%26channel%3D5%26utcStartTime%3DT%23t30&type=url".
        val getOperationData = "op=tune&s=" + URLEncoder.encode(
            "tune:type=timeshift&channel=" + channelPosition + "&utcStartTime=" + startTime + "#t" + position,
            "UTF-8"
        ) + "&type=url"
        Timber.d("seekToLive:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        // The listener is called on an IO thread, not the main thread.
        companionService.seekTo(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    onCompleteListener(true)
                    Timber.d("seekToLive :: success")
                },
                { error ->
                    onCompleteListener(false)
                    Timber.d(error, "seekToLive :: error")
                })
    }

    /**
     * Only the page URL is encoded, so its own &, : and / stay inside the url value while the
     * outer op and url parameters remain literal.
     */
    fun seekToGa(
        callLetter: String,
        startTime: String,
        position: Int,
        onCompleteListener: (success: Boolean) -> Unit
    ) {
        val getOperationData = "op=open&url=" + URLEncoder.encode(
            "page:http://timeshift.tv-provider.example/VideoPlayer.aspx?c=" + callLetter + "&s=" + startTime + "&b=" + position + "&sourceapp=companion",
            "UTF-8"
        )
        Timber.d("seekToGa:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.seekTo(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    onCompleteListener(true)
                    Timber.d("seekToGa :: success")
                },
                { error ->
                    onCompleteListener(false)
                    Timber.d(error, "seekToGa :: error")
                })
    }

    /**
     * resumeUrl is inserted without encoding, unlike the other seek methods, so it must already be
     * escaped for a query string.
     */
    fun seekToVod(
        resumeUrl: String,
        onCompleteListener: (success: Boolean) -> Unit
    ) {
        val getOperationData = "op=tune&s=$resumeUrl&type=url"
        Timber.d("seekToVod:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.seekTo(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    onCompleteListener(true)
                    Timber.d("seekToVod :: success")
                },
                { error ->
                    onCompleteListener(false)
                    Timber.d(error, "seekToVod :: error")
                })
    }

    /**
     * type=channel makes the box treat s as a channel position. There is no callback, and the
     * outcome is only logged.
     */
    fun tuneChannelByPosition(
        channelPosition: String
    ) {
        val getOperationData = "op=tune&s=$channelPosition&type=channel"
        Timber.d("tuneChannelByPosition:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.tuneChannel(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("tuneChannelByPosition :: success")
                },
                { error ->
                    Timber.d(error, "tuneChannelByPosition :: error")
                })
    }

    /**
     * Same tune operation with type=callletters; the channelPosition argument is sent as the
     * call-letters value.
     */
    fun tuneChannelByCallLetter(
        channelPosition: String,
        onCompleteListener: (success: Boolean) -> Unit
    ) {
        val getOperationData = "op=tune&s=$channelPosition&type=callletters"
        Timber.d("tuneChannelByCallLetter:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.tuneChannel(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    onCompleteListener(true)
                    Timber.d("tuneChannelByCallLetter :: success")
                },
                { error ->
                    onCompleteListener(false)
                    Timber.d(error, "tuneChannelByCallLetter :: error")
                })
    }

    /**
     * Strips the short-link prefix to leave the id, puts it into the %s of the configured page
     * template (or the built-in one), and encodes the whole page URL. A link without that prefix
     * passes through unchanged, and a null link is formatted as the text "null".
     */
    fun openYoutube(youtubelink: String?) {

        Timber.d("CompanionRepository YOUTUBE: " + youtubelink)

        val youtubeId = youtubelink?.replace("https://youtu.be/", "")

        // The escaped \$ keeps "$(ch)" as literal text instead of a Kotlin template.
        val getOperationData = "op=open&url=" + URLEncoder.encode(
            String.format(
                RemoteConfigs.youtube_share_endpoint
                    ?: "page:https://youtube.tv-provider.example/Video.aspx?id=%s&type=MESSAGE-WRITE&application=remote-android&version=3&ch=\$(ch)&parentcategory=RELATED&index=0",
                youtubeId
            ),
            "UTF-8"
        )

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openYoutube(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("openYoutube :: success")
                },
                { error ->
                    Timber.d(error, "openYoutube :: error")
                })
    }

    fun openSharePhotos(url: String) {

        // The whole url is encoded as one value, so its own query characters do not split the op
        // string.
        val getOperationData = "op=open&url=" + URLEncoder.encode(url, "UTF-8")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openPhotoShare(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("openSharePhotos :: success")
                },
                { error ->
                    Timber.d(error, "openSharePhotos :: error")
                })
    }

    fun setVolume(value: Int) {

        // The value is multiplied by four, so 25 is sent as level=100. No clamping happens here.
        val getOperationData = "op=event&event=urn:microsoft:mediaroom:event:config:audio:volume?level=" + value * 4

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.setVolume(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("setVolume :: success")
                },
                { error ->
                    Timber.d(error, "setVolume :: error")
                })
    }

    fun openInfo(stationId: String?, startDate: Date?) {

        // Times are formatted in UTC to minute precision, whatever the device zone is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // The separators are written already encoded as %26, so stationextid, time and utc stay
        // inside the single url value.
        val getOperationData = "op=open&url=target:info:stationextid=" + stationId + "%26time=" + dateFormat.format(startDate) + "%26utc=1"
        Timber.d("openInfo:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openInfo(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("openInfo :: success")
                },
                { error ->
                    Timber.d(error, "openInfo :: error")
                })
    }

    /**
     * The sanitized title, the call letters, the optional st segment, now as "true" or "false" and
     * the series id fill the five %s slots in that order, so a configured template must keep the
     * same slots. The prefix and the formatted query are encoded together as one url value.
     */
    fun openPITInfo(title: String?, callLetterList: String?, now: Boolean, seriesId: String?, startDate: Date?) {

        val titleSanitized = StringUtils.sanitizeTitleToSTB(title)

        var startDateString = ""
        val seriesIdString = seriesId ?: ""

        // The st segment is added only when a date is given, in UTC to the second with a literal
        // Z.
        if (startDate != null) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")

            startDateString = "&st=" + dateFormat.format(startDate)
        }

        val getOperationData = "op=open&url=" + URLEncoder.encode(
            (RemoteConfigs.pit_url ?: "page:http://pit.tv-provider.example/Default.aspx?") + String.format(
                RemoteConfigs.pit_seriesId
                    ?: "p=episode&t=%s&c=%s%s&bd=&ed=&isnow=%s&seriesid=%s&origin=MeoSearch&launchorig=companion.\$(ch)&__MPF=fh_1",
                titleSanitized, callLetterList, startDateString, now, seriesIdString
            ),
            "UTF-8"
        )
        Timber.d("openInfo:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openInfo(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("openInfo :: success")
                },
                { error ->
                    Timber.d(error, "openInfo :: error")
                })
    }

    fun playVodOrTrailerResource(resourceId: String) {

        // Unlike the encoded page opens, this URL is sent as is, so resourceId and the template's
        // own & characters reach the box unescaped.
        val getOperationData = "op=open&url=" + String.format(
            RemoteConfigs.page_vod_store
                ?: "page:http://vodstore.tv-provider.example/video.aspx?data=%s&launchorig=companion.\$(ch)&__MPF=fh_1&issvod=false",
            resourceId
        )
        Timber.d("playVodOrTrailerResource:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openVod(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("playVodOrTrailerResource :: success")
                },
                { error ->
                    Timber.d(error, "playVodOrTrailerResource :: error")
                })
    }

    fun openVodInfo(resourceId: String) {

        // Built the same way as playVodOrTrailerResource, also unencoded, and sent through the
        // same openVod call.
        val getOperationData = "op=open&url=" + String.format(
            RemoteConfigs.page_vod_info
                ?: "page:http://vodstore.tv-provider.example/vod.aspx?resourceid=%s&Account=00000000-0000-0000-0000-000000000000&launchorig=companion.\$(ch)&__MPF=fh_1",
            resourceId
        )
        Timber.d("openVodInfo:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.openVod(X_SID, hash, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("openVodInfo :: success")
                },
                { error ->
                    Timber.d(error, "openVodInfo :: error")
                })
    }

    /**
     * Returns a cold Single for the installed app list, parsed by the XML service.
     */
    fun getStbApps(): Single<CompanionApps> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=apps",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        return companionService.getStbApps(X_SID, hash, operation)
    }

    /**
     * The only read that goes through companionServiceJson, so its model is parsed by Moshi.
     */
    fun getStbSettings(): Single<CompanionSettings> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=state&source=local://user-data&path=GenericExtensibleValue1",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        return companionServiceJson.getStbSettings(X_SID, hash, operation)
    }

    /**
     * Skips the box when both stored expiry timestamps (epoch millis, 0 when absent) are non-zero
     * and far enough ahead. This method only reads those preferences.
     */
    fun getStbVoiceAccessTokenSingle(sharedPrefs: SharedPreferences): Single<CompanionVoice> {
        val request = CompanionManager.encodeRequest(
            stbIpAddress,
            ENCRYPTION_IV,
            ENCRYPTION_PW,
            "op=state&source=app://accesstokens&path=OAuthToken|OAuthTokenExpireDate|AsrToken|AsrTokenExpireDate&sep=|",
            DEFAULT_SEQUENCE_NUMBER
        )
        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        val tokenExpirationDate = sharedPrefs.getLong("voice_settings_tokendate", 0L)
        val oauthExpirationDate = sharedPrefs.getLong("voice_settings_oauthdate", 0L)

        Timber.d("Voice :: Current token expiration date: ${Date(tokenExpirationDate)}")
        Timber.d("Voice :: Current OAuth expiration date: ${Date(oauthExpirationDate)}")

        // Each config value is multiplied by 60 000. For example, a value of 5 requires at least
        // 300 000 ms (5 minutes) before expiry for the stored token to count as valid.
        if (tokenExpirationDate != 0L && (Date(tokenExpirationDate).time - Date().time) >= RemoteConfigs.voice_token_expire_seconds * 60 * 1000 &&
            oauthExpirationDate != 0L && (Date(oauthExpirationDate).time - Date().time) >= RemoteConfigs.voice_oauth_expire_seconds * 60 * 1000) {
            Timber.d("Voice :: Token is still valid")
            // An empty CompanionVoice is emitted instead of calling the box.
            return Single.just(CompanionVoice())
        } else {
            Timber.d("Voice :: Token has expired, getting a new one...")
            return companionService.getStbVoiceAccessToken(X_SID, hash, operation)
        }
    }

    val accessTokenSubject = PublishSubject.create<Long>()
    /**
     * Prefs are re-read on every tick, so updated expiry dates take effect at the next tick or
     * subject emission. flatMap lets overlapping rounds run together.
     */
    private fun getAccessTokenFlowable(sharedPrefs: SharedPreferences, refreshPeriodSeconds: Long, initialDelay: Long) =
        Observable.interval(initialDelay, refreshPeriodSeconds, TimeUnit.SECONDS)
            .mergeWith(accessTokenSubject) // also refresh whenever the subject emits
            .flatMap {
                getStbVoiceAccessTokenSingle(sharedPrefs).toObservable()
            }

    /**
     * Each call builds a new stream; accessTokenSubject is shared by all of them.
     */
    fun getStbVoiceAccessToken(sharedPrefs: SharedPreferences, refreshPeriodSeconds: Long, initialDelay: Long): LiveData<Resource<CompanionVoice>> =
        LiveObservableData(getAccessTokenFlowable(sharedPrefs, refreshPeriodSeconds, initialDelay))

    fun requestStbVoiceAccessToken() {
        // String.format with %s turns a null config value into the text "null". The URL is not
        // encoded.
        val url = String.format("%s%s", RemoteConfigs.voice_token_address, RemoteConfigs.voice_token_endpoint)
        val getOperationData = "op=open&url=page:$url"
        Timber.d("requestStbVoiceAccessToken :: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.requestStbVoiceAccessToken(X_SID, hash, operation)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.single())
            .subscribe(
                {
                    Timber.d("requestStbVoiceAccessToken :: success")
                },
                { error ->
                    Timber.d("requestStbVoiceAccessToken :: error ${error.message}")
                })
    }

    /**
     * operationData is passed through unchanged, so the caller supplies the complete op string; it
     * goes out through the sendRemoteKey endpoint.
     */
    fun voiceCommand(operationData: String) {
        Timber.d("voiceCommand:: operationData: $operationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, operationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.sendRemoteKey(X_SID, hash, operation)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.single())
            .subscribe(
                {
                    Timber.d("voiceCommand :: success")
                },
                { error ->
                    Timber.d(error, "voiceCommand :: error")
                })
    }

    fun openApp(url: String) {

        // The url is encoded as one value and sent through the sendRemoteKey endpoint. The outcome
        // is only logged.
        val getOperationData = "op=open&url=" + URLEncoder.encode(url, "UTF-8")
        Timber.d("sendRemoteKey:: operationData: $getOperationData")

        val request =
            CompanionManager.encodeRequest(stbIpAddress, ENCRYPTION_IV, ENCRYPTION_PW, getOperationData, DEFAULT_SEQUENCE_NUMBER)

        val hash = request.hash
        val operation = RequestBody.create(null, request.data)

        companionService.sendRemoteKey(X_SID, hash, operation)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.single())
            .subscribe(
                {
                    Timber.d("openInfo :: success")
                },
                { error ->
                    Timber.d(error, "openInfo :: error")
                })
    }

    companion object {
        /**
         * Used both when encoding every request and when the interceptor decodes responses, so
         * both directions depend on the same pair.
         */
        private const val ENCRYPTION_IV = "<companion-encryption-iv>"
        private const val ENCRYPTION_PW = "<companion-encryption-password>"

        // The session id header carries the same value as the encryption password
        private const val X_SID = ENCRYPTION_PW
    }
}
