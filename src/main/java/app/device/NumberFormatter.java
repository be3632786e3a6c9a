/*
 * Floors a double's decimal string form to a given scale, so 2.567 at scale 2 gives 2.56 and
 * -2.561 gives -2.57.
 */
package app.device;

import java.math.BigDecimal;

public class NumberFormatter {
	 public static BigDecimal roundTo(double value, int scale) {

		   BigDecimal roundedNumber = new BigDecimal(String.valueOf(value));
		   roundedNumber = roundedNumber.setScale(scale, BigDecimal.ROUND_FLOOR);
		   return roundedNumber;
		 }
}
