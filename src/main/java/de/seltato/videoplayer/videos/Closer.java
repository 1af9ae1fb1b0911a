package de.seltato.videoplayer.videos;

/**
 * The type Closer.
 */
public class Closer extends AbstractVideo {
}
