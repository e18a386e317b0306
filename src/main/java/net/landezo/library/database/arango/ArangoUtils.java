package net.landezo.library.database.arango;

/**
 * This class does provide some useful functions that should be used
 * by all plugins.
 *
 */
public class ArangoUtils {

  /**
   * These bounds are the range of integers a double-precision number holds exactly, the numeric
   * type used for JSON numbers, so larger longs would lose precision when stored.
   */
  private static final long MAX_NUMBER = 9007199254740992L;
  private static final long MAX_NEGATIVE_NUMBER = -9007199254740991L;

  /**
   * Validate if the number is not to big.
   *
   * @param toValidate number that should be validated.
   *
   * @return only the number if it is in range.
   * @throws RuntimeException exception if number is not right.
   */
  public static Number validateNumber(final Number toValidate) {
    // Only longValue is compared, so fractional values are truncated first and a double such as
    // 1e20 is clamped by conversion rather than rejected.
    if (toValidate.longValue() > MAX_NUMBER || toValidate.longValue() < MAX_NEGATIVE_NUMBER) {
      throw new RuntimeException("Long is to big for ArangoDB.");
    }

    return toValidate;
  }

}
