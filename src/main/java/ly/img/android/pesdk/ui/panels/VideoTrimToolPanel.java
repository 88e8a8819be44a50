/*
 * Builds the video trim panel from a fixed layout resource and names TrimSettings as the only
 * settings class for its history. The constructor just hands the StateHandler to
 * AbstractToolPanel, which does everything else.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.video_trim.R;

/**
 * The trim tool of the video editor: its {@link ly.img.android.pesdk.ui.widgets.TrimSlider} sets the
 * start and end of the exported video in the {@link TrimSettings}.
 */
public class VideoTrimToolPanel extends AbstractToolPanel {
  private static final int LAYOUT = R.layout.imgly_panel_tool_video_trim;
  public static final String TOOL_ID = "imgly_tool_trim"; //SUPPRESS CHECKSTYLE

  @Keep
  public VideoTrimToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
  }

  @Nullable
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Returns a fresh one-element array on each call; the raw array is converted unchecked to the
    // generic return type.
    return new Class[]{TrimSettings.class};
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  protected void onDetached() {
  }
}
