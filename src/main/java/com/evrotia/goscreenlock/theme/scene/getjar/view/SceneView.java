/*
 * Builds the lock-scene screen as a stack of layers: a base colour view, the scene panel, the
 * status panel, a wide info panel, a bottom menu bar and a preview button, with a weather overlay
 * added on top by setWeatherIcon. The scene's lifecycle calls (showMainPage, onShow, reset,
 * destroy) and its incoming data are passed to every descendant view by a depth-first walk in
 * dispatchEvent, one event code per call. The page background is chosen from ThemeSetProvider's
 * stored index; the custom-image case is handed to BackgroundHandler. A receiver and a theme
 * listener are registered at construction, and destroy releases them.
 */
package com.evrotia.goscreenlock.theme.scene.getjar.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.scene.getjar.BackgroundChangeListener;
import com.evrotia.goscreenlock.theme.scene.getjar.R;
import com.evrotia.goscreenlock.theme.scene.getjar.ThemeSetProvider;

public final class SceneView extends FrameLayout
        implements BackgroundChangeListener, GuideController {
    /**
     * The most recent weather and preview bundles. They are kept so that dispatchEvent can deliver
     * them to each matching descendant.
     */
    private Bundle weatherBundle;
    private Bundle previewBundle;

    SceneReceiver receiver;

    /**
     * background is the screen-fitted bitmap currently shown, and rawBitmap is its source.
     * BackgroundHandler sets both, and both are recycled on replacement and in destroy.
     */
    Bitmap background;
    Bitmap rawBitmap;

    /**
     * Null until showMainPage runs, so onShow and reset check it before use.
     */
    private FlipController animator;

    public final int[] backgroundIds = new int[]{
            R.drawable.bg_scene,
            R.drawable.bg_sky};
    
    View weatherView;
    public int[] weatherIconIds = new int[]{
            R.drawable.sun1,
            R.drawable.rain1,
            R.drawable.snow1};
    
    GuideView infoPanel;
    StatusPanel clockPanel;
    FrameLayout.LayoutParams panelParams;

    Handler bgHandler;
    /**
     * Number of onShow calls since the last showMainPage, which limits how often the flip starts.
     */
    int cycleCount;

    Activity activity;
    MenuBarView bottomBar;

    public SceneView(Context context, Activity activity) {
        super(context);

        cycleCount = 0;
        bgHandler = new BackgroundHandler(this);
        
        // Registers this view so onBackgroundChanged runs when the stored background choice
        // changes; destroy clears all listeners.
        ThemeSetProvider.addListener(this);

        receiver = new SceneReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(SceneReceiver.ACTION));
        
        
        this.activity = activity;
        infoPanel = new GuideView(context, this.activity);
        
        // Children stack in the order they are added, so this full-size view is the bottom layer
        // and the preview button, added last, draws above the rest.
        View background = new View(context);
        background.setBackgroundResource(R.drawable.bg_pink);
        addView(background, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(new ThemeScenePanel(context, infoPanel));
        
        FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        clockParams.topMargin = DisplayUtil.scale(440);
        clockPanel = new StatusPanel(context, this);
        addView(clockPanel, clockParams);
        
        // The info panel is three screens wide and shifted left by one screen width, so only its
        // middle third is visible. With a width of 480, it spans -480 to 960.
        panelParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth*3,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        panelParams.topMargin = (int)(860*ScreenConfig.scaleY);
        panelParams.leftMargin = -ScreenConfig.screenWidth;
        addView(infoPanel, panelParams);

        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(
                ScreenConfig.screenWidth, (int)(121*ScreenConfig.scaleY), Gravity.LEFT | Gravity.BOTTOM);
        bottomBar = new MenuBarView(context, this);
        addView(bottomBar, bottomBarParams);
        
        addView(new ThemePreviewButton(context));
    }
    
    public final void setWeatherIcon(int weatherType) {
        FrameLayout.LayoutParams weatherParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth,
                ScreenConfig.screenHeight, Gravity.LEFT | Gravity.TOP);

        // Each call replaces the overlay of the call before.
        removeView(weatherView);
        weatherView = new View(getContext());
        // 7: rain, 5: snow, 2: sun; any other state hides the overlay
        if (7 == weatherType) {
            weatherView.setBackgroundResource(weatherIconIds[1]);
        } else if (5 == weatherType) {
            weatherView.setBackgroundResource(weatherIconIds[2]);
        } else if (2 == weatherType) {
            weatherView.setBackgroundResource(weatherIconIds[0]);
        } else {
            weatherView.setVisibility(View.GONE);
        }
        addView(weatherView, weatherParams);
    }

    /**
     * Index 2 selects the second built-in background, index 3 loads a custom image through
     * BackgroundHandler, and any other index selects the first built-in background.
     */
    @Override
    public final void onBackgroundChanged() {
        int backgroundIndex = ThemeSetProvider.getBackgroundIndex(getContext());

        if (backgroundIndex == 2) {
            setBackgroundResource(backgroundIds[1]);
        } else if (backgroundIndex == 3) {
            bgHandler.sendEmptyMessage(0);
        } else {
            setBackgroundResource(backgroundIds[0]);
        }
    }

    /**
     * A fresh FlipController is created and the show counter is reset, so the flip can start again
     * on the next two onShow calls.
     */
    @Override
    public final void showMainPage() {
        onBackgroundChanged();

        animator = new FlipController(this);
        cycleCount = 0;

        dispatchEvent(this, 1);
    }

    @Override
    public final void onShow() {
        clearAnimation();

        cycleCount += 1;
        // After showMainPage, the first onShow brings the count to 1 and the second to 2, and both
        // start the flip; from the third on (count 3), it no longer starts.
        if (cycleCount < 3 && animator != null) {
            animator.startFlip();
        }

        dispatchEvent(this, 2);
    }

    @Override
    public final void reset() {
        infoPanel.setVisibility(VISIBLE);
        // The flip stops only when both the call and the SMS count are zero.
        if (ScreenConfig.callCount == 0 && ScreenConfig.smsCount == 0 && animator != null) {
            animator.stopFlip();
        }

        dispatchEvent(this, 3);
    }

    /**
     * Children get event 4 first, while the tree is still intact; bitmaps are recycled and views
     * removed only at the end. The receiver is unregistered here, so a second call would throw.
     */
    @Override
    public final void destroy() {
        dispatchEvent(this, 4);
        Log.e("dly", "SceneC 555 onDestroy");
        Log.e("dly", "count : " + getChildCount());
        ThemeSetProvider.clearListeners();
        if (infoPanel != null) {
            infoPanel.destroy();
        }
        infoPanel = null;
        // The flip controller exists only once showMainPage has run.
        if (animator != null) {
            animator.release();
        }
        animator = null;
        cycleCount = 0;

        getContext().unregisterReceiver(receiver);
        bgHandler = null;
        weatherIconIds = null;
        DisplayUtil.recycle(background);
        DisplayUtil.recycle(rawBitmap);
        removeAllViews();
    }

    public final void setPreviewData(Bundle preview) {
        previewBundle = preview;
        dispatchEvent(this, 6);
    }

    public final void setWeatherData(Bundle bundle) {
        weatherBundle = bundle;
        dispatchEvent(this, 5);
    }

    public final void refresh() {
        dispatchEvent(this, 7);
    }

    /**
     * Walks all descendants of group depth-first, never group itself. Each view gets the call for
     * the event code and then its own children are visited. Codes: 1 showMainPage, 2 onShow or
     * refreshVisibility, 3 reset or stopAnimation, 4 destroy, 5 weather data, 6 preview data. A
     * view that is a GuideController gets only that call. Exceptions are caught per view, so one
     * failing child does not stop the walk.
     */
    private void dispatchEvent(ViewGroup group, int event) {

        for (int index = 0; index < group.getChildCount(); index++) {
            View view = group.getChildAt(index);
            switch (event) {
                case 1:
                    try {
                        if (view instanceof GuideController) {
                            ((GuideController)view).showMainPage();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 2:
                    try {
                        if (view instanceof GuideController) {
                            ((GuideController)view).onShow();
                        } else if (view instanceof VisibilityToggle) {
                            ((VisibilityToggle)view).refreshVisibility();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 3:
                    try {
                        if (view instanceof GuideController) {
                            ((GuideController)view).reset();
                        } else if (view instanceof AnimationStopper) {
                            ((AnimationStopper)view).stopAnimation();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 4:
                    try {
                        if (view instanceof GuideController) {
                            ((GuideController)view).destroy();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
                case 5:
                    try {
                        if (view instanceof MonitorListener) {
                            MonitorListener monitor = (MonitorListener)view;
                            if (weatherBundle != null) {
                                monitor.onDataReceived(weatherBundle);
                            }
                        }
                    } catch (Exception e) {
                        // This break leaves only the switch: the failing view skips case 6, but
                        // its children are still visited below.
                        break;
                    }
                    // no break: falls through to case 6
                case 6:
                    // Event 5 also reaches this case, so each weather update re-sends the stored
                    // preview bundle, if there is one, to ThemeEventListener views.
                    try {
                        if (view instanceof ThemeEventListener) { 
                            ThemeEventListener listener = (ThemeEventListener)view;
                            if (previewBundle != null) {
                                listener.onThemeEvent(previewBundle);
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                    break;
            }
            if (view instanceof ViewGroup) {
                dispatchEvent((ViewGroup)view, event);
            }
        }
    }

}
