/*
 * Public storage directory names are wrapped in EnvironmentDir so callers pass a typed value, not
 * a bare string. Only this package can create one, because the constructors aren't public.
 */
package ly.img.android.pesdk.backend.model.constant;

import android.os.Environment;

/**
 * Public storage directories that an export can be written to.
 */
public final class Directory {
  private Directory() {}

  /**
   * Built from Environment.DIRECTORY_DCIM, the platform's name for the public camera pictures
   * folder.
   */
  public static final EnvironmentDir DCIM = new EnvironmentDir(Environment.DIRECTORY_DCIM);

  public static class EnvironmentDir {
    /** Name of the directory, as {@link Environment#getExternalStoragePublicDirectory(String)} takes it. */
    public final String dir;

    EnvironmentDir(String dir) {
      this.dir = dir;
    }
  }

  /** Directories that exist only from API 19 on. */
  public static class EnvironmentDirApi19 extends EnvironmentDir {
    EnvironmentDirApi19(String dir) {
      super(dir);
    }
  }
}
