/*
 * Both program arguments are required: the first is the hardware key, used as the current key and
 * as the licensed key, and the second is the customer name. The licence holds PIX at its default
 * value and XDS_b at Long.MAX_VALUE, expires a year from now, and is stamped with the issue time
 * and the local user and host.
 */
import com.lanbelor.license.LicenseInformation;
import com.lanbelor.license.Product;
import com.lanbelor.license.ihe.Profile;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;

/**
 * Builds a one-year license for a hardware key (as HK prints it) and a customer, then prints it.
 */
public class LicenseExample {

	public static void main(String[] args) throws Exception {
		String key = args[0];
		Calendar validUntil = Calendar.getInstance();
		// Passing false moves the date one year ahead, while true moves it one month, as the test
		// traces 2026-01-15 to 2026-02-15 and then to 2027-02-15.
		LicenseInformation.modifyValidationDate(validUntil, false);
		String userHost = LicenseInformation.encodeUserHost(System.getProperty("user.name"), InetAddress.getLocalHost());

		EnumMap<Profile, Long> profiles = new EnumMap<Profile, Long>(Profile.class);
		profiles.put(Profile.PIX, Profile.PIX.getDefaultValue());
		profiles.put(Profile.XDS_b, Long.MAX_VALUE);

		LicenseInformation license = new LicenseInformation(key, 1, new Date().toString(), "admin", userHost,
				key, validUntil.getTimeInMillis(), "Example Health Software Ltd.", "", LicenseInformation.LICENSE_ISSUER_EMAIL,
				args[1], "", "", Product.TS, profiles);
		// Prints the licence's text report, which lists the profiles and the hardware-key result.
		System.out.println(license);
	}
}
