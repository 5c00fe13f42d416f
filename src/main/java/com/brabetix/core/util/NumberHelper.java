/*
 * A singleton offering rounding, currency formatting and lenient number parsing. Currency methods
 * build a currency NumberFormat for the system locale and set the currency from the configured ISO
 * code. This only works if that code is valid for Currency.getInstance. The parse methods return 0
 * instead of throwing on bad text.
 */
package com.brabetix.core.util;

import com.brabetix.core.data.local.ConfigHelper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;

/**
 * Class is used for formating numbers
 */
public class NumberHelper {

    private static NumberHelper instance;

    public static synchronized NumberHelper getInstance() {
        if (instance == null)
            instance = new NumberHelper();
        return instance;
    }

	private NumberHelper() { }

	/** Checks if number is integer (eg. 1.0 is integer, but 1.5 isn't)*/
    public boolean isWholeNumber(Double value){
        return (value - value.intValue()) == 0;
    }

    public float roundFloat(float value, int decimalPlaces) {
        // Going through Float.toString rounds the printed decimal, not the binary value. For
        // example, 2.675f becomes "2.675" and then 2.68 at two places.
        return new BigDecimal(Float.toString(value)).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public Double roundDouble(Double value){
        // Rounds to three significant digits, not three decimals, with half-up. For example,
        // 1234.5 becomes 1230.0 and 0.012345 becomes 0.0123.
        return new BigDecimal(value).round(new MathContext(3)).doubleValue();
    }

    public String addCurrencyAndFormatNumber(double value) {

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(LocaleHelper.INSTANCE.getSystemLocale());
        Currency currency = Currency.getInstance(ConfigHelper.getInstance().getCurrencyISOCode());
        numberFormat.setCurrency(currency);

        return numberFormat.format(value);
    }
    public String addCurrencyAndFormatNumberWithoutDecimal(double value) {
        // Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives -2
        // before formatting.
        long intValue = Math.round(value);
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(LocaleHelper.INSTANCE.getSystemLocale());
        Currency currency = Currency.getInstance(ConfigHelper.getInstance().getCurrencyISOCode());
        numberFormat.setCurrency(currency);
        numberFormat.setMaximumFractionDigits(0);

        return numberFormat.format(intValue);
    }


    /**
     * The text must follow the locale's currency pattern, including its symbol; otherwise the
     * ParseException is printed and 0 is returned.
     */
    public double getNumberFromCurrencry(String numberString){

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(LocaleHelper.INSTANCE.getSystemLocale());
        Currency currency = Currency.getInstance(ConfigHelper.getInstance().getCurrencyISOCode());
        numberFormat.setCurrency(currency);

        try {
            return Double.parseDouble(String.valueOf(numberFormat.parseObject(numberString)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * A whole amount such as 5.0 is formatted with no fraction digits; 5.5 uses the full currency
     * format.
     */
    public String addCurrencyAndFormatWholeNumber(Double number){
        if (isWholeNumber(number)) {
            int wholeNumber = number.intValue();

            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(LocaleHelper.INSTANCE.getSystemLocale());
            Currency currency = Currency.getInstance(ConfigHelper.getInstance().getCurrencyISOCode());
            numberFormat.setCurrency(currency);

            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(wholeNumber);
        } else
            return addCurrencyAndFormatNumber(number);

    }

	/**
	 * Catches every exception, so null, empty or non-numeric text all give 0.
	 */
	public int parseInt(String str) {
		int value = 0;
		try {
			value = Integer.parseInt(str);
		} catch (Exception ignored) {
		}

		return value;
	}

	/**
	 * Text that is not a valid float gives 0.
	 */
	public float parseFloat(String str) {
		float value = 0;
		try {
			value = Float.parseFloat(str);
		} catch (NumberFormatException ignored) {
		}

		return value;
	}

	/**
	 * Falls back to the default-locale NumberFormat, which parses from the start and stops at the
	 * first character it cannot use. For example, "12abc" fails parseDouble, is logged, and gives
	 * 12.0. Text with no leading number is logged again and gives 0.
	 */
	public double parseDouble(String str) {
		double value = 0;
		if (StringHelper.isNullOrEmpty(str)) {
			return 0.0;
		}

		try {
			value = Double.parseDouble(str);
		} catch (NumberFormatException e) {
			BrabetixAnalytics.Companion.log(new Exception("Parsing double NumberFormatException. String: " + str));
			NumberFormat numberFormat = NumberFormat.getInstance();
			try {
				value = numberFormat.parse(str).doubleValue();
			} catch (ParseException e1) {
				BrabetixAnalytics.Companion.log(new Exception("Parsing double ParseException. String: " + str));
				e1.printStackTrace();
			}
		}

		return value;
	}
}
