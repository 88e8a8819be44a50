package ly.img.android.pesdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an event name kept as an alias of the event it was renamed to.
 */
@Target(ElementType.FIELD)
public @interface LegacyEvent {
  /** The event this name stands for. */
  String original();
}
