/*
 * Callback interface handing the clicked AdVideo to its single method.
 */
package de.seltato.videoplayer.interfaces;

import de.seltato.videoplayer.videos.AdVideo;

public interface OnVideoAdClickedListener {

    void onVideoAdClicked(AdVideo video);

}
