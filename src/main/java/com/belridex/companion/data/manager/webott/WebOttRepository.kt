/*
 * Fetches a station-id list as JSON from a remotely configured URL, looks up a channel call letter
 * in it by station id, reads the Wi-Fi BSSID paired with a box IP, and holds a fixed table from
 * call-letter strings to numeric strings. sIDList and getChannelCallLetter each start from
 * getSIDListSingle, which builds a new request Single from webOttApi on every call. They wrap the
 * result in SingleLiveData, while getChannelCallLetterSingle and getMacAddressFromGateway return
 * bare Singles for Rx callers. Every Single built here has its errors replaced by a fallback
 * value, so subscribers never receive onError. Beyond the injected api, the class keeps no state
 * between calls.
 */
package com.belridex.companion.data.manager.webott

import android.content.Context
import android.net.wifi.WifiManager

import androidx.lifecycle.LiveData

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.webott.StationIdData
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.webott.WebOttApi

import io.reactivex.Single

import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance per Dagger component that owns this scope. Since the only field is the injected
 * api, sharing the instance shares no cached data: every call starts a fresh chain.
 */
@Singleton
class WebOttRepository @Inject constructor() {

    /**
     * Field-injected after construction. Any method that reaches getSIDListSingle throws
     * UninitializedPropertyAccessException if it runs before injection has set this.
     */
    @Inject
    lateinit var webOttApi: WebOttApi

    /**
     * The getter runs on every read and builds a new SingleLiveData around a new Single. Two reads
     * give two independent objects and two fetch chains, not one shared result. Caching would need
     * a backing field.
     */
    val sIDList: LiveData<Resource<StationIdData>>
        get() = SingleLiveData(getSIDListSingle())

    /**
     * Private source for both sIDList and the call-letter lookup. Whatever the outcome of the
     * request, the Single succeeds with a StationIdData, so downstream flatMaps never see an error
     * from here.
     */
    private fun getSIDListSingle() : Single<StationIdData> {

        // Only a null config value falls back to the built-in URL. Any non-null string from
        // RemoteConfigs is passed to getSIDList as it is, without validation.
        val channelsListURL =
            RemoteConfigs.channels_list_url ?: "http://webott.example/Companion/ChannelList.json"

        // Any failure of the request, whether network, HTTP or parsing, is replaced by
        // StationIdData(), so this Single never emits an error. Callers see an empty
        // stationIdList instead of an exception, and can't tell a failed fetch from an empty
        // response by the list alone.
        return webOttApi.getSIDList(channelsListURL).onErrorReturn {
            return@onErrorReturn StationIdData()
        }.flatMap { stationIdData ->
            Single.just(stationIdData)
        }
    }

    /**
     * LiveData form of getChannelCallLetterSingle. stationId is passed through unchanged, null
     * included, and the lookup result arrives wrapped in Resource by SingleLiveData.
     */
    fun getChannelCallLetter(stationId : String?) : LiveData<Resource<String>> {
        return SingleLiveData(getChannelCallLetterSingle(stationId))
    }

    /**
     * Public so Rx code can chain the lookup without LiveData. Worked example: if the first
     * element of stationIdList maps "A" to "B", stationId "A" emits "B", while stationId "C" or an
     * empty or failed list emits "". It never emits an error, because the list Single never fails.
     */
    fun getChannelCallLetterSingle(stationId : String?) : Single<String> {
        // Each call triggers its own list request through getSIDListSingle, so looking up several
        // station ids costs one fetch per id.
        return getSIDListSingle().flatMap { sIDData ->
            var responseStation : String? = ""
            // If the list is null or empty, which includes every failed fetch, the result stays ""
            // rather than null. An empty string therefore means either "no list" or "station not
            // found".
            if(!sIDData.stationIdList.isNullOrEmpty()) {
                // Only the first element of stationIdList is consulted; any later elements are
                // ignored. The lookup key is the stationId passed in, which may itself be null.
                // When there is no entry for that key, responseStation becomes "".
                responseStation = sIDData.stationIdList!![0].get(stationId) ?: ""

                Single.just(responseStation)
            }
            // responseStation is never null at this point: it starts as "", and the lookup assigns
            // either a found value or "" through the elvis. Single.just rejects null, so without
            // that elvis a missing key would make this Single fail with a NullPointerException
            // rather than emit "".
            return@flatMap Single.just(responseStation)
        }
    }

