/*
 * Keeps the text design layout id and text color chosen last, and takes defaults from the
 * UiConfigTextDesign model fetched in onBind. Call onBind before either getter: the first read of
 * a still-null value copies the config default into the field, and later reads return that cached
 * value.
 */
package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the last used text design layout and text color, falling back to the defaults of {@link UiConfigTextDesign}.
 */
public class UiStateTextDesign extends ImglyState {

  private UiConfigTextDesign uiConfigTextDesign = null;
  private String layoutId = null;
  private Integer textColor = null;

  @Override
  protected void onBind(@NonNull @NotNull StateHandler stateHandler) {
    uiConfigTextDesign = stateHandler.getStateModel(UiConfigTextDesign.class);
  }

  @NonNull
  public String getLatestUsedLayoutId() {
    if (layoutId == null) {
      layoutId = uiConfigTextDesign.getDefaultLayout();
    }
    return layoutId;
  }

  public UiStateTextDesign setLayoutId(@NonNull String id) {
    this.layoutId = id;
    return this;
  }


  /**
   * Passing null clears the stored color, so the next getLatestUsedTextColor call loads the
   * configured default again.
   */
  public UiStateTextDesign setTextColor(Integer textColor) {
    this.textColor = textColor;
    return this;
  }

  public int getLatestUsedTextColor() {
    if (textColor == null) {
      textColor = uiConfigTextDesign.getDefaultTextColor();
    }
    return textColor;
  }
}
