/*
 * Eager singleton that holds the set of registered modules. registerModule adds to the set under
 * the object lock, while isEnabled and isEnabledFor answer false for any module, registered or
 * not.
 */
package ly.img.android;

import java.util.HashSet;

/**
 * Holds the registered modules and answers which of them a licence enables. No licence is
 * installed, so no module is enabled and no feature is granted.
 */
public final class SdkServices {
  /**
   * App details held as package fields for other SDK code; this class does not read them.
   */
  static int appNameRes;
  static int iconRes;
  static String appName;
  static String packageId;
  static String sdkName;
  static String buildType;

  private static final SdkServices INSTANCE = new SdkServices();

  /**
   * A HashSet, so registering the same enum constant twice keeps only one entry.
   */
  private final HashSet<Module> modules = new HashSet<>();

  private SdkServices() {
  }

  static SdkServices getInstance() {
    return INSTANCE;
  }

  void init() {
    // There is no licence to read, so the set of enabled modules stays empty.
  }

  synchronized void registerModule(Module module) {
    modules.add(module);
  }

  /**
   * A registered module is enabled only by a licence, and none is installed.
   */
  boolean isEnabled(Module module) {
    return false;
  }

  /**
   * Features of a module come from its licence; without one, none is granted.
   */
  boolean isEnabledFor(Module module, Feature feature) {
    return isEnabled(module);
  }
}
