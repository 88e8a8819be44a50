package ly.img.android.pesdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the holder of a model's event names, each of the form "Model.NAME".
 */
@Target(ElementType.TYPE)
public @interface ImglyEvents {
}
