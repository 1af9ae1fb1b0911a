package de.cyletra.vp2gen.broker.trigger

/** Every second of the player's tick, playing or not. */
class EverySecond : AbstractTrigger()
/** Every tick, with the position in seconds in the state. */
class Second : AbstractTrigger()
/** Every tick, with the seconds left in the state. */
class SecondsLeft : AbstractTrigger()
class VideoChanged : AbstractTrigger()
class VideoFinished : AbstractTrigger()
class ContentFinished : AbstractTrigger()
class VideoSizeChanged : AbstractTrigger()
class VideoPlayerError : AbstractTrigger()
class SurfaceClicked : AbstractTrigger()
class SurfacChanged : AbstractTrigger()
class OnKeyUp : AbstractTrigger()
class OnKeyDown : AbstractTrigger()
class Prepare : AbstractTrigger()
class PlayerStarted : AbstractTrigger()
class PlayerResumed : AbstractTrigger()
class PlayerPaused : AbstractTrigger()
class PlayerStopped : AbstractTrigger()
class AdChanged : AbstractTrigger()
class AdInfoChanged : AbstractTrigger()
class NSATrigger : AbstractTrigger()
class AirplaneModeEnabled : AbstractTrigger()
class ConnectivityLost : AbstractTrigger()
