package de.seltato.videoplayer.videos;

/**
 * Abstract class representing an {@link AdVideo} subclass for
 * sponsoring ads.
 * 
 */

public abstract class Sponsoring extends AdVideo{
}
