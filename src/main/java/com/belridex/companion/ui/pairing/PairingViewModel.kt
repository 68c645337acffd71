/*
 * Drives set-top-box discovery, pairing and activity queries for the pairing screen by chaining
 * LiveData inputs through switchMap. Setting the gateway MAC rebuilds the saved list, count,
 * station ids and STB in use. A successful STB-in-use result replaces the companion repository,
 * which restarts the activity query. The scan timeout starts discovery and the manual-IP lookup
 * and reads onDemand when it does so. Polling sources added per STB feed stbsInfoActivity until
 * clearSources detaches them, and Rx subscriptions go to addDisposable.
 */
package com.belridex.companion.ui.pairing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.manager.Event
import com.belridex.companion.data.manager.LiveFlowableData
import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.stbdiscovery.StbRepository
import com.belridex.companion.data.manager.webott.WebOttRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionActivity
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.webott.StationIdData
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.viewmodel.BaseViewModel

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class PairingViewModel @Inject constructor(private val stbRepository: StbRepository, private val ottRepository: OttRepository, private val webOttRepository: WebOttRepository) : BaseViewModel() {

    /**
     * Holds each polling LiveData added to stbsInfoActivity so clearSources can detach them all
     * later.
     */
    private val stbActivityInfoSources = arrayListOf<LiveData<Resource<CompanionInfo>>>()

    /**
     * Scan timeout in milliseconds; every assignment starts a new scan through stbListData and
     * manualInsertedStb.
     */
    private val scanTimeout = MutableLiveData<Int>()
    /**
     * Nothing observes this directly; it is only read when a scan starts, so changing it alone
     * starts nothing.
     */
    private val onDemand = MutableLiveData<Boolean>()
    /**
     * Acts only as a trigger: its value is ignored, and each assignment reruns both activity
     * queries.
     */
    private val retryGetActivity = MutableLiveData<Boolean>()

    /***
     * STBs found via Discovery
     */
    var stbListData: LiveData<Resource<CompanionInfo>>

    /***
     * Information about STBs found, their apps, runnning apps, etc
     */
    var stbsInfoActivity = MediatorLiveData<Resource<CompanionInfo>>()

    /**
     * Starts as null, so the first setCurrentGateway call always goes through.
     */
    private val currentGatewayMac = MutableLiveData<String>()

    // Companion Repository to start querying for the selected STB's activity
    private val companionRepository = MutableLiveData<CompanionRepository>()

    //liveData for stb ip insertion,
    val manualCompanionRepository = MutableLiveData<CompanionRepository>()

    //liveData for a manually inserted Stb IP.
    var customIpAddress = MutableLiveData<String>()

    /**
     * These three rebuild from the repositories each time the gateway MAC changes.
     */
    var savedStbList: LiveData<Resource<List<CompanionInfo>>>
    var numberOfSavedStbs: LiveData<Resource<Int>>
    var stationIdList: LiveData<Resource<StationIdData>>

    // STB found for a manually inserted ip address
    var manualInsertedStb: LiveData<Resource<CompanionInfo>>
    /**
     * STB in use for the current gateway; its success also swaps the companion repository.
     */
    var currentStb: LiveData<Resource<Stb>>

    /**
     * Rebuilt when companionRepository changes or a retry is requested, wrapping getStbActivity in
     * SingleLiveData.
     */
    var currentStbActivity: LiveData<Resource<CompanionActivity>>
    /**
     * Same as currentStbActivity but for the manually entered IP, with each result wrapped in an
     * Event.
     */
    var manualStbActivity: LiveData<Event<Resource<CompanionActivity>>>


    init {
        // For example, a 10 second config value gives a timeout of 10000.
        scanTimeout.value = RemoteConfigs.stb_discovery_first_search_timeout_secs * 1000
        onDemand.value = false

        // Gives the inner switchMaps a value up front, so the activity queries run as soon as a
        // repository is set rather than only after a retry.
        retryGetActivity.value = true

        stbListData = Transformations.switchMap(scanTimeout) { timeout ->

            Timber.d("scan with timeout: $timeout")

            // The first scan reads false here, and later scans read true after setSearchOnDemand.
            stbRepository.getStbList(timeout, onDemand.value ?: false)
        }

        savedStbList = Transformations.switchMap(currentGatewayMac) { gatewayMac ->
            stbRepository.getSavedStbList(gatewayMac)
        }

        numberOfSavedStbs = Transformations.switchMap(currentGatewayMac) { gatewayMac ->

            stbRepository.getNumberOfSavedStbs(gatewayMac)
        }

        // The MAC itself is unused; a MAC change only re-fetches sIDList.
        stationIdList = Transformations.switchMap(currentGatewayMac) { gatewayMac ->
            webOttRepository.sIDList
        }

        // Nested so the custom IP is looked up again when it changes and also when a new scan
        // timeout is set.
        manualInsertedStb = Transformations.switchMap(customIpAddress) { ipAddress ->
            Transformations.switchMap(scanTimeout) { timeout ->

                Timber.d("scan with timeout: $timeout")

                // This map only logs the status and passes the resource on unchanged.
                Transformations.map(
                stbRepository.getStb(ipAddress, timeout, onDemand.value ?: false)) { resource ->
                    when (resource?.status) {
                        Status.SUCCESS -> {
                            Timber.d("ManualIpInsertion :: PairingViewModel :: Status: " + resource?.status)
                        }
                        else -> {
                            Timber.d("ManualIpInsertion :: PairingViewModel :: Status: " + resource?.status)
                        }
                    }
                    return@map resource
                }
            }
        }


        // Besides passing the result on, a SUCCESS with a non-null boxIP creates a new
        // CompanionRepository each time, even for the same IP, and so restarts currentStbActivity.
        currentStb = Transformations.switchMap(currentGatewayMac) { gatewayMac ->
            Transformations.map(
                    stbRepository.getStbInUse(gatewayMac)) { resource ->

                // Set up a new Companion repository to query the Companion API for this STB
                if (resource.status == Status.SUCCESS) {
                    (resource.data as Stb?)?.boxIP?.let {
                        companionRepository.value = CompanionRepository(
                                it)
                    }
                }
                return@map resource
            }
        }

        /***
         * Returns previous scanned STB activity, after setting initial configuration.
         */
        currentStbActivity = Transformations.switchMap(companionRepository) { companionRepository ->
            Transformations.switchMap(retryGetActivity) { retry ->
                SingleLiveData(companionRepository.getStbActivity())
            }
        }
        /***
         * Returns manual inserted scanned STB activity, after setting initial configuration.
         */
        manualStbActivity = Transformations.switchMap(manualCompanionRepository) { companionRepository ->
            Transformations.switchMap(retryGetActivity) { ipAddress ->
                Transformations.map(SingleLiveData(companionRepository.getStbActivity())) { Event(it) }
            }
        }
    }

    /**
     * onSuccess runs only if the change completes; errors are only logged.
     */
    fun changeStbInUse(gatewayMac: String, boxIp: String, onSuccess: (() -> Unit)?) {

        val disposable = stbRepository.changeStbInUse(gatewayMac, boxIp)
                .subscribe(
                        { onSuccess?.invoke() },
                        { Timber.d("error: $it.") }
                )
        addDisposable(disposable)
    }

    /**
     * Uses a throwaway repository for the given IP, so companionRepository and its activity query
     * are not touched.
     */
    fun sendOkToBox(boxIp: String, onCompleteListener: (Boolean) -> Unit) {
        CompanionRepository(boxIp).sendRemoteKey(RemoteKey.KEY_SELECT.value, onCompleteListener)

    }
    /**
     * Like sendOkToBox, this builds a new repository just for this key press.
     */
    fun powerOnBox(boxIp: String, onCompleteListener: (Boolean) -> Unit) {
        CompanionRepository(boxIp).sendRemoteKey(RemoteKey.KEY_POWER_ON.value, onCompleteListener)

    }

    /**
     * Returns false and posts nothing when the MAC matches the current one, so the dependent
     * queries do not restart; otherwise returns true.
     */
    fun setCurrentGateway(gatewayMac: String): Boolean {

        if (gatewayMac == currentGatewayMac.value) {

            Timber.d("currentGatewayMac is the same :: returning")
            return false
        }

        Timber.d("currentGatewayMac is different: $gatewayMac")

        currentGatewayMac.value = gatewayMac
        return true
    }

    /**
     * Skips a new repository when the stored one already targets this IP, which avoids restarting
     * currentStbActivity.
     */
    fun setCurrentStbIp(ipAddress: String) : Boolean {

        if (companionRepository.value?.stbIpAddress == ipAddress) {

            Timber.d("ipAddress is the same :: returning")
            return false
        }

        companionRepository.value = CompanionRepository(ipAddress)
        return true
    }

    /**
     * No duplicate check: every call creates a repository and reruns manualStbActivity, and it
     * always returns true.
     */
    fun setNewStbIp(ipAddress: String) : Boolean {

        manualCompanionRepository.value = CompanionRepository(ipAddress)
        return true
    }

    /**
     * Always returns true; every assignment reruns manualInsertedStb, even for the same IP.
     */
    fun setCustomIpAddress(ipAddress: String) : Boolean {
        customIpAddress.value = ipAddress
        return true
    }

    /**
     * Stops all per-STB polling before a new search so old boxes no longer feed stbsInfoActivity.
     */
    fun setSearchOnDemand(onCompleteListener: (Boolean) -> Unit) {

        clearSources()

        val currentGateway = currentGatewayMac.value


        // With no gateway there are no saved STBs to delete, so the new scan starts right away.
        // onDemand is set before scanTimeout, whose change starts the scan that reads it.
        if (currentGateway == null) {
            onDemand.value = true
            scanTimeout.value = RemoteConfigs.stb_discovery_search_again_timeout_secs * 1000
            onCompleteListener(true)
        } else {

            // Saved STBs for the gateway are deleted first. Whether that succeeds or fails, the
            // scan still starts, and the listener gets true or false to report the deletion.
            val disposable = stbRepository.deleteStbsForGateway(currentGateway)
                    .subscribe(
                            { success ->
                                Timber.d("success: $success")

                                onDemand.value = true
                                scanTimeout.value = RemoteConfigs.stb_discovery_search_again_timeout_secs * 1000

                                onCompleteListener(true)
                            },
                            { e ->

                                Timber.d("error: $e.")

                                onDemand.value = true
                                scanTimeout.value = RemoteConfigs.stb_discovery_search_again_timeout_secs * 1000
                                onCompleteListener(false)
                            }
                    )

            addDisposable(disposable)
        }
    }

    fun clearSources() {

        // An explicit iterator is used so remove can be called while looping over the list.
        with(stbActivityInfoSources.iterator()) {
            forEach {
                stbsInfoActivity.removeSource(it)

                // Removing through the iterator empties the list, so a later addStbToInfoSource
                // starts fresh.
                this.remove()
            }
        }
    }

    /**
     * Any value works; assigning reruns both currentStbActivity and manualStbActivity.
     */
    fun retryGetActivity() {

        retryGetActivity.value = true
    }

    /**
     * Always returns true. Each call adds another source, so adding the same STB twice polls it
     * twice.
     */
    fun addStbToInfoSource(stb: Stb): Boolean {

        Timber.d(" addStbToInfoSource stb :: " + stb.boxIP)

        val stbActivityInfoSource =
                LiveFlowableData(
                        Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                                .flatMap {
                                    Timber.d("INTERVAL :: $it")

                                    return@flatMap stbRepository.getInfoForStb(stb)
                                            .map { resource ->

                                                when (resource.errorCode) {
                                                    // A null errorCode is treated as success.
                                                    null -> {
                                                        Timber.d("INTERVAL :: Success: " + resource.stb?.boxIP)

                                                        Timber.d("INTERVAL :: Got stbs from: " + it)

                                                        resource.stb?.let {

                                                            Timber.d("INTERVAL :: Receebed: " + it.boxIP)

                                                            // Looks up the gateway MAC for the box and writes it
                                                            // into the same Stb object when the lookup
                                                            // completes. That can happen after this resource has
                                                            // already been emitted.
                                                            val disposable = webOttRepository.getMacAddressFromGateway(it.boxIP!!)
                                                                    .subscribe(
                                                                            { pair ->
                                                                                Timber.d("INTERVAL :: mac calculated: " + pair.first)
                                                                                Timber.d("INTERVAL :: boxIp: " + pair.second)

                                                                                pair.first?.let { it1 ->
                                                                                    it.gatewayMac = it1
                                                                                }
                                                                            },
                                                                            {})

                                                            // Each successful poll adds one more disposable, so
                                                            // their number grows with the polling time.
                                                            addDisposable(disposable)
                                                        }
                                                    }
                                                    else -> Timber.d("INTERVAL :: Info: " + resource.errorCode)
                                                }
                                                // The resource goes on unchanged apart from the
                                                // gatewayMac written later.
                                                return@map resource
                                            }
                                }
                )

        stbActivityInfoSources.add(stbActivityInfoSource)

        // Every source writes into the one MediatorLiveData, so observers see results from all
        // polled STBs interleaved, and the latest result overwrites the previous one.
        stbsInfoActivity.addSource(stbActivityInfoSource) {
            stbsInfoActivity.value = it
        }

        return true
    }
}
