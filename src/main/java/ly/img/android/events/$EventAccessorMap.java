/*
 * Non-instantiable holder of one shared map; the map is a plain HashMap with no locking of its
 * own.
 */
package ly.img.android.events;

import java.util.HashMap;

/**
 * The one registry of event accessors: handled class to its "$&lt;Class&gt;_EventAccessor". The map
 * of every module aliases this instance and adds its own entries when it is loaded.
 */
public final class $EventAccessorMap {
  public static final HashMap<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();

  private $EventAccessorMap() {
  }
}
