/*
 * Links the shared color choosing panel to the brush: the colors come from the brush UI config,
 * and the chosen color is written to and read from BrushSettings. BrushToolPanel opens it through
 * the same id as TOOL_ID, "imgly_tool_brush_color".
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.panels.item.ColorItem;

/**
 * This is the tool color option panel for the brush tool.
 */
public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {

  public static final String TOOL_ID = "imgly_tool_brush_color";
  private BrushSettings brushSettings;
  private UiConfigBrush brushConfig;

  @Keep
  public ColorOptionBrushToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    brushSettings = stateHandler.getSettingsModel(BrushSettings.class);
    brushConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    return brushConfig.getBrushColorList();
  }

  @Override
  public void setColor(int color) {
    // The color goes straight into BrushSettings, so BrushToolPanel's color option shows it.
    brushSettings.setBrushColor(color);
  }

  @Override
  public int getColor() {
    return brushSettings.getBrushColor();
  }
}
