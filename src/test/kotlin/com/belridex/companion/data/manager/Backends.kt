package com.belridex.companion.data.manager

import androidx.lifecycle.LiveData
import com.belridex.companion.StandIns
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.injection.module.NetworkModule
import org.robolectric.RuntimeEnvironment

/**
 * The app's own NetworkModule join to the backends' stand-in (StandIns.backend on 127.0.0.1:18080,
 * where stubs/remote_config.properties points every backend URL).
 */
class Backends {
    private val module = NetworkModule()
    private val converter = module.provideRetrofitConverterFactory(module.provideMoshi())
    private val client = module.provideOkHttpClient(module.provideHttpCache(RuntimeEnvironment.getApplication()))
    private val rx = module.provideRxJavaCallAdapterFactory()

    val ottApi = module.provideOttApiService(converter, client, rx)
    val webOttApi = module.provideWebOttApiService(converter, client, rx)
    val searchEngineApi = module.provideSearchEngineApiService(converter, client, rx)
    val rmsApi = module.provideRmsApiService(converter, client, rx)
    val tipsApi = module.provideTipsApiService(converter, client, rx)
    val helpApi = module.provideHelpApiService(converter, client, rx)
    val voiceApi = module.provideVoiceApiService(converter, client, rx)

    init {
        // started once for the whole run
        StandIns.backend
    }
}

/** The first value past loading, or the last one seen after ten seconds. */
fun <T> LiveData<T>.await(): T? {
    var result: T? = null
    observeForever { result = it }
    val end = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < end && (result == null || (result as? Resource<*>)?.status == Status.LOADING)) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return result
}
