/*
 * Puts this module's listener classes into the shared map from ly.img.android.events. The field is
 * that same map object, so the puts here are seen by every reader of it. The entries are added in
 * the static initializer, on first use of this class.
 */
package ly.img.android.pesdk.ui.events;

import java.util.HashMap;

import ly.img.android.pesdk.ui.activity.$EditorActivity_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.widgets.$ToolContainer_EventAccessor;
import ly.img.android.pesdk.ui.widgets.ToolContainer;

/**
 * Event accessors of this module, kept in the shared map.
 */
public final class $EventAccessorMap {
  public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

  static {
    // Touch the dependent maps so their accessors get registered first
    ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();

    // Keys are listener classes and values are accessor classes, not instances.
    classAccessorsMap.put(EditorActivity.class, $EditorActivity_EventAccessor.class);
    classAccessorsMap.put(ToolContainer.class, $ToolContainer_EventAccessor.class);
  }

  private $EventAccessorMap() {
  }
}
