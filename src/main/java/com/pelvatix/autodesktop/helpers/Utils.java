package com.pelvatix.autodesktop.helpers;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;

/**
 * Shared helpers: the backend's address, number formats and form checks.
 */
public class Utils {
	/**
	 * The backend that every address the app names is sent to instead, as scheme, host and port
	 * (for example http://127.0.0.1:8095); when it is not set, each address stays as named.
	 */
	public static final String SERVER_PROPERTY = "autoit.server";

	/** The mobile SOAP service. */
	public static final String URL = address("https://backend.cardealer.example/Public/Mobile/AutoItMobile.svc");

	/**
	 * The part after @ needs a dot followed by at least two letters.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");

	/** The address with its scheme, host and port replaced by the autoit.server setting, if set. */
	public static String address(String url) {
		// URL is computed when Utils loads, so autoit.server must be set before then to redirect
		// it.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty())
			return url;
		int path = url.indexOf('/', url.indexOf("//") + 2);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/** Groups the digits in threes with dots, as Danish prices and mileages are written: 125.000. */
	public static String danishFormatedString(int number) {
		// Example: 1250000 gives 1.250.000, and -1500 gives -1.500.
		return new DecimalFormat("#,##0", new DecimalFormatSymbols(new java.util.Locale("da", "DK"))).format(number);
	}

	/** The number in the text grouped as in danishFormatedString; other text is left as it is. */
	public static String danishFormatedString(String number) {
		try {
			// Null, text beyond the int range and non-digit text such as 12,5 all fall to the
			// catch; null comes back as null.
			return danishFormatedString(Integer.parseInt(number.trim()));
		} catch (RuntimeException e) {
			return number;
		}
	}

	/** The text as a number; empty or other text counts as 0. */
	public static int string2Int(String text) {
		try {
			// Null and numbers beyond the int range also give 0.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** An empty field for a value that is missing. */
	public static String checkNull(String text) {
		return text == null ? "" : text;
	}

	/** An empty field for a number that is not set (0). */
	public static String checkZero(int number) {
		return number == 0 ? "" : String.valueOf(number);
	}

	public static boolean isEmailValid(String email) {
		// Surrounding spaces are ignored, and null is invalid.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** The text as a request body in the charset; null when the charset is unknown. */
	public static StringEntity String2Entity(String text, String charset) {
		try {
			return new StringEntity(text, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
