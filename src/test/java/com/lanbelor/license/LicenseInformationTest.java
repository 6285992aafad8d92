/*
 * Tests LicenseInformation's byte round trip and its rejection of bad input, the order of
 * isValid's checks, pre-licence start files, the reports, Profile metadata and helpers, and HK's
 * printed key. Two tests change global state and restore it in finally blocks: one swaps
 * System.out, and the other sets jboss.server.config.url to a temporary folder.
 */
package com.lanbelor.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanbelor.license.ihe.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseInformationTest {

	/**
	 * Set once at class load to 365 days ahead, so licences built with it stay unexpired for the
	 * whole run.
	 */
	private static final long NEXT_YEAR = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The first argument is the key the licence checks against, and key is the licensed one; the
	 * profile map is the same for every call.
	 */
	private static LicenseInformation license(String currentKey, long id, String key, long validUntil) {
		EnumMap<Profile, Long> profiles = new EnumMap<Profile, Long>(Profile.class);
		profiles.put(Profile.PIX, Profile.PIX.getDefaultValue());
		profiles.put(Profile.XDS_b, Long.MAX_VALUE);
		// The customer name holds a non-ASCII character, so the HTML tests can check its escaping.
		return new LicenseInformation(currentKey, id, "2026-12-17 10:00", "admin", "user@host[10.0.0.1]",
				key, validUntil, "Issuer", "Main Street 1", LicenseInformation.LICENSE_ISSUER_EMAIL,
				"M\u00fcller", "Road 2", "office@customer.example", Product.TS, profiles);
	}

	private static LicenseInformation decode(String currentKey, String text, boolean remote) {
		return LicenseInformation.decode(currentKey, text.getBytes(), remote);
	}

	@Test
	public void hkPrintsInvertedReversedMac() throws Exception {
		String expected;
		try {
			byte[] mac = HardwareInformation.getNetworkInterface().getHardwareAddress();
			expected = "";
			for (int i = mac.length - 1; i >= 0; i--) {
				// The mask stops sign extension: without it, byte 0xE5 (-27) would give 0xFF + 27
				// = 282.
				expected += String.format("%02X", 0xFF - (mac[i] & 0xFF));
			}
		} catch (SocketException e) {
			// If the interface lookup throws SocketException, HK is expected to print the text
			// null.
			expected = "null";
		}
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush pushes HK's output into the buffer before the assertion, and finally puts the
		// console stream back even if HK throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			HK.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("HARDWARE-KEY: " + expected + System.lineSeparator()));
	}

	@Test
	public void codecRoundTripsAndRejectsBadInput() {
		LicenseInformation li = license("KEY", 7, "KEY", NEXT_YEAR);
		// Decoding with the same current key and remote false must give an equal object and an
		// equal hash.
		LicenseInformation copy = LicenseInformation.decode("KEY", li.encode(), false);
		assertEquals(li, copy);
		assertEquals(li.hashCode(), copy.hashCode());
		assertEquals(li.getProfiles(), copy.getProfiles());

		// Null input and empty input both decode to null rather than throwing.
		assertNull(LicenseInformation.decode("KEY", null, false));
		assertNull(LicenseInformation.decode("KEY", new byte[0], false));
		String text = new String(li.encode());
		// XY is not a Product constant, so the whole decode yields null.
		assertNull(decode("KEY", text.replace("|TS|", "|XY|"), false));
		// An unknown profile entry is dropped and the other profiles survive.
		assertEquals(Collections.singleton(Profile.XDS_b),
				decode("KEY", text.replace("PIX 100000", "NOPE 5"), false).getProfiles().keySet());
		// Stripping every @ still decodes, with both e-mail fields empty.
		LicenseInformation noMail = decode("KEY", text.replace("@", ""), false);
		assertEquals("", noMail.getIssuerEmail());
		assertEquals("", noMail.getCustomerEmail());
	}

	@Test
	public void isValidReturnsFirstFailure() {
		// A different current key fails first, even when no profile is requested.
		assertEquals(ValidationStatus.NO_VALID_HARDWARE_KEY, license("OTHER", 7, "KEY", NEXT_YEAR).isValid(null, 0));
		// The same key with id 170 also fails the key check, so that check depends on the id as
		// well.
		assertEquals(ValidationStatus.NO_VALID_HARDWARE_KEY, license("KEY", 170, "KEY", NEXT_YEAR).isValid(null, 0));
		LicenseInformation li = license("KEY", 7, "KEY", NEXT_YEAR);
		assertEquals(ValidationStatus.NO_VALID_PROFILE, li.isValid(Profile.XDS_I_b, 0));
		// 100001 exceeds PIX's 100000, and the next line shows the limit itself passes.
		assertEquals(ValidationStatus.NO_VALID_PROFILE_PARAMETER, li.isValid(Profile.PIX, 100001));
		assertEquals(ValidationStatus.VALID, li.isValid(Profile.PIX, 100000));
		// An expiry of 1000 ms after the epoch fails only after the key and profile checks have
		// passed.
		assertEquals(ValidationStatus.NO_VALID_TIME, license("KEY", 7, "KEY", 1000L).isValid(Profile.PIX, 1));

		byte[] bytes = li.encode();
		assertEquals(ValidationStatus.NO_VALID_HARDWARE_KEY, LicenseInformation.decode("OTHER", bytes, false).isValid(null, 0));
		// Remote decoding and a null current key both pass the key check that OTHER fails.
		assertEquals(ValidationStatus.VALID, LicenseInformation.decode("OTHER", bytes, true).isValid(null, 0));
		assertEquals(ValidationStatus.VALID, LicenseInformation.decode(null, bytes, false).isValid(null, 0));
	}

	@Test
	public void preLicenseRunsThirtyDaysFromFirstStart() throws Exception {
		File licenses = folder.newFolder("licenses");
		// Points the licence at the temporary root, under which it stores the first-start time in
		// licenses/.<id>.
		System.setProperty("jboss.server.config.url", folder.getRoot().toURI().toString());
		try {
			long before = System.currentTimeMillis();
			LicenseInformation li = license("ANY", 42, LicenseInformation.PRE_LICENSE, 0L);
			long start = Long.parseLong(Files.readString(new File(licenses, ".42").toPath()));
			assertTrue(start >= before && start <= System.currentTimeMillis());
			// 2592000000 ms is 30 × 24 × 3600 × 1000, so expiry is the start plus 30 days, and the
			// given validUntil of 0 is ignored.
			assertEquals(start + 2592000000L, li.getExpirationTimestamp());
			assertEquals(ValidationStatus.VALID, li.isValid(Profile.PIX, 1));
			assertTrue(li.toString().contains("Has valid hardware key: YES (pre-license)"));
			// A second pre-licence with the same id reuses the stored start, whatever its key or
			// validUntil.
			assertEquals(li.getExpirationTimestamp(),
					license("OTHER", 42, LicenseInformation.PRE_LICENSE, NEXT_YEAR).getExpirationTimestamp());
		} finally {
			System.clearProperty("jboss.server.config.url");
		}
	}

	@Test
	public void reportsDescribeLicenseAndKeys() {
		LicenseInformation li = license("OTHER", 7, "KEY", NEXT_YEAR);
		// Profiles that have a value show it in brackets, and the others show only their name.
		assertTrue(li.toString().contains("Valid for components:\nPIX (100000), XDS_b"));
		assertFalse(li.toString().contains("pre-license"));

		String html = li.toHtmlString();
		// The licensed key is reported as invalid and the current key as valid; the ü is written
		// as &#x00FC;.
		assertTrue(html.contains("<td>Invalid Hardware key:</td><td>KEY</td>"));
		assertTrue(html.contains("<td>Valid Hardware key:</td><td>OTHER</td>"));
		assertTrue(html.contains("<td>M&#x00FC;ller</td>"));
		// With false, only the licensed key appears.
		String plain = li.toHtmlString(false);
		assertTrue(plain.contains("<td>Hardware key:</td><td>KEY</td>"));
		assertFalse(plain.contains("OTHER"));

		String gwt = li.toGWTHtmlString();
		assertTrue(gwt.contains("<div class=\"label_normal_bold\">Valid Hardware key:</div> </td><td><div class=\"label_normal\">OTHER</div>"));
		assertTrue(gwt.contains("<div class=\"label_normal\">PIX (100000), XDS_b</div>"));

		// toProperties gives string values, with the profiles in the same form as the text report.
		assertEquals("7", li.toProperties().get("ID"));
		assertEquals("TS", li.toProperties().get("Product"));
		assertEquals("M\u00fcller", li.toProperties().get("CustomerName"));
		assertEquals("PIX (100000), XDS_b", li.toProperties().get("ValidComponents"));
	}

	@Test
	public void profilesGiveTitlesAndPixDefault() {
		assertEquals("Patient Identifier Cross Referencing", Profile.PIX.toString());
		assertEquals("Cross-Enterprise Document Sharing", Profile.XDS_b.toString());
		assertTrue(Profile.PIX.hasValue());
		assertEquals(100000L, Profile.PIX.getDefaultValue());
		assertFalse(Profile.XDS_b.hasValue());
	}

	@Test
	public void helpersSortDateAndUserHost() throws Exception {
		List<LicenseInformation> list = new ArrayList<LicenseInformation>(Arrays.asList(
				license("KEY", 9, "KEY", NEXT_YEAR), license("KEY", 3, "KEY", NEXT_YEAR), license("KEY", 5, "KEY", NEXT_YEAR)));
		// Sorting orders by ascending id.
		Collections.sort(list);
		assertEquals(3, list.get(0).getId());
		assertEquals(9, list.get(2).getId());

		Calendar c = new GregorianCalendar(2026, Calendar.JANUARY, 15);
		LicenseInformation.modifyValidationDate(c, true);
		assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 15), c);
		LicenseInformation.modifyValidationDate(c, false);
		assertEquals(new GregorianCalendar(2027, Calendar.FEBRUARY, 15), c);

		InetAddress host = InetAddress.getLocalHost();
		// Only the prefix is checked, since the address suffix depends on the host.
		assertTrue(LicenseInformation.encodeUserHost("user", host).startsWith("user@" + host.getCanonicalHostName()));
	}
}
