package ly.img.android.pesdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an enum of event names of an older settings model; its events are named "Model_NAME".
 */
@Target(ElementType.TYPE)
public @interface StateEvents {
}
