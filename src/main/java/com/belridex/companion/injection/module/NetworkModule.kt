/*
 * Builds the app's HTTP stack as Dagger singletons. One disk cache backs a base OkHttpClient, and
 * one Moshi instance becomes the shared JSON converter. Each API provider derives its own client
 * from the base client through newBuilder, which keeps the shared cache and connection pool, and
 * may add one request-rewriting interceptor. It then builds a Retrofit for a base URL read from
 * RemoteConfigs, with a literal fallback for every API except voice. Calls on every API go through
 * the shared RxJava adapter, so they subscribe on the IO scheduler.
 */
package com.belridex.companion.injection.module

import android.content.Context

import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi
import com.belridex.companion.data.remote.request.ott.OttApi
import com.belridex.companion.data.remote.request.rms.RmsApi
import com.belridex.companion.data.remote.request.searchengine.SearchEngineApi
import com.belridex.companion.data.remote.request.tips.TipsApi
import com.belridex.companion.data.remote.request.voice.VoiceApi
import com.belridex.companion.data.remote.request.webott.WebOttApi
import com.belridex.companion.util.MoshiCustomDateAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import io.reactivex.schedulers.Schedulers

import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import timber.log.Timber

@Module
class NetworkModule {

    /**
     * Responses are stored under Context.cacheDir, capped at OK_HTTP_CACHE_MAX_SIZE bytes; every
     * client derived from the base client through newBuilder uses this same Cache instance.
     */
    @Provides
    @Singleton
    fun provideHttpCache(context: Context): Cache =
        Cache(context.cacheDir, OK_HTTP_CACHE_MAX_SIZE)

    @Provides
    @Singleton
    fun provideOkHttpClient(cache: Cache): OkHttpClient = OkHttpClient.Builder()
        .cache(cache)
        .build()

