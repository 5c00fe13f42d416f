/*
 * Rounds a double half-up to the given number of decimals; NaN and infinite values give 0.0.
 */
package com.brabetix.core.util;

import java.math.BigDecimal;

public class MathUtil {
	public static double round(double value, int decimalPoints) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0.0;
		}
		return new BigDecimal(value).setScale(decimalPoints, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
