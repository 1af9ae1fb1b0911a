package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link Sponsoring} subclass implementing
 * an instance which is the Opener for Sponsoring Ads.
 * 
 */

public class SponsoringOpener extends Sponsoring{
}