    /**
     * The Date adapter is added before the Kotlin reflection factory because Moshi consults
     * adapters in the order added, so Date fields go through MoshiCustomDateAdapter rather than
     * reflection.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(Date::class.java, MoshiCustomDateAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    @Provides
    @Singleton
    fun provideRetrofitConverterFactory(moshi: Moshi): Converter.Factory =
        MoshiConverterFactory.create(moshi)

    /**
     * Calls returned as Rx types subscribe on Schedulers.io() by default, so callers do not need
     * subscribeOn for the network work itself.
     */
    @Provides
    @Singleton
    fun provideRxJavaCallAdapterFactory(): RxJava2CallAdapterFactory =
        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())


    @Provides
    @Singleton
    fun provideOttApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): OttApi {
        // Replaces the first "{ottVersion}" path segment with the configured OTT version
        val replacedPathSegmentInterceptor = Interceptor { chain ->
            val originalRequest = chain.request()
            val urlBuilder = originalRequest.url.newBuilder()

            val pathSegments = originalRequest.url.pathSegments
            val pathPlaceHolder = "{ottVersion}"
            // Read on every request rather than once per client, so a changed ott_version applies
            // to the next call; "v9" is sent when the config value is null.
            val pathVersionVersion = RemoteConfigs.ott_version ?: "v9"

            // Stays -1 while no placeholder segment has been seen.
            var pathSegmentIndexFound = -1

            // The match ignores case; the -1 guard keeps the first matching index, because
            // return@forEachIndexed only ends the current lambda call and iteration continues.
            pathSegments.forEachIndexed { index: Int, path: String ->
                if (pathSegmentIndexFound == -1 && pathPlaceHolder.equals(path, true)) {
                    pathSegmentIndexFound = index
                    return@forEachIndexed
                }
            }

            if (pathSegmentIndexFound > -1) {
                // Example: /api/{ottVersion}/channels has segments [api, {ottVersion}, channels],
                // so index 1 is replaced, giving /api/v9/channels when the config is null; with no
                // match the URL goes out unchanged.
                urlBuilder.setPathSegment(pathSegmentIndexFound, pathVersionVersion)
            }

            val newRequest = originalRequest
                .newBuilder()
                .url(urlBuilder.build())
                .build()

            chain.proceed(newRequest)
        }

        // The interceptor is added to a derived client, so other APIs built from the base client
        // never get this rewrite.
        val client = okHttpClient
            .newBuilder()
            .addInterceptor(replacedPathSegmentInterceptor)
            .build()


        // Unlike the version segment, the base URL is read once, when this singleton is created.
        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(RemoteConfigs.ott_url ?: "http://ott.companion.example")
            .client(client)
            .build()
            .create(OttApi::class.java)
    }

    @Provides
    @Singleton
    fun provideWebOttApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): WebOttApi {
        // A request max-age of 24 hours lets the shared cache answer with a stored response up to
        // a day old instead of going to the network; the URL is rebuilt unchanged.
        val webOttApiInterceptor = Interceptor { chain ->

            Timber.d("WebOttAPI")

            val originalRequest = chain.request()
            val urlBuilder = originalRequest.url.newBuilder()

            val request = originalRequest
                .newBuilder()
                .cacheControl(
                    CacheControl.Builder()
                        .maxAge(24, TimeUnit.HOURS)
                        .build()
                )
                .url(urlBuilder.build())
                .build()
            return@Interceptor chain.proceed(request)
        }

        val client = okHttpClient
            .newBuilder()
            .addInterceptor(webOttApiInterceptor)
            .build()


        val configUrl = URL(RemoteConfigs.channels_list_url ?: "http://webott.companion.example/Companion/ChannelList.json")
        val baseUrl = "${configUrl.protocol}://${configUrl.host}/"

        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(WebOttApi::class.java)
    }

    @Provides
    @Singleton
    fun provideVoiceApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): VoiceApi {
        // A derived copy of the base client with no interceptor added.
        val client = okHttpClient
            .newBuilder()
            .build()

        val configUrl = URL(RemoteConfigs.voice_api_address)

        val baseUrl =
            if (configUrl.port == -1)
                "${configUrl.protocol}://${configUrl.host}/"
            else
                "${configUrl.protocol}://${configUrl.host}:${configUrl.port}/"

        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(VoiceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSearchEngineApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): SearchEngineApi {
        // Non-strict parsing skips XML elements and attributes the model classes do not map;
        // AnnotationStrategy makes Simple XML honour @Convert converters declared on those
        // classes.
        val searchEngineXmlConverterFactory = SimpleXmlConverterFactory.createNonStrict(
            Persister(AnnotationStrategy())
        )

        // Retrofit offers each type to converter factories in the order added, so the XML
        // converter is tried first and the scalars converter handles plain types such as String.
        return Retrofit.Builder()
            .addConverterFactory(searchEngineXmlConverterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(RemoteConfigs.searchengine_url ?: "http://proxysearch.companion.example")
            .client(okHttpClient)
            .build()
            .create(SearchEngineApi::class.java)
    }

    @Provides
    @Singleton
    fun provideRmsApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): RmsApi {

        // Uses the same XML-then-scalars converter setup as the search engine API and the base
        // client without any interceptor.
        val rmsApiXmlConverterFactory = SimpleXmlConverterFactory.createNonStrict(
            Persister(AnnotationStrategy())
        )

        return Retrofit.Builder()
            .addConverterFactory(rmsApiXmlConverterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(RemoteConfigs.rms_url ?: "http://rms.companion.example")
            .client(okHttpClient)
            .build()
            .create(RmsApi::class.java)
    }

    @Provides
    @Singleton
    fun provideTipsApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): TipsApi {
        // header() replaces any User-Agent already present, so every tips request carries
        // AND_COMP; the URL is rebuilt unchanged, and the final request is logged before it
        // proceeds.
        val tipsInterceptor = Interceptor { chain ->
            Timber.d("TipsApi")

            val originalRequest = chain.request()
            val urlBuilder = originalRequest.url.newBuilder()

            val request = originalRequest
                .newBuilder()
                .header("User-Agent", "AND_COMP")
                .url(urlBuilder.build())
                .build()

            Timber.d("TipsAPIService :: Request :: $request")

            chain.proceed(request)
        }

        val client = okHttpClient
            .newBuilder()
            .addInterceptor(tipsInterceptor)
            .build()

        val configUrl = URL(RemoteConfigs.voice_tips_address ?: "http://voicewebapi.companion.example/")

        // Uses the same port rule as the voice API: the port is kept only when the configured
        // address names one.
        val baseUrl =
            if (configUrl.port == -1)
                "${configUrl.protocol}://${configUrl.host}/"
            else
                "${configUrl.protocol}://${configUrl.host}:${configUrl.port}/"

        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(TipsApi::class.java)
    }

    @Provides
    @Singleton
    fun provideHelpApiService(
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient,
        rxAdapter: RxJava2CallAdapterFactory
    ): HelpApi {
        // Requests the same 24-hour cache max-age as the WebOtt client and also logs the URL and
        // the final request at debug level.
        val helpInterceptor = Interceptor { chain ->
            Timber.d("HelpApi")

            val originalRequest = chain.request()
            val urlBuilder = originalRequest.url.newBuilder()

            Timber.d("HelpAPIService :: urlBuilder.build = ${urlBuilder.build()}")

            val request = originalRequest
                .newBuilder()
                .cacheControl(
                    CacheControl.Builder()
                        .maxAge(24, TimeUnit.HOURS)
                        .build()
                )
                .url(urlBuilder.build())
                .build()

            Timber.d("HelpAPIService :: Request :: $request")

            chain.proceed(request)
        }

        val client = okHttpClient
            .newBuilder()
            .addInterceptor(helpInterceptor)
            .build()

        // Tips and help have separate config keys but share one fallback address, so both default
        // to the same host.
        val configUrl = URL(RemoteConfigs.voice_help_address ?: "http://voicewebapi.companion.example/")

        val baseUrl =
            if (configUrl.port == -1)
                "${configUrl.protocol}://${configUrl.host}/"
            else
                "${configUrl.protocol}://${configUrl.host}:${configUrl.port}/"

        return Retrofit.Builder()
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(rxAdapter)
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(HelpApi::class.java)
    }


}
