package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link AdVideo} subclass for a postroll.
 *
 */

public class Postroll extends AdVideo{
}
