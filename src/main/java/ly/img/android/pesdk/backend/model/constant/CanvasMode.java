/*
 * Holds only the Value annotation, which lint uses to check that an int is one of the listed flags
 * or a bitwise combination of them.
 */
package ly.img.android.pesdk.backend.model.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Canvas modes are bit flags, so one mode can include another, e.g. 48 holds 16.
 */
public final class CanvasMode {
  private CanvasMode() {}

  @Retention(RetentionPolicy.SOURCE)
  @IntDef(flag = true, value = {2, 4, 8, 16, 32})
  public @interface Value {}
}
