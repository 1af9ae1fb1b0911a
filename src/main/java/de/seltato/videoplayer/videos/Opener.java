package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link AbstractVideo} subclass for an opener.
 *
 */
public class Opener extends AbstractVideo{
}
