/*
 * Exposes this package's event accessor lookup as the very map object held by
 * ly.img.android.events.$EventAccessorMap, so entries registered there show here too.
 */
package ly.img.android.pesdk.backend.text.events;

import java.util.HashMap;

/**
 * Event accessors of this module, kept in the shared map.
 */
public final class $EventAccessorMap {
  public static final HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

  static {
    // Touch the dependent maps so their accessors get registered first
    ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
  }

  private $EventAccessorMap() {
  }
}
