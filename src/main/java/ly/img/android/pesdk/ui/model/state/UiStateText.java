/*
 * Remembers a text colour and a background colour as ImglyState; each setter returns this so calls
 * can be chained.
 */
package ly.img.android.pesdk.ui.model.state;

import androidx.annotation.ColorInt;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * The colors the user last chose for text, used for the next text that is added.
 */
public class UiStateText extends ImglyState {

  /**
   * Boxed Integer so that null can mean no colour has been set yet, while the setters store any
   * int, 0 included.
   */
  private Integer textColor = null;
  private Integer textBackgroundColor = null;

  public UiStateText setTextColor(@ColorInt int textColor) {
    this.textColor = textColor;
    return this;
  }

  public UiStateText setTextBackgroundColor(@ColorInt int textBackgroundColor) {
    this.textBackgroundColor = textBackgroundColor;
    return this;
  }
}
