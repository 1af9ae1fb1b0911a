/*
 * Bridges the ad player's lifecycle to the Open Measurement SDK. The companion object is the
 * static entry point: omidInitialize builds one controller, but only when both partner settings
 * survive nullIfBlank. On the main scope it then runs init (activation, partner, verification
 * resource, session context, configuration, session, event objects), registers the privacy view
 * and starts the session. Later player callbacks go through the companion to the current
 * controller, which forwards each on the main scope to AdEvents or VideoEvents; while those are
 * null the calls do nothing. Stopping finishes the session and nulls all held state, so init must
 * run again before any reuse.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.iab.omid.library.spotxtv.Omid
import com.iab.omid.library.spotxtv.adsession.AdEvents
import com.iab.omid.library.spotxtv.adsession.AdSession
import com.iab.omid.library.spotxtv.adsession.AdSessionConfiguration
import com.iab.omid.library.spotxtv.adsession.AdSessionContext
import com.iab.omid.library.spotxtv.adsession.Owner
import com.iab.omid.library.spotxtv.adsession.Partner
import com.iab.omid.library.spotxtv.adsession.VerificationScriptResource
import com.iab.omid.library.spotxtv.adsession.video.PlayerState
import com.iab.omid.library.spotxtv.adsession.video.VideoEvents

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.log

import java.net.URL

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdVerification
import tv.zenvotor.smartclientandroid.lib.utils.asUnit
import tv.zenvotor.smartclientandroid.lib.utils.nullIfBlank
import tv.zenvotor.smartclientandroid.lib.utils.readAsset

/**
 * Controller, which deals with Open Measurement.
 */
