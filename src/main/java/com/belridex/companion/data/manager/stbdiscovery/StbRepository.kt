/*
 * Keeps the set-top boxes saved for each gateway and finds new ones on the network. Reads of saved
 * boxes wrap the DAO's LiveData in a MediatorLiveData that turns each row, count or list into a
 * success or error Resource. Discovery bridges the StbDiscovery listener callbacks into
 * Observables, merges three scans, paces and de-duplicates the boxes found, writes each to the DAO
 * and ends at a timeout. A second path does the same for one typed IP address. Each discovery path
 * calls stbDiscovery.clearDisposables when it completes, and DAO writes are deferred Observables
 * passed through ObservableWrapper with ASyncTransformer.
 */
package com.belridex.companion.data.manager.stbdiscovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.belridex.companion.data.local.db.StbDao
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.manager.LiveObservableData
import com.belridex.companion.data.manager.common.ASyncTransformer
import com.belridex.companion.data.manager.common.ObservableWrapper
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.remote.request.stbdiscovery.StbDiscovery

import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

import timber.log.Timber

/**
 * As a singleton, all injected users share one instance and so one companionRepositories cache.
 */
@Singleton
class StbRepository @Inject constructor(
    val stbDiscovery: StbDiscovery,
    val stbDao: StbDao
) {

    /**
     * The gateway MAC is read from stbDiscovery once, when the source is added, so a later change
     * to it is not followed by this LiveData.
     */
    fun getStbInUse(): LiveData<Resource<Stb>> {
        val data = MediatorLiveData<Resource<Stb>>()

        data.addSource(stbDao.getStbInUse(stbDiscovery.gatewayMac)) {
            // A null row becomes an error Resource with null data, not a success holding null.
            if (it != null) {
                data.value = Resource.success(it)
            } else
                data.value = Resource.error("No data", it)
        }

        return data
    }

    fun getStbInUse(gatewayMac: String): LiveData<Resource<Stb>> {
        val data = MediatorLiveData<Resource<Stb>>()

        data.addSource(stbDao.getStbInUse(gatewayMac)) {
            if (it != null) {
                data.value = Resource.success(it)
            } else
                data.value = Resource.error("No stb", it)
        }

        return data
    }

    /**
     * Only null becomes an error, so a count of 0 is still reported as a success.
     */
    fun getNumberOfSavedStbs(gatewayMac: String): LiveData<Resource<Int>> {
        val data = MediatorLiveData<Resource<Int>>()

        data.addSource(stbDao.getNumberOfStbsForGw(gatewayMac)) {
            if (it != null) {
                data.value = Resource.success(it)
            } else
                data.value = Resource.error("No stbs", null)
        }

        return data
    }

    fun getSavedStbList(gatewayMac: String): LiveData<Resource<List<CompanionInfo>>> {
        val data = MediatorLiveData<Resource<List<CompanionInfo>>>()

        data.addSource(stbDao.getGwStbs(gatewayMac)) {
            // An empty list is treated like null and gives the error, never a success with an
            // empty list.
            if (!it.isNullOrEmpty()) {
                val list = it.map { stb -> CompanionInfo(stb) }
                data.value = Resource.success(list)
            } else
                data.value = Resource.error("No stbs", null)
        }

        return data
    }

    /**
     * The timeout is in milliseconds, and onDemand is passed on to the unicast scan as its
     * fullScan flag.
     */
    fun getStbList(timeout: Int, onDemand: Boolean): LiveData<Resource<CompanionInfo>> =
        LiveObservableData(getFlowable(timeout, onDemand))

    /**
     * mergeDelayError holds back an error from one scan until the others end, so boxes they find
     * still come through. distinct keys on hashCode, so a box reported by several scans passes
     * once, and any two boxes with equal hash codes keep only the first.
     */
    private fun getFlowable(timeout: Int, onDemand: Boolean): Observable<CompanionInfo> {
        Timber.d("getFlowable: $onDemand")
        return Observable
            .mergeDelayError(
                getSsdpScanObservable(timeout).subscribeOn(Schedulers.newThread()),
                getMulticastObservable(timeout).subscribeOn(Schedulers.newThread()),
                getUnicastObservable(onDemand).subscribeOn(Schedulers.newThread())
            )
            // pace the found stbs to one every 400 ms
            .concatMap { Observable.just(it).delay(400L, TimeUnit.MILLISECONDS) }
            .distinct { stb -> stb.hashCode() }
            .map {
                // This runs after delay, which uses the computation scheduler by default, so the
                // DAO insert is off the main thread.
                Timber.d("getFlowable :: insert Stb: ${it.boxIP}")
                stbDao.insert(it)
                CompanionInfo(it)
            }
            .takeUntil(Observable.timer(timeout.toLong(), TimeUnit.MILLISECONDS))
            .doOnComplete { stbDiscovery.clearDisposables() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Keyed by box IP. Kotlin's getOrPut on a ConcurrentMap may run the factory twice under a
     * race, but only one repository is stored per IP. Nothing in this class removes entries.
     */
    private val companionRepositories = ConcurrentHashMap<String, CompanionRepository>()

    /**
     * The box's info and activity with the box set on it, for the pairing list's polling. A failed
     * request gives the box with the HTTP code (-1 when there is none) as errorCode instead of an
     * error, so the polling goes on.
     */
    fun getInfoForStb(stb: Stb): Flowable<CompanionInfo> =
        companionRepositories.getOrPut(stb.boxIP) { CompanionRepository(stb.boxIP) }.getStbInfoAndActivity()
            .map { it.stb = stb; it.errorCode = null; it }
            .onErrorReturn { CompanionInfo(stb).apply { errorCode = (it as? HttpException)?.code() ?: -1 } }
            .toFlowable()

    fun getStb(ipAddress: String, timeout: Int, onDemand: Boolean): LiveData<Resource<CompanionInfo>> =
        LiveObservableData(getFlowableOneStb(ipAddress, timeout, onDemand))

    /**
     * Unlike the full scan, there is no pacing or distinct here, so every reported box is inserted
     * and emitted. The same millisecond timeout ends the stream.
     */
    private fun getFlowableOneStb(
        ipAddress: String,
        timeout: Int,
        onDemand: Boolean
    ): Observable<CompanionInfo> {
        Timber.d("getFlowableOneStb: $onDemand")
        return getStbRequestObservable(ipAddress, onDemand)
            .subscribeOn(Schedulers.newThread())
            .map {
                Timber.d("ManualIpInsertion :: getFlowableOneStb - Inserting ${it.boxIP} into database")
                stbDao.insert(it)
                CompanionInfo(it)
            }
            .takeUntil(Observable.timer(timeout.toLong(), TimeUnit.MILLISECONDS))
            .doOnComplete { stbDiscovery.clearDisposables() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Turns the SSDP scan's callbacks into a stream: each found box is onNext and the scan's
     * completion ends it. The listener has no error callback, so only an exception thrown while
     * starting the scan reaches onError.
     */
    private fun getSsdpScanObservable(timeout: Int): Observable<Stb> =
        Observable.create(ObservableOnSubscribe<Stb> { subscriber ->
            try {
                stbDiscovery.ssdpScan(
                    timeout,
                    object : StbDiscovery.StbDiscoveryListener {
                        override fun onNewStbFound(stb: Stb) {
                            Timber.d("getSsdpScanObservable :: ssdpScan :: onNewStbFound: ${stb.boxIP}")
                            subscriber.onNext(stb)
                        }

                        override fun onScanCompleted() {
                            Timber.d("getSsdpScanObservable :: ssdpScan :: oncomplete")
                            subscriber.onComplete()
                        }
                    })
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        })

    /**
     * Same bridge as the SSDP scan, but for the multicast scan. Completion does not clear
     * stbDiscovery's disposables here.
     */
    private fun getMulticastObservable(timeout: Int): Observable<Stb> =
        Observable.create(ObservableOnSubscribe<Stb> { subscriber ->
            try {
                stbDiscovery.multicastScan(
                    timeout,
                    object : StbDiscovery.StbDiscoveryListener {
                        override fun onNewStbFound(stb: Stb) {
                            Timber.d("getMulticast :: multicastScan :: onNewStbFound: ${stb.boxIP}")
                            subscriber.onNext(stb)
                        }

                        override fun onScanCompleted() {
                            Timber.d("getMulticast :: multicastScan :: oncomplete")
                            subscriber.onComplete()
                        }
                    })
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        })

    /**
     * fullScan is the caller's onDemand flag.
     */
    private fun getUnicastObservable(fullScan: Boolean): Observable<Stb> =
        Observable.create(object : ObservableOnSubscribe<Stb> {
            override fun subscribe(subscriber: ObservableEmitter<Stb>) {
                try {
                    stbDiscovery.unicastScan(
                        fullScan,
                        object : StbDiscovery.StbDiscoveryListener {
                            override fun onNewStbFound(stb: Stb) {
                                Timber.d("getUnicastObservable :: unicastScan :: onNewStbFound: ${stb.boxIP}")
                                subscriber.onNext(stb)
                            }

                            override fun onScanCompleted() {
                                Timber.d("getUnicastObservable :: unicastScan :: oncomplete")
                                // Clearing happens before onComplete, so it runs before the merged
                                // stream's own doOnComplete clears them again.
                                stbDiscovery.clearDisposables()
                                subscriber.onComplete()
                            }
                        })
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            }
        })

    /**
     * Scans only the given address and clears stbDiscovery's disposables both when a box is found,
     * before emitting it, and when the scan completes.
     */
    private fun getStbRequestObservable(ipAddress: String, fullScan: Boolean): Observable<Stb> =
        Observable.create(object : ObservableOnSubscribe<Stb> {

            override fun subscribe(subscriber: ObservableEmitter<Stb>) {
                try {
                    stbDiscovery.stbScan(
                        ipAddress,
                        object : StbDiscovery.StbDiscoveryListener {
                            override fun onNewStbFound(stb: Stb) {
                                Timber.d("ManualIpInsertion :: getStbRequestObservable :: stbScan :: onNewStbFound - ${stb.boxIP}")
                                stbDiscovery.clearDisposables()
                                subscriber.onNext(stb)
                            }

                            override fun onScanCompleted() {
                                Timber.d("ManualIpInsertion :: getStbRequestObservable :: stbScan :: onScanCompleted")
                                stbDiscovery.clearDisposables()
                                subscriber.onComplete()
                            }

                        }
                    )
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            }
        })

    /**
     * The emitted Boolean is always false, whatever the DAO does. A DAO exception reaches
     * subscribers as an error instead.
     */
    fun changeStbInUse(gatewayMac: String, boxIp: String): Observable<Boolean> {
        Timber.d("Dao change stb in use gatewayMac: $gatewayMac, boxIp:$boxIp ")
        return ObservableWrapper.wrap(createChangeStbInUseObservable(gatewayMac, boxIp), ASyncTransformer())
    }

    private fun createChangeStbInUseObservable(
        gatewayMac: String,
        boxIp: String
    ): Observable<Boolean> {
        // fromCallable defers the DAO call until subscription, so nothing changes unless the
        // returned Observable is subscribed.
        return Observable.fromCallable {
            stbDao.changeStbInUse(gatewayMac, boxIp)
            return@fromCallable false
        }
    }

    /**
     * Works like changeStbInUse but calls the DAO's clear operation. It also emits false whether
     * or not a row was cleared.
     */
    fun clearStbInUse(gatewayMac: String, boxIp: String): Observable<Boolean> {
        Timber.d("Dao clear stb in use gatewayMac: $gatewayMac, boxIp:$boxIp ")
        return ObservableWrapper.wrap(createClearStbInUseObservable(gatewayMac, boxIp), ASyncTransformer())
    }

    private fun createClearStbInUseObservable(
        gatewayMac: String,
        boxIp: String
    ): Observable<Boolean> {
        return Observable.fromCallable {
            stbDao.clearStbInUse(gatewayMac, boxIp)
            return@fromCallable false
        }
    }

    /**
     * Removes every saved box for the gateway through the same deferred, wrapped pattern. The
     * emitted false says nothing about how many rows went.
     */
    fun deleteStbsForGateway(gatewayMac: String): Observable<Boolean> {
        Timber.d("Dao delete stbs for gatewayMac: $gatewayMac")
        return ObservableWrapper.wrap(createDeleteStbsForGatewayObservable(gatewayMac), ASyncTransformer())
    }

    private fun createDeleteStbsForGatewayObservable(
        gatewayMac: String
    ): Observable<Boolean> {
        return Observable.fromCallable {
            stbDao.deleteStbsForGateway(gatewayMac)
            return@fromCallable false
        }
    }

    /**
     * Drops repeated items by hash code before switching threads. For example, items A, B, A give
     * A, B. It subscribes on the io scheduler and delivers on the main thread.
     */
    fun <T> applySchedulers(): ObservableTransformer<T, T> =
        ObservableTransformer { observable ->
            observable.distinct { flowable ->
                flowable?.hashCode()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

}
