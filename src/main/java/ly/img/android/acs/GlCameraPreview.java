/*
 * Shows a live camera preview by drawing the shared camera's frames through a PreviewRenderer on
 * this surface view's GL thread. Lifecycle and renderer callbacks arrive on other threads, and all
 * renderer and camera work is handed to the GL thread with queueEvent, so it runs in the order it
 * was queued. Starting the preview needs a measured size, so onSizeChanged must record the view's
 * size before the GL-side start runs. The renderer reports back through its callbacks:
 * initialization triggers a start, and each rendered frame requests another draw.
 */
package ly.img.android.acs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import ly.img.android.acs.opengl.renderer.PreviewRenderer;
import ly.img.android.pesdk.backend.model.state.CameraState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView;
import ly.img.android.pesdk.utils.ThreadUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Backend class for camera views
 */
public class GlCameraPreview extends ImgLyUISurfaceView implements CameraView.Preview, PreviewRenderer.RendererCallback {

    final boolean faceMirror = true;
    /**
     * The same camera instance is shared with any other user of Camera.getInstance().
     */
    private final Camera camera = Camera.getInstance();
    @NonNull
    protected final PreviewRenderer cameraRenderer;
    /**
     * Stays 0 until onSizeChanged runs, and startPreview treats width 0 as not yet measured.
     */
    private int width = 0, height = 0;

    public GlCameraPreview(@NonNull Context context) {
        this(context, null);
    }

    public GlCameraPreview(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        StateHandler stateHandler;
        // Without a StateHandler in the view's context, construction fails with a
        // RuntimeException.
        try {
            stateHandler = StateHandler.findInViewContext(getContext());
        } catch (StateHandler.StateHandlerNotFoundException e) {
            throw new RuntimeException(e);
        }

        cameraRenderer = new PreviewRenderer(this, stateHandler);
    }

    @Override
    public void resume() {
        startPreview();
    }

    @Override
    public void pause() {
        // Queued on the GL thread, so the release runs after any start work queued before it.
        queueEvent(() -> {
            cameraRenderer.release();
        });
    }

    @Override
    public synchronized void onRendererInitialized() {
        startPreview();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private synchronized void startPreview() {
        if (width != 0) {
            queueEvent(() -> {
                // The lambda reads width and height when it runs on the GL thread, not when it was
                // queued.
                cameraRenderer.onStartPreview(camera, true, width, height);
                camera.startPreview();
                getStateHandler().getStateModel(CameraState.class).notifyIsReady();
            });
        }

        // Runs on the UI thread after the current layout pass; if this call found the view
        // unmeasured (width 0), startPreview calls itself again, so it keeps posting until
        // onSizeChanged has set a size and the GL work has run.
        final boolean skipped = width == 0;
        post(() -> {
            requestLayout();
            // Retry until the view has been measured
            if (skipped) startPreview();
        });
    }

    @Override
    public synchronized void onStartPreviewFinished() {
        // Starts the camera again on the GL thread once the renderer reports its start has
        // finished.
        queueEvent(camera::startPreview);
    }

    @Override
    public void onFrameRendered() {
        // Each finished frame requests another draw.
        render(true);
    }

    @Override
    public void surfaceCreated(@NotNull SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        queueEvent(() -> {
            cameraRenderer.onSurfaceChanged(width, height);
        });
    }

    @Override
    public boolean glSetup() {
        cameraRenderer.onSurfaceCreated(ThreadUtils.getGlRender().getEglConfig());
        return true;
    }

    @Override
    public void onDrawGl() {
        cameraRenderer.onDrawFrame();
    }
}
