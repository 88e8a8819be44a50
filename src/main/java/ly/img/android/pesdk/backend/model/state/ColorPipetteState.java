/*
 * Holds the pipette's stage position, the colour picked there and a smoothed colour for display.
 * Colours are read from the centre pixel of whatever setPreview stored last. So setPreview has to
 * come before takeColorFromPreview or updateSmoothColor for a new position to count.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Color;
import android.os.Parcel;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.layer.ColorPipetteUILayer;
import ly.img.android.pesdk.backend.layer.base.LayerI;

/**
 * The color pipette: a point on the stage whose color the user picks. The preview around the
 * point is read from the screen while the pipette is in edit mode.
 */
public class ColorPipetteState extends LayerListSettings.UILayerState {

  private float positionX = 0f;
  private float positionY = 0f;
  @ColorInt
  private int color = Color.WHITE;
  @ColorInt
  private int smoothColor = Color.WHITE;
  private int[] preview = new int[0];
  private int previewWidth = 0;
  private int previewHeight = 0;
  /**
   * Volatile, so a write from one thread is seen by a reader on another.
   */
  private volatile boolean colorDirty = false;

  public ColorPipetteState() {
  }

  protected ColorPipetteState(Parcel in) {
    // Restores only what the parent reads; position, colours and preview start at their field
    // defaults.
    super(in);
  }

  public static final Creator<ColorPipetteState> CREATOR = new Creator<ColorPipetteState>() {
    public ColorPipetteState createFromParcel(Parcel in) {
      return new ColorPipetteState(in);
    }

    public ColorPipetteState[] newArray(int size) {
      return new ColorPipetteState[size];
    }
  };

  /**
   * Moves the pipette to the stage point; its color is taken from the next preview.
   */
  public void setPosition(float x, float y) {
    positionX = x;
    positionY = y;
    colorDirty = true;
    dispatchEvent(Event.POSITION);
  }

  public float getPositionX() {
    return positionX;
  }

  public float getPositionY() {
    return positionY;
  }

  @ColorInt
  public int getColor() {
    return color;
  }

  /**
   * The color eased towards the color under the pipette, for a calm preview while it moves.
   */
  @ColorInt
  public int getSmoothColor() {
    return smoothColor;
  }

  /**
   * True once after the pipette moved, so the next frame takes the color.
   */
  public boolean getAndRemoveColorDirtyFlag() {
    boolean dirty = colorDirty;
    colorDirty = false;
    return dirty;
  }

  /**
   * The pixels (ARGB) of the area around the pipette, centred on it.
   */
  public void setPreview(int[] argb, int width, int height) {
    // The array is kept as given, not copied, so later writes into it change the preview.
    preview = argb;
    previewWidth = width;
    previewHeight = height;
  }

  @ColorInt
  private int previewCenterColor() {
    // Picks the middle pixel in row-major order. For a 5×5 preview, row 2 times width 5 plus
    // column 2 gives index 12. With no preview, the current colour is kept.
    return preview.length == 0 ? color : preview[(previewHeight / 2) * previewWidth + previewWidth / 2];
  }

  public void takeColorFromPreview() {
    color = previewCenterColor();
    // The smooth colour jumps straight to the picked colour, so the display doesn't ease in from
    // the old one.
    smoothColor = color;
    dispatchEvent(Event.COLOR);
    dispatchEvent(Event.SMOOTH_COLOR);
  }

  public void updateSmoothColor() {
    int target = previewCenterColor();
    // Each channel moves halfway to the target, using integer division. For example, red 200
    // heading to 0 becomes 100, then 50, so repeated calls close in on the target.
    smoothColor = Color.argb(
        (Color.alpha(smoothColor) + Color.alpha(target)) / 2,
        (Color.red(smoothColor) + Color.red(target)) / 2,
        (Color.green(smoothColor) + Color.green(target)) / 2,
        (Color.blue(smoothColor) + Color.blue(target)) / 2);
    dispatchEvent(Event.SMOOTH_COLOR);
  }

  @Override
  public String getLayerToolId() {
    return null;
  }

  @Override
  public boolean isSingleton() {
    return true;
  }

  @NonNull
  @Override
  protected LayerI createLayer() {
    return new ColorPipetteUILayer(getSettingsHandler(), this);
  }

  @ImglyEvents
  public static final class Event {
    private static final String CLASS = "ColorPipetteState.";
    public static final String STATE_REVERTED = CLASS + "STATE_REVERTED";
    public static final String COLOR = CLASS + "COLOR";
    public static final String SMOOTH_COLOR = CLASS + "SMOOTH_COLOR";
    public static final String POSITION = CLASS + "POSITION";
  }
}
