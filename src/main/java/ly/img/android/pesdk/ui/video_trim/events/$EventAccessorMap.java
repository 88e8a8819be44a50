/*
 * Adds the event accessor classes for the video trim panel and the trim slider to one
 * class-to-accessor lookup map shared across packages, once, when this class is initialized.
 */
package ly.img.android.pesdk.ui.video_trim.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.panels.$VideoTrimToolPanel_EventAccessor;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.$TrimSlider_EventAccessor;
import ly.img.android.pesdk.ui.widgets.TrimSlider;

public final class $EventAccessorMap {

  /**
   * Same HashMap instance as the base map, so entries put here are seen by every reader of that
   * map.
   */
  public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

  static {
    // Forces the dependent accessor maps to be loaded first.
    ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();

    ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();

    classAccessorsMap.put(VideoTrimToolPanel.class, $VideoTrimToolPanel_EventAccessor.class);

    classAccessorsMap.put(TrimSlider.class, $TrimSlider_EventAccessor.class);

  }

  public $EventAccessorMap() {
  }

}
