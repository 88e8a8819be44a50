/*
 * Central state of the editor preview. setPreviewSize stores the stage, and the LoadState source
 * info supplies the image size. updateImageRect runs after either one but works only once both are
 * known; it then informs TransformSettings and LayerListSettings and fits the crop into the stage.
 * The world transformation built there maps image pixels to stage pixels and is handed out as
 * copies, and events announce each change to listeners.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.Transformation;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.GlGround;
import ly.img.android.pesdk.backend.views.UIOverlayDrawer;

/**
 * What the editor shows: the stage (the preview area on screen), the image rect (the source in
 * image pixels) and the world transformation that maps the crop of the image into the stage.
 */
public class EditorShowState extends ImglyState {

  /**
   * No bit is set, so hasCanvasMode returns true only for 0.
   */
  public static final int DEFAULT_CANVAS_MODE = 0;

  static {
    // The accessor hands this state the source info of the LoadState.
    ly.img.android.events.$EventAccessorMap.classAccessorsMap.put(EditorShowState.class, $EditorShowState_EventAccessor.class);
  }

  private final Rect realStageRect = new Rect();
  private final Rect imageRect = new Rect();
  /**
   * In this class only fitImageToStage changes it; readers get copies or mapped rects.
   */
  private final Transformation worldTransformation = Transformation.permanent();
  /**
   * Being a set, adding a drawer twice keeps one entry. Iteration runs over a snapshot, so drawers
   * added or removed during a redraw don't disturb the loop.
   */
  private final CopyOnWriteArraySet<UIOverlayDrawer> uiOverlayDrawers = new CopyOnWriteArraySet<>();
  private int canvasMode = DEFAULT_CANVAS_MODE;
  private int stageOverlapTop = -1;
  /**
   * Volatile, so isReady sees the value that callReady set from any thread.
   */
  private volatile boolean isReady = false;
  @Nullable
  private GlGround currentPreviewDisplay = null;

  @Override
  protected void onBind(@NonNull StateHandler stateHandler) {
    super.onBind(stateHandler);
    // Receives LoadState.SOURCE_INFO through its event accessor.
    stateHandler.registerSettingsEventListener(this);
  }

  /**
   * Called by the preview once it exists; starts loading the source info.
   */
  public void callReady() {
    // Set before the event, so listeners that check isReady while handling IS_READY see true.
    // Loading the source info comes last, after the listeners were told.
    isReady = true;
    dispatchEvent(Event.IS_READY);
    getStateModel(LoadState.class).loadSourceInfo(this);
  }

  public boolean isReady() {
    return isReady;
  }

  /**
   * The preview the editor draws into, null while the editor runs headless.
   */
  @Nullable
  public GlGround getCurrentPreviewDisplay() {
    return currentPreviewDisplay;
  }

  public void setCurrentPreviewDisplay(@Nullable GlGround currentPreviewDisplay) {
    this.currentPreviewDisplay = currentPreviewDisplay;
  }

  /**
   * Sets the stage: the preview's position on screen and its size.
   */
  public void setPreviewSize(int x, int y, int width, int height) {
    // Converts width and height into right and bottom. For example, (0, 100, 1080, 1500) gives a
    // rect from (0, 100) to (1080, 1600).
    realStageRect.set(x, y, x + width, y + height);
    dispatchEvent(Event.CHANGE_SIZE);
    // The stage may be the last piece updateImageRect was waiting for.
    updateImageRect();
  }

  /**
   * The screen y from which a tool panel covers the stage, -1 when none does.
   */
  public void setStageOverlapping(int top) {
    stageOverlapTop = top;
    dispatchEvent(Event.STAGE_OVERLAP);
  }

  public int getStageOverlapping() {
    return stageOverlapTop;
  }

  public Rect getRealStageRect() {
    // Returns the live rect, not a copy, so changing it changes the stage.
    return realStageRect;
  }

  public int getStageWidth() {
    return realStageRect.width();
  }

  public int getStageHeight() {
    return realStageRect.height();
  }

  /**
   * Takes the source size of the loaded image as the image rect, once both the source info and the
   * stage are known, and fits the image into the stage.
   */
  @MainThread
  void updateImageRect() {
    LoadState loadState = getStateModel(LoadState.class);
    ImageSize size = loadState.getSourceSize();
    // Returns early until both sizes are known. Since both the source info event and
    // setPreviewSize call this, whichever comes second does the work.
    if (size.width <= 0 || size.height <= 0 || realStageRect.isEmpty()) {
      return;
    }
    // Only a new image size counts as a change; the same size with a new stage only refits.
    boolean changed = imageRect.width() != size.width || imageRect.height() != size.height;
    if (changed) {
      imageRect.set(0, 0, size.width, size.height);
      // imageRect already holds the new size when TransformSettings is told.
      getStateModel(TransformSettings.class).onImageRectChanged(loadState);
    }
    // Runs after TransformSettings is told, so the fit uses the crop it returns at that point. It
    // runs on every call, so a new stage size is refitted too.
    fitImageToStage(false);
    getStateModel(LayerListSettings.class).setImageRect(this);
    if (changed) {
      dispatchEvent(Event.IMAGE_RECT);
    }
  }

  /**
   * The image bounds in image pixels.
   */
  public Rect getImageRect() {
    return imageRect;
  }

  public RectF getImageRectF() {
    // Returns a new RectF on each call, so callers may change it freely.
    return new RectF(imageRect);
  }

  /**
   * Stage pixels per image pixel.
   */
  public float getScale() {
    return worldTransformation.mapRadius(1f);
  }

  public void callPreviewDirty() {
    dispatchEvent(Event.PREVIEW_DIRTY);
  }

  public void notifyOnPause() {
    dispatchEvent(Event.PAUSE);
  }

