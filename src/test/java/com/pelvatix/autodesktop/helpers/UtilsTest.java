/*
 * Checks Utils' static helpers: Danish number grouping, lenient parsing and blanking of form
 * values, email validation, and rewriting service addresses from the server system property.
 */
package com.pelvatix.autodesktop.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void formatsNumbersTheDanishWay() {
		// Thousands are grouped with dots from the right: 1250000 becomes 1.250.000, 950 gets no
		// dot, and non-numeric text comes back unchanged.
		assertEquals("125.000", Utils.danishFormatedString(125000));
		assertEquals("1.250.000", Utils.danishFormatedString("1250000"));
		assertEquals("950", Utils.danishFormatedString(950));
		assertEquals("abc", Utils.danishFormatedString("abc"));
	}

	@Test
	public void formFieldsTurnMissingValuesIntoEmptyText() {
		assertEquals(0, Utils.string2Int(""));
		assertEquals(2015, Utils.string2Int(" 2015 "));
		assertEquals("", Utils.checkNull(null));
		assertEquals("", Utils.checkZero(0));
		assertEquals("45000", Utils.checkZero(45000));
	}

	@Test
	public void checksEmailAddresses() {
		assertTrue(Utils.isEmailValid("kunde@example.dk"));
		assertFalse(Utils.isEmailValid("kunde@example"));
		assertFalse(Utils.isEmailValid("kunde example.dk"));
	}

	@Test
	public void pointsEveryAddressAtTheServerSetting() {
		String url = "https://backend.example/Public/Mobile/ImageService.svc/GetVehicleImage/7/200";
		String setting = System.getProperty(Utils.SERVER_PROPERTY);
		try {
			System.clearProperty(Utils.SERVER_PROPERTY);
			// With the property cleared, the address passes through unchanged; once set, its
			// scheme, host and port replace the URL's and the path is kept.
			assertEquals(url, Utils.address(url));
			System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:8095");
			assertEquals("http://127.0.0.1:8095/Public/Mobile/ImageService.svc/GetVehicleImage/7/200", Utils.address(url));
		} finally {
			// Restores the JVM-wide property; clearProperty handles an absent value because
			// System.setProperty rejects null.
			if (setting == null)
				System.clearProperty(Utils.SERVER_PROPERTY);
			else
				System.setProperty(Utils.SERVER_PROPERTY, setting);
		}
	}
}
