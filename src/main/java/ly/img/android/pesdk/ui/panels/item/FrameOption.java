/*
 * Builds list entries for frame-tool options from integer action codes. The one-argument
 * constructor maps a code to a label through getNameRes and an icon through getThumbnailResId, and
 * the stored code later decides isSelectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.frame.R;

/**
 * Default button object to allows any button to an adapter
 *
 */
public class FrameOption extends OptionItem {
  public static final Creator<FrameOption> CREATOR = new Creator<FrameOption>() {
    @Override
    public FrameOption createFromParcel(Parcel in) {
      return new FrameOption(in);
    }

    @Override
    public FrameOption[] newArray(int size) {
      return new FrameOption[size];
    }
  };


  /**
   * These action codes are stored in OptionItem's id field and read back by isSelectable, so each
   * must stay distinct for the switches below to pick one label and one icon.
   */
  public static final int OPTION_REDO = 1;
  public static final int OPTION_UNDO = 2;

  public static final int OPTION_WIDTH = 3;
  public static final int OPTION_OPACITY = 4;
  public static final int OPTION_REPLACE = 5;

  /**
   * @param action The action that results in, like OPTION_UNDO
   * @see #OPTION_UNDO
   */
  public FrameOption(int action) {
    // Only OPTION_WIDTH, OPTION_OPACITY and OPTION_REPLACE can use this constructor, because
    // getThumbnailResId throws for any other action; redo and undo options need the three-argument
    // constructor.
    super(action, getNameRes(action), ImageSource.create(getThumbnailResId(action)));
  }

  public FrameOption(int action, @StringRes int textRes, @Nullable ImageSource imageSource) {
    super(action, textRes, imageSource);
  }

  @DrawableRes
  public static int getThumbnailResId(int action) {
    // For example, OPTION_OPACITY (4) gives the overlay tool icon, while codes 1 and 2 have no
    // case here and fall through to the exception.
    switch (action) {
      case OPTION_WIDTH:
        return R.drawable.imgly_icon_tool_text;
      case OPTION_OPACITY:
        return R.drawable.imgly_icon_tool_overlay;
      case OPTION_REPLACE:
        return R.drawable.imgly_icon_tool_sticker;
    }
    throw new RuntimeException("Option not supported");
  }

  @StringRes
  public static int getNameRes(int action) {
    // All five action codes are covered here; any other integer throws.
    switch (action) {
      case OPTION_REDO:
        return R.string.pesdk_common_button_redo;
      case OPTION_UNDO:
        return R.string.pesdk_common_button_undo;
      case OPTION_WIDTH:
        return R.string.pesdk_frame_button_width;
      case OPTION_OPACITY:
        return R.string.pesdk_frame_button_opacity;
      case OPTION_REPLACE:
        return R.string.pesdk_frame_button_replace;
    }
    throw new RuntimeException("Option not supported");
  }

  protected FrameOption(Parcel in) {
    super(in);
  }

  @Override
  public boolean isSelectable() {
    // This is true for OPTION_WIDTH (3) and OPTION_OPACITY (4), and false for redo, undo and
    // replace.
    return id == OPTION_OPACITY || id == OPTION_WIDTH;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The class has no fields of its own, so the parent's parcel data, which ends with the action
    // id, is enough; the Parcel constructor reads the same layout back.
    super.writeToParcel(dest, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean hasStaticThumbnail() {
    return true;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
