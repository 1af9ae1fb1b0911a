/*
 * Forwards player lifecycle, playback timing, input, connectivity and ad events to a PluginBroker.
 * Each call builds a fresh trigger object and runs it in one ConditionTime phase: BEFORE, ON or
 * AFTER. The object keeps no state of its own, so every method depends only on its arguments. Some
 * methods take a State from the caller. Others read the player's current state through
 * getStateFromPlayer, or directly from an ExoPlayer. Stopping, video finishing and video size
 * changes come as BEFORE/AFTER pairs that share a trigger type.
 */
package de.cyletra.vp2gen.broker

import de.cyletra.vp2gen.PluginBroker
import de.cyletra.vp2gen.broker.trigger.AdChanged
import de.cyletra.vp2gen.broker.trigger.AdInfoChanged
import de.cyletra.vp2gen.broker.trigger.AirplaneModeEnabled
import de.cyletra.vp2gen.broker.trigger.ConnectivityLost
import de.cyletra.vp2gen.broker.trigger.ContentFinished
import de.cyletra.vp2gen.broker.trigger.DwellSecond
import de.cyletra.vp2gen.broker.trigger.EverySecond
import de.cyletra.vp2gen.broker.trigger.NSATrigger
import de.cyletra.vp2gen.broker.trigger.OnKeyDown
import de.cyletra.vp2gen.broker.trigger.OnKeyUp
import de.cyletra.vp2gen.broker.trigger.Percent
import de.cyletra.vp2gen.broker.trigger.PlayerPaused
import de.cyletra.vp2gen.broker.trigger.PlayerResumed
import de.cyletra.vp2gen.broker.trigger.PlayerStarted
import de.cyletra.vp2gen.broker.trigger.PlayerStopped
import de.cyletra.vp2gen.broker.trigger.Prepare
import de.cyletra.vp2gen.broker.trigger.Second
import de.cyletra.vp2gen.broker.trigger.SecondsLeft
import de.cyletra.vp2gen.broker.trigger.SurfacChanged
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked
import de.cyletra.vp2gen.broker.trigger.VideoChanged
import de.cyletra.vp2gen.broker.trigger.VideoFinished
import de.cyletra.vp2gen.broker.trigger.VideoPlayerError
import de.cyletra.vp2gen.broker.trigger.VideoSizeChanged
import de.cyletra.vp2gen.broker.trigger.controls.ControlClicked
import de.cyletra.vp2gen.core.VideoPlayer
import de.cyletra.vp2gen.core.exo2.ExoPlayer
import de.cyletra.vp2gen.model.meta.State
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
object EventDispatcher {
  private const val TAG = "EventDispatcher"
  /**
   * Delegates to the broker's own terminate and does no other cleanup here.
   */
  fun terminate(pluginBroker: PluginBroker) {
    pluginBroker.terminate()
  }

