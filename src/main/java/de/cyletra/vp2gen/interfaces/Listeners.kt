package de.cyletra.vp2gen.interfaces

/** Told when the content video has played to its end. */
interface ContentFinishedListener {
    fun onContentFinished()
}

/** Told when buffering starts (true) and ends (false). */
interface OnBufferingListener {
    fun onBuffering(isBufferingStart: Boolean)
}

/** Asked to let the user decide about a click on an ad. */
interface OnAdClickListener {
    fun onAdClick(adDialogDecisionListener: AdDialogDecisionListener)
}

interface AdDialogDecisionListener {
    fun onCancelVideoClicked()
    fun onVisitAdvertiserClicked()
}