    /**
     * The MAC of the gateway that a box answering at boxIp sits behind, with boxIp: the access
     * point the device is joined to (its BSSID, the gateway MAC the boxes are stored under), or
     * null off Wi-Fi.
     */
    fun getMacAddressFromGateway(boxIp: String): Single<Pair<String?, String>> =
        Single.fromCallable<Pair<String?, String>> {
            // fromCallable defers this body until subscription, so the Wi-Fi state is read at
            // subscribe time on whatever scheduler the subscriber uses. If the service lookup or
            // the cast throws, onErrorReturnItem below turns it into Pair(null, boxIp).
            val wifiManager = CompanionApp.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Both connectionInfo and bssid may be null, and the safe call keeps a null result
            // instead of throwing. boxIp is returned unchanged in both the success and the error
            // case, so a consumer always gets the IP it asked about alongside the BSSID.
            Pair(wifiManager.connectionInfo?.bssid, boxIp)
        }.onErrorReturnItem(Pair(null, boxIp))

    /**
     * Holds only the static call-letter table, reachable as WebOttRepository.callLetterSIDHashMap
     * without an injected instance.
     */
    companion object {

        // A getter with no backing field, so every access calls hashMapOf again and returns a new
        // mutable HashMap. Changes a caller makes to it are never seen by the next access, and
        // every read pays for rebuilding the whole table. Lookups go from call letter to value.
        // Keys are matched exactly and case-sensitively, including embedded spaces, punctuation
        // and non-ASCII letters, so "MEO B" and "MEOB" are different keys. Finding a call letter
        // from a value needs a scan over the entries.
        val callLetterSIDHashMap : HashMap<String, String>
            get() = hashMapOf(
                "MEO3D" to "327200",
                "MEO" to "327201",
                "MEO B" to "327209",
                "BETAS" to "327226",
                "ADULT" to "327227",
                "G VIS" to "327228",
                "TPA" to "327230",
                "INTER+" to "327231",
                "1RUSS" to "327232",
                "RUSST" to "327233",
                "PROTV" to "327234",
                "BNT" to "327235",
                "PHCNE" to "327236",
                "SETAS" to "327237",
                "MAX" to "327238",
                "SABTV" to "327239",
                "FOXHD" to "327240",
                "FTVHD" to "327241",
                "SPT2HD" to "327242",
                "SPT3HD" to "327243",
                "SPT4HD" to "327244",
                "SPTV4" to "327245",
                "TVIFIC" to "327246",
                "CMTV" to "327247",
                "CMTVHD" to "327248",
                "RTP1HD" to "327250",
                "RTP2 H" to "327251",
                "SIC H" to "327252",
                "TVI H" to "327253",
                "SICNH" to "327254",
                "RTP3H" to "327255",
                "RTP H" to "327256",
                "C180" to "327258",
                "RTPMA" to "327259",
                "SICK" to "327260",
                "RTPACR" to "327261",
                "DOGTV" to "327262",
                "CPEQ" to "327263",
                "NETFLIX" to "327264",
                "SCP" to "327265",
                "SCPHD" to "327266",
                "SICC" to "327267",
                "CINE" to "327275",
                "CINEHD" to "327276",
                "PORTHD" to "327277",
                "MYCHD" to "327278",
                "MYC" to "327279",
                "ABOLA" to "327280",
                "JUKEBOX" to "327282",
                "RTP4K" to "327283",
                "KOMBH" to "327284",
                "KOMBAT" to "327285",
                "SPTV4K" to "327286",
                "MCSE" to "327287",
                "MCSEH" to "327288",
                "GNOWHD" to "327289",
                "AXWHD" to "327290",
                "HOTTAB" to "327291",
                "HOTMAN" to "327292",
                "DISCVHD" to "327296",
                "NBATV" to "327297",
                "NBATVHD" to "327298",
                "TRACETC" to "327299",
                "MACHIN" to "327300",
                "MTVLIVE" to "327301",
                "MTVPHD" to "327302",
                "CNPREM" to "327303",
                "DWTVA" to "327304",
                "ODISSHD" to "327305",
                "EURCHD" to "327306",
                "QHD" to "327307",
                "EURS2HD" to "327308",
                "BODYSEX" to "327309",
                "UME" to "327312",
                "ANGELSD" to "327313",
                "MCMTHD" to "327314",
                "MKANAL" to "327315",
                "BVN" to "327317",
                "BLAZEHD" to "327318",
                "KURIAKO" to "327319",
                "RTP1HDR" to "327320",
                "24KITC" to "327321",
                "BFM" to "327322",
                "BFMB" to "327323",
                "EURNI" to "327324",
                "EURNA" to "327325",
                "NHKHD" to "327326",
                "YBUY" to "327330",
                "ASAPO" to "327331",
                "RADIO" to "327350",
                "SYFHD" to "327364",
                "TVSER" to "327378",
                "TVSEHD" to "327379",
                "TRAHD" to "327381",
                "FOXMH" to "327385",
                "BIGGS" to "327386",
                "AMCHD" to "327387",
                "CNOVA" to "327388",
                "CLUBB" to "327391",
                "MLM" to "327392",
                "CBITS" to "327394",
                "RTP1" to "327395",
                "RTP2" to "327396",
                "SIC" to "327397",
                "TVI" to "327398",
                "RTP3" to "327399",
                "RTPM" to "327400",
                "RTPA" to "327401",
                "SICN" to "327402",
                "SICM" to "327403",
                "SICR" to "327404",
                "SPTV1" to "327405",
                "SPTV2" to "327406",
                "TVC1" to "327407",
                "TVC2" to "327408",
                "TVC3" to "327409",
                "TVC4" to "327410",
                "FR24F" to "327411",
                "BBC W" to "327412",
                "TVE24" to "327413",
                "TVEI" to "327414",
                "EURSP" to "327416",
                "EURS2" to "327417",
                "LUXHD" to "327418",
                "ALJAZ" to "327419",
                "EURN" to "327420",
                "HOLLW" to "327421",
                "HIST" to "327422",
                "AXN" to "327423",
                "BLAZE" to "327424",
                "FOX" to "327425",
                "TLC" to "327426",
                "NGC" to "327427",
                "TRAV" to "327429",
                "PENTHS" to "327431",
                "PANDA" to "327432",
                "ODISS" to "327433",
                "EURCH" to "327434",
                "FLIFE" to "327435",
                "FOXCR" to "327436",
                "E!" to "327437",
                "FOXM" to "327439",
                "AXNWH" to "327440",
                "RTPMD" to "327442",
                "RTPAC" to "327443",
                "PLAY" to "327444",
                "VENUS" to "327445",
                "PBTVHD" to "327446",
                "SPTV3" to "327447",
                "SYFY" to "327448",
                "DISNYJ" to "327449",
                "DISNY" to "327450",
                "HOLHD" to "327451",
                "MOTORS" to "327453",
                "AMC" to "327455",
                "ICOHD" to "327456",
                "AXNBL" to "327457",
                "AXBHD" to "327458",
                "DISCV" to "327459",
                "BBC E" to "327460",
                "CBSR" to "327461",
                "SEXTRM" to "327463",
                "CAÇAV" to "327465",
                "CAÇAP" to "327466",
                "CART" to "327467",
                "MKIDS" to "327468",
                "CNN" to "327469",
                "BLOOM" to "327470",
                "CNBC" to "327471",
                "FR24I" to "327472",
                "MEZZO" to "327474",
                "MCM T" to "327475",
                "AFRO" to "327476",
                "ARTV" to "327478",
                "M6" to "327480",
                "FTV" to "327481",
                "TVGAL" to "327482",
                "TVI24" to "327483",
                "MCM P" to "327484",
                "TV5" to "327486",
                "MTV" to "327487",
                "VH1" to "327488",
                "FLIFEH" to "327489",
                "NGWIL" to "327490",
                "MCHIC" to "327492",
                "SKYN" to "327493",
                "NGHD" to "327494",
                "BABYT" to "327496",
                "TRACE" to "327497",
                "TVREC" to "327498",
                "CUBAV" to "327499",
                "GNOW" to "327500",
                "PFC" to "327501",
                "FNEWS" to "327502",
                "DW-TV" to "327503",
                "NGWHD" to "327504",
                "NHK" to "327505",
                "RECNEW" to "327506",
                "E! HD" to "327507",
                "TCV" to "327509",
                "HOT" to "327510",
                "HOTHD" to "327511",
                "CLUBHD" to "327512",
                "LVTV" to "327513",
                "LVTVHD" to "327514",
                "ZEETV" to "327515",
                "ZEECIN" to "327516",
                "CGTN" to "327517",
                "CCTV4" to "327518",
                "TOROTV" to "327520",
                "I24I" to "327522",
                "I24F" to "327523",
                "RMTV" to "327535",
                "SLBHD" to "327539",
                "SLB" to "327540",
                "JJAM" to "327541",
                "Q" to "327542",
                "TVC1HD" to "327546",
                "TVC2HD" to "327547",
                "TVC3HD" to "327548",
                "TVC4HD" to "327549",
                "VOD" to "327550",
                "MOTORSHD" to "327553",
                "SICHD" to "327560",
                "SICNHD" to "327561",
                "SICMHD" to "327562",
                "SICRHD" to "327563",
                "KSICHD" to "327564",
                "SICCHD" to "327565",
                "RAI1" to "327570",
                "RAI2" to "327571",
                "RAI3" to "327572",
                "RAINEWS" to "327573",
                "SCUOLA" to "327574",
                "STORIA" to "327575",
                "GLOB" to "327576",
                "GLOBHD" to "327577",
                "FOXCOH" to "327599",
                "FOXCOM" to "327600",
                "M POP" to "327601",
                "M AMB" to "327602",
                "M ESP" to "327603",
                "M DIS" to "327604",
                "M NOV" to "327605",
                "M ROM" to "327606",
                "M INF" to "327607",
                "M BRA" to "327608",
                "M POR" to "327609",
                "M FNK" to "327610",
                "M CLS" to "327611",
                "M J&B" to "327612",
                "JUKE" to "327613",
                "REC HD" to "327629",
                "1FAT" to "327630",
                "KBS" to "327640",
                "PORTO" to "327659",
                "SERIE" to "327660",
                "MDM" to "327661",
                "ANGELUS" to "327667",
                "IU" to "327669",
                "SPT5HD" to "327699",
                "SPTV5" to "327700",
                "DEST" to "327701",
                "EURHD" to "327702",
                "SPT1HD" to "327703",
                "AXNHD" to "327704",
                "BVAHD" to "327705",
                "JOGOM" to "327707",
                "WOnTV" to "327710",
                "CPM" to "327715",
                "FOXCHD" to "327720",
                "24KTHD" to "327721",
                "TRVHD" to "327752",
                "MEZHD" to "327753",
                "SPTV" to "327754",
                "SPTVHD" to "327755",
                "MCSUHD" to "327801",
                "HISPA4K" to "327802",
                "RTM" to "327911",
                "MTMM" to "327915",
                "PROMO" to "327919",
                "DVRA" to "327920",
                "CAÇAPHD" to "327921",
                "CAÇAVHD" to "327922",
                "TOROTVHD" to "327923",
                "SALDOS" to "327924",
                "FOREVER" to "327925",
                "MAGZ" to "330001",
                "KARAO" to "330002",
                "TESTSD" to "330004",
                "EVENTO" to "330005",
                "TEST1" to "333000",
                "TST1" to "333001",
                "TST2" to "333002"
            )
    }
}
