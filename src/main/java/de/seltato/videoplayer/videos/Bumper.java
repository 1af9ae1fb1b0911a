package de.seltato.videoplayer.videos;

/**
 * The type Bumper.
 */
public class Bumper extends AbstractVideo {
}
