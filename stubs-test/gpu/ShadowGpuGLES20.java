// Stands in for the GPU behind android.opengl.GLES20: a Robolectric shadow that hands out object
// ids, reports every compile, link and frame buffer as successful and keeps the state the code
// reads back (viewport, bound frame buffer, limits). It draws nothing: pixels read back are blank.
package gpu;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGpuGLES20 {
  /**
   * One counter serves textures, frame buffers, buffers, shaders and programs, so no two objects
   * share an id and none is 0.
   */
  private static final AtomicInteger nextId = new AtomicInteger(1);
  /**
   * Keyed by program and name, shared by all threads, and guarded by synchronizing on the map
   * itself.
   */
  private static final Map<String, Integer> locations = new HashMap<>();
  /**
   * Per thread, starting as 0, 0, 1, 1 until glViewport is called on that thread.
   */
  private static final ThreadLocal<int[]> viewport = ThreadLocal.withInitial(() -> new int[] {0, 0, 1, 1});
  private static final ThreadLocal<int[]> frameBuffer = ThreadLocal.withInitial(() -> new int[1]);

  private static void gen(int n, int[] ids, int offset) {
    for (int i = 0; i < n; i++) {
      // Fills n ids from offset on; an n of 0 or less writes nothing.
      ids[offset + i] = nextId.getAndIncrement();
    }
  }

  @Implementation
  protected static void glGenTextures(int n, int[] textures, int offset) {
    gen(n, textures, offset);
  }

  @Implementation
  protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
    gen(n, framebuffers, offset);
  }

  @Implementation
  protected static void glGenBuffers(int n, int[] buffers, int offset) {
    gen(n, buffers, offset);
  }

  @Implementation
  protected static int glCreateShader(int type) {
    return nextId.getAndIncrement();
  }

  @Implementation
  protected static int glCreateProgram() {
    return nextId.getAndIncrement();
  }

  @Implementation
  protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
    // Every query answers GL_TRUE, so compile status checks pass, and other queries such as a log
    // length also get 1.
    params[offset] = GLES20.GL_TRUE;
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
    params[offset] = GLES20.GL_TRUE;
  }

  @Implementation
  protected static String glGetShaderInfoLog(int shader) {
    return "";
  }

  @Implementation
  protected static String glGetProgramInfoLog(int program) {
    return "";
  }

  private static int location(int program, String name) {
    synchronized (locations) {
      String key = program + ":" + name;
      Integer location = locations.get(key);
      if (location == null) {
        // The map's size at the first request becomes the location, so locations are never -1 and
        // never reused: if program 7 asks for uPos then aTex, and program 9 for uPos, they get 0,
        // 1 and 2; uniforms and attributes share the map.
        location = locations.size();
        locations.put(key, location);
      }
      return location;
    }
  }

  @Implementation
  protected static int glGetUniformLocation(int program, String name) {
    return location(program, name);
  }

  @Implementation
  protected static int glGetAttribLocation(int program, String name) {
    return location(program, name);
  }

  @Implementation
  protected static int glCheckFramebufferStatus(int target) {
    return GLES20.GL_FRAMEBUFFER_COMPLETE;
  }

  @Implementation
  protected static void glViewport(int x, int y, int width, int height) {
    int[] value = viewport.get();
    value[0] = x;
    value[1] = y;
    value[2] = width;
    value[3] = height;
  }

  @Implementation
  protected static void glBindFramebuffer(int target, int framebuffer) {
    // The target is ignored, so any bind counts as the frame buffer binding.
    frameBuffer.get()[0] = framebuffer;
  }

  @Implementation
  protected static void glGetIntegerv(int pname, int[] params, int offset) {
    // The viewport and binding come from this thread's last calls, both size limits answer 4096,
    // and any other value reads as 0.
    switch (pname) {
      case GLES20.GL_VIEWPORT:
        System.arraycopy(viewport.get(), 0, params, offset, 4);
        break;
      case GLES20.GL_FRAMEBUFFER_BINDING:
        params[offset] = frameBuffer.get()[0];
        break;
      case GLES20.GL_MAX_TEXTURE_SIZE:
      case GLES20.GL_MAX_RENDERBUFFER_SIZE:
        params[offset] = 4096;
        break;
      default:
        params[offset] = 0;
    }
  }
}
