package de.seltato.videoplayer.videos;

/**
 * Class representing the {@link AdVideo} subclass for a preroll.
 *
 */

public class Preroll extends AdVideo{
}