  public void notifyOnResume() {
    dispatchEvent(Event.RESUME);
  }

  public void notifyOnShutdown() {
    dispatchEvent(Event.SHUTDOWN);
  }

  public void setCanvasMode(int canvasMode) {
    // Listeners hear only real changes; setting the same mode again sends nothing.
    if (this.canvasMode != canvasMode) {
      this.canvasMode = canvasMode;
      dispatchEvent(Event.CANVAS_MODE);
    }
  }

  /**
   * True if the current canvas mode holds all bits of the mode.
   */
  public boolean hasCanvasMode(int mode) {
    // A mode of zero always matches. For example, mode 6 against a canvas mode of 4 gives 4 & 6 =
    // 4, which is not 6, so the result is false.
    return (canvasMode & mode) == mode;
  }

  /**
   * Fits the current crop centred into the stage.
   *
   * @param animate ignored, the new transformation is taken at once
   */
  public void fitImageToStage(boolean animate) {
    // The rect is obtained and recycled within this call, so it doesn't outlive the fit.
    MultiRect cropRect = getCropRegion(MultiRect.obtain());
    fitImageToStage(cropRect, animate);
    cropRect.recycle();
  }

  /**
   * Fits the area (in image pixels) centred into the stage.
   *
   * @param animate ignored, the new transformation is taken at once
   */
  public void fitImageToStage(RectF area, boolean animate) {
    // An empty crop or an empty stage leaves the previous transformation in place.
    if (area.isEmpty() || realStageRect.isEmpty()) {
      return;
    }
    // Fits the whole area. For example, a 1080×1500 stage and a 4000×3000 area give min(0.27, 0.5)
    // = 0.27, so the image becomes 1080×810 and sits centred vertically.
    float scale = Math.min(getStageWidth() / area.width(), getStageHeight() / area.height());
    // The steps run in order: move the area's centre to the origin, scale around it, then move it
    // to the stage centre, for example (540, 750). The stage's screen offset is not included.
    worldTransformation.setTranslate(-area.centerX(), -area.centerY());
    worldTransformation.postScale(scale, scale);
    worldTransformation.postTranslate(getStageWidth() / 2f, getStageHeight() / 2f);
    dispatchEvent(Event.TRANSFORMATION);
  }

  /**
   * Maps image pixels to stage pixels.
   */
  public Transformation obtainWorldTransformation() {
    Transformation transformation = Transformation.obtain();
    // Returns a copy, so callers can change it without touching the stored transformation.
    transformation.set(worldTransformation);
    return transformation;
  }

  /**
   * The transformation the preview canvas is drawn with; the same as the world transformation.
   */
  public Transformation obtainCanvasTransformation() {
    return obtainWorldTransformation();
  }

  /**
   * The crop of the image in image pixels, written into the given rect.
   */
  public MultiRect getCropRegion(MultiRect out) {
    return getStateModel(TransformSettings.class).getCropRect(out);
  }

  /**
   * The crop of the image mapped with the transformation, written into the given rect.
   */
  public MultiRect getVisibleImageRegion(Transformation transformation, MultiRect out) {
    return getCropRegion(out).mapRectWith(transformation);
  }

  /**
   * The crop of the image in stage pixels.
   */
  public MultiRect obtainVisibleImageRegion() {
    // The caller receives the obtained rect and is the one to recycle it, as fitImageToStage()
    // does with its own.
    return getVisibleImageRegion(worldTransformation, MultiRect.obtain());
  }

  public void enableUiDrawback(UIOverlayDrawer drawer) {
    uiOverlayDrawers.add(drawer);
  }

  public void disableUiDrawback(UIOverlayDrawer drawer) {
    uiOverlayDrawers.remove(drawer);
  }

  /**
   * Asks the views that draw the ui overlay to draw it again.
   */
  public void triggerUiOverlayRedraw() {
    for (UIOverlayDrawer drawer : uiOverlayDrawers) {
      // Only drawers that are Views get invalidated, and postInvalidate lets this run from any
      // thread. The event is sent either way.
      if (drawer instanceof View) {
        ((View) drawer).postInvalidate();
      }
    }
    dispatchEvent(Event.UI_OVERLAY_INVALID);
  }

  @ImglyEvents
  public static final class Event {
    private static final String CLASS = "EditorShowState.";
    public static final String CANCELED_LAYER_EVENT = CLASS + "CANCELED_LAYER_EVENT";
    public static final String CANVAS_MODE = CLASS + "CANVAS_MODE";
    public static final String CHANGE_SIZE = CLASS + "CHANGE_SIZE";
    public static final String EDIT_MODE = CLASS + "EDIT_MODE";
    public static final String IMAGE_RECT = CLASS + "IMAGE_RECT";
    public static final String IS_READY = CLASS + "IS_READY";
    public static final String LAYER_DOUBLE_TAPPED = CLASS + "LAYER_DOUBLE_TAPPED";
    public static final String LAYER_TOUCH_END = CLASS + "LAYER_TOUCH_END";
    public static final String LAYER_TOUCH_START = CLASS + "LAYER_TOUCH_START";
    public static final String PAUSE = CLASS + "PAUSE";
    public static final String PREVIEW_DIRTY = CLASS + "PREVIEW_DIRTY";
    public static final String PREVIEW_RENDERED = CLASS + "PREVIEW_RENDERED";
    public static final String RESUME = CLASS + "RESUME";
    public static final String SHUTDOWN = CLASS + "SHUTDOWN";
    public static final String STAGE_OVERLAP = CLASS + "STAGE_OVERLAP";
    public static final String TRANSFORMATION = CLASS + "TRANSFORMATION";
    public static final String UI_OVERLAY_INVALID = CLASS + "UI_OVERLAY_INVALID";
  }
}