  /**
   * BEFORE half of the size-change pair. dispatchVideoSizeChanged runs the same trigger type in
   * the AFTER phase with a new instance.
   */
  fun dispatchBeforeVideoSizeChanged(pluginBroker: PluginBroker, player: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.BEFORE, VideoSizeChanged(), player, state)
  }

  fun dispatchVideoSizeChanged(pluginBroker: PluginBroker, player: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, VideoSizeChanged(), player, state)
  }

  /**
   * Runs five timing triggers in the ON phase, in a fixed order: EverySecond, Percent, Second,
   * DwellSecond, SecondsLeft. Within one tick, the rules for an earlier trigger therefore execute
   * before those of a later one, and all five see the same state object.
   */
  fun dispatchTick(pluginBroker: PluginBroker, player: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, EverySecond(), player, state)
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, Percent(), player, state)
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, Second(), player, state)
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, DwellSecond(), player, state)
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, SecondsLeft(), player, state)
  }

  /** The Percent rules alone, for an end that playback reaches between two ticks. */
  fun dispatchPercent(pluginBroker: PluginBroker, player: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, Percent(), player, state)
  }

  fun dispatchBeforePreparePlayer(pluginBroker: PluginBroker?) {
    // Waits on a background thread for up to five seconds, one latch count per registered executor
    Thread {
      // A null broker or a null executor list gives a count of 0.
      val countDownLatch = CountDownLatch(pluginBroker?.registeredExecutors?.size ?: 0)
      // With a zero count there is nothing to wait for, so the thread ends at once without calling
      // await.
      if (countDownLatch.count > 0) {
        try {
          // await returns false rather than throwing once the five seconds elapse. The result is
          // not checked, so the thread simply ends either way.
          countDownLatch.await(5, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
          Timber.e(e)
          // Re-sets the interrupt flag that catching InterruptedException cleared, so the thread's
          // interrupted status is not lost.
          Thread.currentThread().interrupt()
        }
      }
    }.start()
  }

  /**
   * Null-safe read of the player's state. The dispatch methods that take no State argument use it,
   * so their rules see the state the player holds at dispatch time.
   */
  fun getStateFromPlayer(videoPlayer: VideoPlayer?): State? {
    return videoPlayer?.state
  }

  fun dispatchVideoChanged(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, VideoChanged(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchSurfaceClicked(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, SurfaceClicked(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchOnKeyUp(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, OnKeyUp(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchOnKeyDown(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, OnKeyDown(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  /**
   * Unlike most methods here, the state is nullable and passed to the broker as given rather than
   * read from the player.
   */
  fun dispatchContentFinishedEvent(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer, state: State?) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, ContentFinished(), videoPlayer, state)
  }

  fun dispatchSurfaceChanged(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, SurfacChanged(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  /**
   * BEFORE half of the video-finished pair. dispatchAfterVideoFinished runs the AFTER half, and
   * both take the caller's State rather than reading it from the player.
   */
  fun dispatchBeforeVideoFinished(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.BEFORE, VideoFinished(), videoPlayer, state)
  }

  /**
   * Accepts a nullable state, so an error can be dispatched even when no state is available.
   */
  fun dispatchError(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer, state: State?) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, VideoPlayerError(), videoPlayer, state)

  }

  fun dispatchNSA(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, NSATrigger(), videoPlayer, state)
  }

  /**
   * Started fires in the AFTER phase, while resumed and paused below fire in the ON phase. Rules
   * meant for a start must therefore be registered for AFTER.
   */
  fun dispatchPlayerStartedEvent(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, PlayerStarted(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchPlayerResumedEvent(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, PlayerResumed(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchPlayerPausedEvent(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, PlayerPaused(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  /**
   * AFTER half of the stop pair. dispatchBeforeStopEvent runs the BEFORE half with the same
   * trigger type.
   */
  fun dispatchStopEvent(pluginBroker: PluginBroker,videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, PlayerStopped(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  fun dispatchBeforeStopEvent(pluginBroker: PluginBroker, videoPlayer: VideoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.BEFORE, PlayerStopped(), videoPlayer, getStateFromPlayer(videoPlayer))
  }

  /**
   * Prepare is dispatched only in the AFTER phase here. dispatchBeforePreparePlayer does not call
   * the broker.
   */
  fun dispatchAfterPrepared(pluginBroker: PluginBroker, videoPlayer: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, Prepare(), videoPlayer, state)
  }

  fun dispatchAfterVideoFinished(pluginBroker: PluginBroker,  videoPlayer: VideoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.AFTER, VideoFinished(), videoPlayer, state)
  }

  /**
   * The ad, connectivity and control methods take the concrete ExoPlayer, not the general
   * VideoPlayer.
   */
  fun dispatchAdChanged(pluginBroker: PluginBroker, player: ExoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, AdChanged(), player, state)
  }

  fun dispatchSxAdInfoChanged(pluginBroker: PluginBroker, player: ExoPlayer, state: State) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, AdInfoChanged(), player, state)
  }

  /**
   * The state comes straight from player.state instead of getStateFromPlayer, since the player
   * here is non-null.
   */
  fun dispatchAirplaneModeEnabled(pluginBroker: PluginBroker, player: ExoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, AirplaneModeEnabled(), player, player.state)
  }

  fun dispatchConnectivityLost(pluginBroker: PluginBroker, player: ExoPlayer) {
    pluginBroker.execute(PluginBroker.When.ConditionTime.ON, ConnectivityLost(), player, player.state)
  }

  /**
   * Both arguments may be null. A null player skips the call entirely, and a null broker is
   * skipped by the safe call, so neither case throws.
   */
  fun dispatchControlClicked(controlType: ControlType, pluginBroker: PluginBroker?, player: ExoPlayer?) {
    if (player != null) {
      pluginBroker?.execute(PluginBroker.When.ConditionTime.ON, ControlClicked(controlType), player, player.state)
    }
  }
  /**
   * Identifies which on-screen control was used. It is wrapped in ControlClicked so that rules can
   * tell the controls apart.
   */
  enum class ControlType {
    PAUSE,
    PLAY,
    STOP,
    FORWARD_10_SECS,
    REWIND_10_SECS,
    SETTINGS,
    QUALITY_BEST,
    QUALITY_HIGH,
    QUALITY_MEDIUM,
    QUALITY_LOW,
    OV_ON,
    OV_OFF,
    CC_ON,
    CC_OFF,
    MINIMIZE,
    MAXIMIZE,
    SKIP_INTRO,
    SKIP_AD,
    LANGUAGE_SETTINGS,
    FORWARD_SEEKBAR,
    REWIND_SEEKBAR,
  }
}
