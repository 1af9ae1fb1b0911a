package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link Sponsoring} subclass implementing
 * an instance which is the Closer for Sponsoring Ads.
 * 
 */
public class SponsoringCloser extends Sponsoring{
}