class OmidController(
    private val facade: SmartCoreFacade,
    private val mainScope: MainCoroutineScope
) : Releasable {

    /**
     * These fields stay null until init fills them in its own order, and stopSession resets every
     * one of them to null; context is kept only so loadOmidContent can read the script asset.
     */
    private var context: Context? = null
    private var partner: Partner? = null
    private var adSessionConfiguration: AdSessionConfiguration? = null
    private var adSession: AdSession? = null
    private var adSessionContext: AdSessionContext? = null
    private var adEvents: AdEvents? = null
    private var videoEvents: VideoEvents? = null

    /**
     * Initializes OMID.
     */
    internal suspend fun init(
        applicationContext: Context,
        partnerName: String,
        partnerSdkOrAppVersion: String
    ) {
        context = applicationContext
        // The SDK is activated with its own reported version, and any failure is caught by the
        // isActive check below rather than by an exception from this call.
        Omid.activateWithOmidApiVersion(Omid.getVersion(), applicationContext)

        if (!Omid.isActive()) {
            throw IllegalStateException("omid could not be initialized")
        }

        // This exception is thrown whenever createPartner returns null, whatever its message says.
        partner = Partner.createPartner(partnerName, partnerSdkOrAppVersion)
            ?: throw IllegalStateException("identify has to be called before a context can be created")

        // Only the first verification entry is used: a null list throws here, and an empty list
        // makes first() throw NoSuchElementException.
        val verifications: SxAdVerification = facade.getAdVerification()?.first()
            ?: throw IllegalStateException("verification parameters are null")

        // A null javascriptResource or url reaches the URL constructor as null, and the
        // constructor throws before any session exists.
        val resource = VerificationScriptResource.createVerificationScriptResourceWithParameters(
            verifications.vendor,
            URL(verifications.javascriptResource?.url),
            verifications.verificationParameters
        )

        // The OMID script text comes from the asset read in loadOmidContent; the same
        // verificationParameters are passed both to the resource and to the context.
        adSessionContext = AdSessionContext.createNativeAdSessionContext(
            partner,
            loadOmidContent(),
            listOf(resource),
            verifications.verificationParameters
        )

        adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            Owner.NATIVE,
            Owner.NATIVE,
            false
        )

        // Both fields are read again here because they are mutable properties, and the session
        // factory below needs both to be present.
        if (adSessionConfiguration == null || adSessionContext == null) {
            throw IllegalStateException("Neither session context nor session configuration can be null when creating the session")
        }

        // The session must exist before adEvents and videoEvents are created from it; both of
        // those are then used by startSession and by every forwarder.
        adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
            ?: throw IllegalStateException("ad session can not be null when creating ad events")

        adEvents = AdEvents.createAdEvents(adSession)
        videoEvents = VideoEvents.createVideoEvents(adSession)
    }

    /**
     * Returns null when context is null, for example after stopSession has cleared it.
     */
    private fun loadOmidContent(): String? {
        return context?.readAsset("omsdk-v1.js")
    }

    /**
     * Throws unless init has finished; omidInitialize calls this only after init, in the same
     * coroutine.
     */
    internal fun registerAdView(adView: View) {
        log.d("registerAdView() sessionNull?" + (adSession == null))

        adSession?.registerAdView(adView)
            ?: throw IllegalStateException("ad session can not be null when registering the ad view")
    }

    internal fun registerFriendlyObstruction(vararg adViews: View) {
        log.d("registerFriendlyObstruction() sessionNull?" + (adSession == null))

        if (adSession != null) {
            adViews.forEach {
                adSession?.addFriendlyObstruction(it)
            }
        } else {
            throw IllegalStateException("ad session can not be null when registering friendly observers")
        }
    }

    /**
     * Throws if init has not produced a session; once started, the player state is reported as
     * NORMAL.
     */
    internal fun startSession() {
        adSession?.start() ?: throw IllegalStateException("ad session can not be null when starting it")
        videoEvents?.playerStateChange(PlayerState.NORMAL)
    }

    /**
     * A null eventType and any unlisted type fall into the empty else branch, and ON_AD_PLAYING is
     * reported as resume.
     */
    fun onNewEvent(eventType: SxAdInfoEventType?) {
        mainScope.launchEx {
            when (eventType) {
                SxAdInfoEventType.ON_AD_IMPRESSION -> adEvents?.impressionOccurred()
                SxAdInfoEventType.ON_AD_FIRST_QUARTILE -> videoEvents?.firstQuartile()
                SxAdInfoEventType.ON_AD_MID_POINT -> videoEvents?.midpoint()
                SxAdInfoEventType.ON_AD_THIRD_QUARTILE -> videoEvents?.thirdQuartile()
                SxAdInfoEventType.ON_AD_SLOT_COMPLETE -> videoEvents?.complete()
                SxAdInfoEventType.ON_AD_PLAYING -> videoEvents?.resume()
                SxAdInfoEventType.ON_AD_PAUSED -> videoEvents?.pause()
                else -> { }
            }
        }.asUnit()
    }

    fun onVolumeChanged(volume: Float) {
        mainScope.launchEx {
            videoEvents?.volumeChange(volume)
        }.asUnit()
    }

    fun onAdSkipped() {
        mainScope.launchEx {
            videoEvents?.skipped()
        }.asUnit()
    }

    /**
     * true maps to bufferStart and false to bufferFinish.
     */
    fun onBufferingStateChanged(isBuffering: Boolean) {
        mainScope.launchEx {
            if (isBuffering) {
                videoEvents?.bufferStart()
            } else {
                videoEvents?.bufferFinish()
            }
        }.asUnit()
    }

    fun onPlayerCollapsed() {
        mainScope.launchEx {
            videoEvents?.playerStateChange(PlayerState.COLLAPSED)
        }.asUnit()
    }

    /**
     * Because this runs in a launched coroutine, the fields are cleared only after the current
     * main-thread work, and events queued before that still reach the finished session.
     */
    fun stopSession() {
        mainScope.launchEx {
            adSession?.finish()

            adSession = null
            partner = null
            adSessionConfiguration = null
            adSessionContext = null
            adEvents = null
            videoEvents = null

            context = null
        }.asUnit()
    }

    /**
     * The null check runs in its own coroutine, and stopSession then launches a second one, so
     * teardown takes two hops on the main scope.
     */
    override fun release() {
        mainScope.launchEx {
            if (adSession != null) {
                stopSession()
            }
        }.asUnit()
    }

    /**
     * Holds at most one controller at a time, shared by every caller of these static methods.
     */
    companion object : OmidControllerWrapper {

        /**
         * The lock covers only creating the controller; init runs in a launched coroutine, so the
         * lock is released before init finishes.
         */
        private val initMutex = Mutex()

        private var omidController: OmidController? = null

        override suspend fun omidInitialize(
            facade: SmartCoreFacade,
            videoSurfaceView: View,
            overlayContainer: ViewGroup,
            config: SxConfiguration,
            mainScope: MainCoroutineScope
        ) {
            initMutex.withLock {
                log.d("")

                val omidPartnerName = config.omidPartnerName.nullIfBlank()
                val omidPartnerSdkOrAppVersion = config.omidPartnerSdkOrAppVersion.nullIfBlank()

                if (omidPartnerName != null && omidPartnerSdkOrAppVersion != null) {
                    // The application context is kept, not the container view's own context.
                    val applicationContext = (overlayContainer.context).applicationContext
                    val controller = OmidController(facade, mainScope).apply {
                        mainScope.launchEx {
                            log.d("")

                            init(applicationContext, omidPartnerName, omidPartnerSdkOrAppVersion)

                            // This reports the starting buffering state through the companion,
                            // using isPlayingAd() as the buffering flag.
                            omidBufferingStateChanged(videoSurfaceView.isPlayingAd())

                            // If there is no asset container or privacy view, the session starts
                            // with no ad view registered.
                            facade.getSxAdAssetContainer()?.privacyView?.let { privacyView ->
                                registerAdView(privacyView)
                            }

                            startSession()
                        }
                    }
                    // This replaces the previous reference; release is not called on the old
                    // controller here.
                    omidController = controller
                } else {
                    // With no controller, every omid* forwarder below does nothing.
                    log.w("Will not initialize OMID because SxConfiguration.${SxConfiguration::omidPartnerName.name} and/or SxConfiguration.${SxConfiguration::omidPartnerSdkOrAppVersion.name} are not defined.")
                }
            }
        }

        override fun omidBufferingStateChanged(buffering: Boolean) {
            omidController?.onBufferingStateChanged(buffering)
        }

        override fun omidVolumeChanged(volume: Float) {
            omidController?.onVolumeChanged(volume)
        }

        override fun omidAdSkipped() {
            omidController?.onAdSkipped()
        }

        override fun omidNewEvent(eventType: SxAdInfoEventType?) {
            omidController?.onNewEvent(eventType)
        }

        override fun omidPlayerCollapsed() {
            omidController?.onPlayerCollapsed()
        }

        /**
         * The reference is dropped at once, while the finish and field clearing run later on the
         * main scope.
         */
        override fun omidStop() {
            omidController?.stopSession()
            omidController = null
        }

        /**
         * Unlike omidStop, this finishes the session only if one exists when its coroutine runs.
         */
        override fun omidRelease() {
            omidController?.release()
            omidController = null
        }
    }

}
