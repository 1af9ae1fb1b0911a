/*
 * Provides the shared base for video surfaces. Subclasses must handle configuration changes and
 * resume. forceError does nothing by default. The helper turns secure mode on or off according to
 * the video's protection flag.
 */
package de.seltato.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import de.seltato.videoplayer.utils.Utils;
import de.seltato.videoplayer.videos.AbstractVideo;

public abstract class AbstractSurfaceView extends SurfaceView implements IVideoSurface {

    public AbstractSurfaceView(Context context) {
        super(context);
    }

    public AbstractSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public abstract void onConfigurationChanged(Configuration newConfig);

    @Override
    public void forceError(String message) {
        // Nothing to do
    }

    @Override
    public abstract void onResume();

    /**
     * In debuggable builds this returns early so screenshots stay possible. Otherwise a protected
     * video marks the surface as secure, which keeps it out of screenshots.
     */
    protected void setVideoDependentSecureMode(AbstractVideo video) {
        if (Utils.isDebuggable()) {
            // Screenshots are allowed in this case
            return;
        }
        // setSecure exists from API 17 on, which is the first level above JELLY_BEAN. A null video
        // leaves the current setting unchanged.
        if (video != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setSecure(video.isProtected());
        }
    }
}
