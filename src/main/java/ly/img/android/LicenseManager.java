/*
 * Singleton of licence answers, reached through getInstance. Its checks return constants and
 * ignore the product or feature passed in. The static settings fields are held for package code
 * and are not read in this class.
 */
package ly.img.android;

import androidx.annotation.StringRes;

/**
 * Licence checks per product. No licence is installed: every product counts as expired and has no
 * feature.
 */
public final class LicenseManager {
  @StringRes static int defaultStringRes;
  @StringRes static int dialogStringRes;
  static String settingsTag;
  static String settingsLabel;
  static String settingsString;
  static String settingsUrl;

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager() {
  }

  static LicenseManager getInstance() {
    return INSTANCE;
  }

  void authorizeLicenses() {
    // No licence is installed, so there is nothing to authorize.
  }

  boolean isExpired(Product product) {
    return true;
  }

  boolean hasFeature(Product product, Feature feature) {
    // Features come only from a licence.
    return false;
  }

  void releaseLicense(Product product) {
  }
}
