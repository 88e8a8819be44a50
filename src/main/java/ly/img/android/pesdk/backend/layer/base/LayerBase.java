/*
 * Shared base of editor layers. At construction it caches the state handler, the EditorShowState
 * and the display density, then tracks three flags. willDrawUi decides whether the layer is
 * registered with the show state as a UI overlay drawer. That registration is made when the layer
 * attaches and whenever the flag changes while attached, and it is dropped on detach. onActivated
 * and onDeactivated flip isEnabled and request an overlay redraw, so the drawn UI follows the tool
 * state.
 */
package ly.img.android.pesdk.backend.layer.base;

import android.graphics.Canvas;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.UIOverlayDrawer;

/**
 * Base of the editor layers: it knows the state handler and the show state, is enabled while its
 * tool is active, and draws on the UI overlay while attached if it wants to.
 */
public abstract class LayerBase implements LayerI, UIOverlayDrawer {

  private final StateHandler stateHandler;
  private final EditorShowState showState;
  private final float uiDensity;
  private boolean willDrawUi = false;
  private boolean isAttached = false;
  private boolean isEnabled = false;

  public LayerBase(@NonNull StateHandler stateHandler) {
    this.stateHandler = stateHandler;
    this.showState = stateHandler.getStateModel(EditorShowState.class);
    this.uiDensity = PESDK.getAppResource().getDisplayMetrics().density;
  }

  @NonNull
  public StateHandler getStateHandler() {
    return stateHandler;
  }

  @NonNull
  public EditorShowState getShowState() {
    return showState;
  }

  public float getUiDensity() {
    return uiDensity;
  }

  /**
   * true while the tool of this layer is active.
   */
  public boolean isEnabled() {
    return isEnabled;
  }

  public boolean getWillDrawUi() {
    return willDrawUi;
  }

  /**
   * Whether the layer draws on the UI overlay; while attached it is registered there accordingly.
   */
  public void setWillDrawUi(boolean willDrawUi) {
    this.willDrawUi = willDrawUi;
    // Before attaching only the flag is kept; onAttachedToUI registers the layer later if the flag
    // is still true.
    if (isAttached) {
      if (willDrawUi) {
        showState.enableUiDrawback(this);
      } else {
        showState.disableUiDrawback(this);
      }
    }
  }

  /**
   * Requests a redraw of the UI overlay.
   */
  @AnyThread
  public void postInvalidateUi() {
    showState.triggerUiOverlayRedraw();
  }

  @Override
  public void onDrawUI(@NonNull Canvas canvas) {
  }

  @Override
  public void onSizeChanged(int width, int height) {
  }

  @CallSuper
  @Override
  public void onActivated() {
    isEnabled = true;
    postInvalidateUi();
  }

  @CallSuper
  @Override
  public void onDeactivated() {
    isEnabled = false;
    postInvalidateUi();
  }

  @Override
  public boolean onAttached() {
    // A second attach is ignored and reported as false, so onAttachedToUI runs once per attach.
    if (isAttached) return false;
    isAttached = true;
    onAttachedToUI(stateHandler);
    return true;
  }

  @Override
  public boolean onDetached() {
    if (!isAttached) return false;
    // The hook runs while isAttached is still true, so a setWillDrawUi call made inside it still
    // updates the registration.
    onDetachedFromUI(stateHandler);
    isAttached = false;
    return true;
  }

  @MainThread
  @CallSuper
  protected void onAttachedToUI(@NonNull StateHandler stateHandler) {
    if (willDrawUi) {
      showState.enableUiDrawback(this);
    }
  }

  @MainThread
  @CallSuper
  protected void onDetachedFromUI(@NonNull StateHandler stateHandler) {
    // Unregisters regardless of willDrawUi, so a layer that stopped drawing is removed as well.
    showState.disableUiDrawback(this);
  }
}
