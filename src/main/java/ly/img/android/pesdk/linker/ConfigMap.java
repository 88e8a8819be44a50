/*
 * Keeps entries in an insertion-ordered map keyed by the String their public getId() returns. That
 * method is looked up once by reflection in the constructor, and a type without it is rejected
 * there. All access is synchronized on the ConfigMap. Iteration walks a copy of the values taken
 * at the call, so adds during a loop don't disturb it. A versioned lookup scans every key for the
 * id's variant suffix.
 */
package ly.img.android.pesdk.linker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;

import ly.img.android.pesdk.backend.model.config.SemVersion;

/**
 * Entries of one type keyed by their id (read through getId()), in the order they were added.
 * An entry added under an existing id replaces the old one.
 *
 * @param <T> the entry type
 */
public class ConfigMap<T> implements Iterable<T> {
  private final LinkedHashMap<String, T> map = new LinkedHashMap<>();
  private final Method idGetter;

  public ConfigMap(@NonNull Class<T> type) {
    try {
      idGetter = type.getMethod("getId");
    } catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(type + " has no getId()", e);
    }
  }

  public synchronized ConfigMap<T> add(@NonNull T entry) {
    try {
      // A failing call or an id that isn't a String comes out as IllegalArgumentException, and the
      // map is left unchanged.
      map.put((String) idGetter.invoke(entry), entry);
    } catch (Exception e) {
      throw new IllegalArgumentException(e);
    }
    return this;
  }

  @Nullable
  public synchronized T get(String id) {
    return map.get(id);
  }

  /**
   * The entry of the id as it was in the given version: version-specific variants are registered
   * with the suffix "_V&lt;major&gt;_&lt;minor&gt;_&lt;patch&gt;" of the last version they belong to, and the
   * oldest such variant that is not older than the version wins over the current entry.
   */
  @Nullable
  public synchronized T get(String id, SemVersion version) {
    T result = null;
    SemVersion resultVersion = null;
    String prefix = id + "_V";
    for (String key : map.keySet()) {
      if (key.startsWith(prefix)) {
        SemVersion variantVersion = SemVersion.parse(key.substring(prefix.length()).replace('_', '.'));
        // Example: for id "x" with keys "x_V1_0_0" and "x_V2_0_0", asking for version 1.5.0 skips
        // 1.0.0 as older and returns the 2.0.0 variant. Asking for 3.0.0 matches neither, so the
        // plain "x" entry is returned.
        if (variantVersion.compareTo(version) >= 0 && (resultVersion == null || variantVersion.compareTo(resultVersion) < 0)) {
          result = map.get(key);
          resultVersion = variantVersion;
        }
      }
    }
    return result != null ? result : map.get(id);
  }

  @NonNull
  @Override
  public synchronized Iterator<T> iterator() {
    return new java.util.ArrayList<>(map.values()).iterator();
  }
}
