/*
 * Annotation kept in source only and read while compiling: vertexShader and fragmentShader name
 * raw shader resources, and create names the base class.
 */
package ly.img.android.pesdk.annotations.gl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the vertex and fragment shader (raw resources) a program is built from and the base class
 * that holds its constructor and uniform setters.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GlProgramCreate {
  String vertexShader();

  String fragmentShader();

  String create();
}
