/*
 * Keeps the music stream's device volume and a shared normalized volume and mute state in step, in
 * both directions. The companion factory seeds one process-wide state from the current stream
 * level, or reuses the one already stored, and passes it in. Changes to the state's volume are
 * written to the stream on the main scope and reported to the facade, while mute changes save and
 * restore the volume. A system-settings content observer reads outside stream changes back into
 * the state. Call release to detach all three observers.
 */
package tv.zenvotor.smartclientandroid.lib.smartcorefacade

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.MainCoroutineScope
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.observable.IObservable
import org.koin.core.get
import org.koin.core.inject
import tv.zenvotor.smartclientandroid.lib.di.IKoinDi
import tv.zenvotor.smartclientandroid.lib.dto.SxEventType

@Suppress("EXPERIMENTAL_API_USAGE")
class MediaVolumeController private
    constructor(koinDi: IKoinDi, volumeState: IVolumeState) : ContentObserver(
    Handler(),
), IVolumeState by volumeState,
    IMuteToggle, IKoinDi by koinDi {

    companion object {

        fun create(koinDi: IKoinDi): MediaVolumeController {
            val volumeStateHolder = globalVolumeStateHolder ?: run {
                val manager = koinDi.get<AudioManager>()
                val rawVolume: Int = manager
                        .getStreamVolume(
                            AudioManager.STREAM_MUSIC,
                        )
                val maxRawVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // The raw stream level is scaled to the range 0..1, so raw 7 with a maximum of 15
                // becomes about 0.467.
                val rawVolumeN = rawVolume.toFloat() / maxRawVolume

                GlobalVolumeState(rawVolumeN).also {
                    globalVolumeStateHolder = it
                }
            }

            return MediaVolumeController(koinDi, volumeStateHolder)
        }
    }

    private val mainScope: MainCoroutineScope by inject()

    private val facade: SmartCoreFacade by inject()

    private val context: Context by inject()

    private val manager: AudioManager by inject()

    private var rawVolume: Int
        get() = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        set(value) {
            manager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                value,
                0,
            )
        }

    private val maxRawVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    private var lastRawVolume: Int = -1

    // Starts at the current level so that unmuting has a value even if mute was never set while
    // the volume was above zero.
    private var unMuteVolume: Float = rawVolume.toFloat() / maxRawVolume

    //region volume
    private var volumeUnObserve: () -> Unit = volumeObservable.observe { value ->
        mainScope.launchEx {
            log.v("volume changed to $value")
            // The conversion back truncates, so 0.5 times 15 gives raw 7, not 8.
            rawVolume = (value * maxRawVolume).toInt()
            facade.setEventTypeUnfiltered(SxEventType.VOLUME_CHANGED)
        }
    }
    //endregion

    //region mute
    private var muteUnObserve: () -> Unit = muteObservable.observe { value ->
        mainScope.launchEx {
            log.v("mute changed to $value")
            when {
                // Muting only acts if the volume is above zero. It saves that level and sets the
                // volume to zero.
                value && volume > 0f -> {
                    unMuteVolume = volume
                    volume = 0f
                }

                // Unmuting restores the saved level only while the volume is still zero, so a
                // level set by hand after muting is kept.
                !value && volume == 0f -> {
                    volume = unMuteVolume
                }
            }
        }
    }
    //endregion

    init {
        registerContentObserver()
    }

    private fun registerContentObserver(): Context {
        return context.also { ctx ->
            mainScope.launchEx {
                // Registration runs on the main scope, and it also reports changes to descendant
                // URIs under the system settings URI.
                ctx.applicationContext.contentResolver.registerContentObserver(
                    Settings.System.CONTENT_URI,
                    true,
                    this@MediaVolumeController,
                )
            }
        }
    }

    override fun deliverSelfNotifications(): Boolean = false

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (!selfChange) {
            // Any settings change can arrive here, so the raw level is compared with the last one
            // seen. The starting value of -1 lets the first callback through.
            if(lastRawVolume != rawVolume){
                lastRawVolume = rawVolume
                volume = rawVolume.toFloat() / maxRawVolume
                // Mute is derived from the stream itself, so a raw level of zero counts as muted.
                mute = rawVolume == 0
            }
        }
    }

    fun release() {
        volumeUnObserve()
        muteUnObserve()
        context.applicationContext.contentResolver.unregisterContentObserver(this)
    }
}
