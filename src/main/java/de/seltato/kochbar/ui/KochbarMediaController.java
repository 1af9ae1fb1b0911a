/*
 * Adapts the base media controller so that its controls stay clear of the system bars.
 * generateControllerView keeps a reference to the wrapper view, and each show() pads that wrapper
 * before calling the base show. The padding uses the status bar height on top and the navigation
 * bar height on whichever side the bar lies. show() depends on generateControllerView having run
 * first, since that call sets the wrapper.
 */
package de.seltato.kochbar.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import de.seltato.kochbar.R;
import de.seltato.utils.RTLiLayout;
import de.seltato.videoplayer.BaseMediaController;
import de.seltato.videoplayer.IVideoSurface;
import de.seltato.videoplayer.videos.AbstractVideo;

public class KochbarMediaController extends BaseMediaController {

    private View mControlsWrapper;
    private LayoutPadding mDefaultPadding;
    private AbstractVideo mVideo;

    public KochbarMediaController(Context context, IVideoSurface surfaceView) {
        super(context, surfaceView);
    }

    @Override
    public void show() {
        if (mVideo == null) {
            getVideo();
        }
        Activity activity = (Activity) getContext();
        RTLiLayout.NavigationBarPosition navigationBarPosition = RTLiLayout.getNavigationBarPosition(activity);
        int statusBarHeight = RTLiLayout.getStatusBarHeight(activity);
        int navigationBarHeight = RTLiLayout.getNavigationBarHeight(activity);

        // Defaults are read only once, so each later show() starts from the same base values
        // instead of adding the bar height again. They are read from mediaControlView but applied
        // to the wrapper, and the top value is always replaced by the status bar height.
        if (mDefaultPadding == null) {
            mDefaultPadding = new LayoutPadding();
            mDefaultPadding.bottom = mediaControlView.getPaddingBottom();
            mDefaultPadding.left = mediaControlView.getPaddingLeft();
            mDefaultPadding.right = mediaControlView.getPaddingRight();
        }

        // For example, with a default right padding of 16 and a navigation bar height of 48,
        // RIGHT_OF_CONTENT sets the right padding to 64.
        switch (navigationBarPosition) {
            case RIGHT_OF_CONTENT:
                mControlsWrapper.setPadding(mDefaultPadding.left,
                        statusBarHeight, mDefaultPadding.right + navigationBarHeight, mDefaultPadding.bottom);
                break;
            case BELOW_CONTENT:
                mControlsWrapper.setPadding(mDefaultPadding.left,
                        statusBarHeight, mDefaultPadding.right, mDefaultPadding.bottom + navigationBarHeight);
                break;
            // When the bar position is unknown, the bar height is added to the left, right and
            // bottom, so the controls are clear wherever the bar is.
            case UNKNOWN:
                mControlsWrapper.setPadding(mDefaultPadding.left + navigationBarHeight,
                        statusBarHeight, mDefaultPadding.right + navigationBarHeight, mDefaultPadding.bottom + navigationBarHeight);
                break;
            default:
                break;
        }

        super.show();
    }

    @Override
    protected View generateControllerView() {
        View media_controller = super.generateControllerView();
        // Filled in here so that show() has a view to pad.
        mControlsWrapper = media_controller.findViewById(R.id.mediacontrol_wrapper);
        return media_controller;
    }

    private void getVideo() {
        mVideo = surfaceView.getVideoState().getVideo();
    }

    private class LayoutPadding {
        private int left, right, bottom;
    }

}
