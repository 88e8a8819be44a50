// Stands in for the display and contexts behind android.opengl.EGL14: a Robolectric shadow that
// creates displays, configs, contexts and surfaces as plain handles, reports success, and keeps
// the context each thread made current.
package gpu;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric sends each EGL14 static with a matching signature here instead of to the real
 * method.
 */
@Implements(EGL14.class)
public class ShadowGpuEGL14 {
  /**
   * Shared by all threads and never reset, so every display, config, context and surface gets its
   * own handle, counting up from 1.
   */
  private static final AtomicLong nextHandle = new AtomicLong(1);
  /**
   * Per thread: each thread reads back only what it made current itself, and null before its first
   * eglMakeCurrent.
   */
  private static final ThreadLocal<EGLDisplay> currentDisplay = new ThreadLocal<>();
  private static final ThreadLocal<EGLSurface> currentSurface = new ThreadLocal<>();
  private static final ThreadLocal<EGLContext> currentContext = new ThreadLocal<>();

  private static <T> T create(Class<T> type) {
    // These EGL classes have no public constructor, so the one taking a long handle is called by
    // reflection.
    return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, nextHandle.getAndIncrement()));
  }

  @Implementation
  protected static EGLDisplay eglGetDisplay(int displayId) {
    return create(EGLDisplay.class);
  }

  @Implementation
  protected static boolean eglInitialize(EGLDisplay display, int[] major, int majorOffset, int[] minor, int minorOffset) {
    // Reports EGL 1.4 for any display, including one this class never made.
    major[majorOffset] = 1;
    minor[minorOffset] = 4;
    return true;
  }

  @Implementation
  protected static boolean eglChooseConfig(EGLDisplay display, int[] attribList, int attribListOffset, EGLConfig[] configs,
                                           int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
    // A config is written only when there is room for one, but the count is always 1, so a call
    // that only asks how many configs exist still finds one.
    if (configs != null && configSize > 0) {
      configs[configsOffset] = create(EGLConfig.class);
    }
    numConfig[numConfigOffset] = 1;
    return true;
  }

  @Implementation
  protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList, int offset) {
    return create(EGLContext.class);
  }

  @Implementation
  protected static EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList, int offset) {
    return create(EGLSurface.class);
  }

  @Implementation
  protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribList, int offset) {
    return create(EGLSurface.class);
  }

  @Implementation
  protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
    // The read surface is dropped, so eglGetCurrentSurface answers the draw surface for both
    // EGL_READ and EGL_DRAW.
    currentDisplay.set(display);
    currentSurface.set(draw);
    currentContext.set(context);
    return true;
  }

  @Implementation
  protected static EGLDisplay eglGetCurrentDisplay() {
    return currentDisplay.get();
  }

  @Implementation
  protected static EGLSurface eglGetCurrentSurface(int readdraw) {
    return currentSurface.get();
  }

  @Implementation
  protected static EGLContext eglGetCurrentContext() {
    return currentContext.get();
  }

  @Implementation
  protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
    // Swapping and destroying succeed without changing anything; a destroyed context or surface
    // stays current on its thread.
    return true;
  }

  @Implementation
  protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
    return true;
  }

  @Implementation
  protected static boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
    return true;
  }

  @Implementation
  protected static int eglGetError() {
    // Never reports an error, matching the success every call above claims.
    return EGL14.EGL_SUCCESS;
  }
}
