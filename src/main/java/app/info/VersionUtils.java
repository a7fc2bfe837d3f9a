package app.info;

import kotlin.KotlinVersion;

/** Utilities to get dependency versions. */
public final class VersionUtils {
  /**
   * Returns null instead of failing when the Kotlin runtime classes cannot be loaded.
   */
  public static String getKotlinVersion() {
    try {
        return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
        //Kotlin is not in the class path
    }
    return null;
  }
}
