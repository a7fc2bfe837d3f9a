package app.consent;

/**
 * An interface for classes which can provide status of consent.
 */
public interface ConsentChecker {
  /**
   * Each status carries a fixed int, exposed by getValue(), running from 0 for NONE to 3 for
   * COMBINED.
   */
  enum ConsentStatus {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    ConsentStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Returns the consent status for the given package name.
   */
  ConsentStatus getConsentStatus(String packageName);
}
