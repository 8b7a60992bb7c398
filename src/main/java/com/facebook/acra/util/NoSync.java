package com.facebook.acra.util;

/**
 * Holds only a native entry point; the implementation lives in loaded native code.
 */
public class NoSync {
  /**
   * Native toggle for filesystem sync on the given file descriptor.
   * @param fd file descriptor whose sync behaviour is changed
   * @param disable whether sync should be disabled on the given fd
   */
  public static native boolean disableFSSync(int fd, boolean disable);
}
