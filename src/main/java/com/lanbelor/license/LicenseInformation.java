/*
 * Holds one decoded license and checks it against the running machine, a requested profile and the
 * clock. Licenses travel as pipe-separated text: decode parses that text into an instance, and
 * encode writes the fields back in the same order. The constructor works out once whether the
 * license fits this hardware. For a pre-license it replaces the expiry with the first recorded
 * start plus thirty days, and that start time is kept in a small file in the licenses directory.
 * isValid runs the checks in a fixed order, and the remaining methods render the same fields as
 * plain text, two HTML table variants or a property map.
 */
package com.lanbelor.license;

import com.lanbelor.license.ihe.Profile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Instances are ordered by license id alone, while equality and hashing use all stored license
 * fields.
 */
public class LicenseInformation implements Comparable<LicenseInformation> {

	/**
	 * Any license whose id is in this set fails isValid with NO_VALID_HARDWARE_KEY, whatever its
	 * hardware key, profiles or expiry.
	 */
	private final static Set<Long> INVALID_LICENSE_IDS = new HashSet<Long>();
	static {
		INVALID_LICENSE_IDS.add(170L);
		INVALID_LICENSE_IDS.add(168L);
		INVALID_LICENSE_IDS.add(167L);
		INVALID_LICENSE_IDS.add(165L);

		INVALID_LICENSE_IDS.add(158L);

		INVALID_LICENSE_IDS.add(144L);
		INVALID_LICENSE_IDS.add(143L);
		INVALID_LICENSE_IDS.add(142L);

		INVALID_LICENSE_IDS.add(141L);
		INVALID_LICENSE_IDS.add(140L);
	}
	
	
	public static final String LICENSE_ISSUER_EMAIL = "license@issuer.example";
	public static final String PRE_LICENSE = "pre-license";
	private static final long PRE_LICENSE_TIME = 2592000000L; // 1000 * 60 * 60 * 24 * 30;

	/**
	 * Maps each licensed profile to its numeric limit; isValid compares the requested value
	 * against this limit.
	 */
	private EnumMap<Profile, Long> components = null;


	private long licenseId;
	/**
	 * Key of the machine doing the check, as opposed to hardwareKey, which is the key the license
	 * was issued for; the HTML views show both when they differ.
	 */
	private String currentHardwareKey = null;
	private String hardwareKey = null;
	private String creationUserHost = null;
	private String creationTime = null;
	private String creationDbUser = null;
	/**
	 * Epoch milliseconds after which isValid reports NO_VALID_TIME; for pre-licenses the
	 * constructor overwrites the passed value.
	 */
	private long validUntil;
	/**
	 * Computed once in the constructor and never updated, so a later change of machine needs a new
	 * instance.
	 */
	private boolean validForThisHardware;
	private boolean isPreLicensed;
	private String issuerName;
	private String issuerAddress;
	private String issuerEmail;
	private String customerName;
	private String customerAddress;
	private String customerEmail;
	private Product product;

	/**
	 * Takes components as given and keeps that map; getProfiles later hands out the same
	 * reference.
	 */
	public LicenseInformation(
			String currentHardwareKey, long id, 
			String creationTime, String creationDbUser, String creationUserHost, 
			String hardwareKey, long validUntil, 
			String issuerName, String issuerAddress,
			String issuerEmail,
			String customerName, String customerAddress, String customerEmail, 
			Product product, EnumMap<Profile, Long> components) {
		this.currentHardwareKey = currentHardwareKey;
		this.hardwareKey = hardwareKey;
		this.licenseId = id;
		this.creationUserHost = creationUserHost;
		this.creationDbUser = creationDbUser;
		this.creationTime = creationTime;
		this.validUntil = validUntil;
		this.issuerName = issuerName;
		this.issuerAddress = issuerAddress;
		this.issuerEmail = issuerEmail;
		this.customerName = customerName;
		this.customerAddress = customerAddress;
		this.customerEmail = customerEmail;
		this.product = product;
		this.components = components;

		// A license matches if its key equals the current key, or if it carries the pre-license
		// marker, which matches any machine.
		this.validForThisHardware = (hardwareKey
				.equals(currentHardwareKey) || PRE_LICENSE.equals(hardwareKey));
		this.isPreLicensed = PRE_LICENSE.equals(hardwareKey); 
		
		// Example: if the first start was recorded at T, validUntil becomes T + 2,592,000,000,
		// whatever expiry was decoded.
		if(isPreLicensed){
			this.validUntil = getFirstStart() + PRE_LICENSE_TIME;
		}
	}

	/**
	 * The fields are joined by '|' in exactly the order decode reads them back, so the two methods
	 * must change together. Null issuer and customer addresses and e-mails are written as empty
	 * text.
	 */
	byte[] encode() {
		String s = licenseId + "|" + creationUserHost + "|"
				+ creationTime + "|" + creationDbUser + "|" + hardwareKey + "|" + validUntil + "|" + issuerName
				+ "|" + (issuerAddress == null ? "" : issuerAddress) + "|"
				+ (issuerEmail == null ? "" : issuerEmail) + "|"
				+ customerName + "|"
				+ (customerAddress == null ? "" : customerAddress) + "|"
				+ (customerEmail == null ? "" : customerEmail) + "|"
				+ product.toString() + "|";
		// Each component is appended as "NAME value", with '|' between entries but not after the
		// last. For example, two entries give "A 5|B 9". The order follows the EnumMap's key
		// order.
		int size = components.size();
		Profile[] comps = components.keySet().toArray(new Profile[size]);
		for (int i = 0; i < size; i++) {
			s += comps[i].name() + " " + components.get(comps[i]);
			if (i < size - 1) {
				s += "|";
			}
		}
		return s.getBytes();
	}

	/**
	 * Returns null for null or empty input and for an unknown product name. A missing field raises
	 * ArrayIndexOutOfBoundsException, and a non-numeric id or expiry raises NumberFormatException.
	 */
	static LicenseInformation decode(String currentHardwarekey, byte[] input, boolean remote) {
		if (input == null) {
			return null;
		}
		if (input.length == 0) {
			return null;
		}
		String text = new String(input);
		// Fields are located by position only, so every field before the components must be
		// present, even if empty.
		String[] lines = text.split("\\|");
		int idx = 0;
		long licenseId = Long.parseLong(lines[idx++]);
		String creationUserHost = lines[idx++];
		String creationTime = lines[idx++];
		String creationDbUser = lines[idx++];
		String hardwareKey = lines[idx++];
		long validUntil = Long.parseLong(lines[idx++]);
		String issuerName = lines[idx++];
		String issuerAddress = lines[idx++];
		String issuerEmail = lines[idx++];
		// An e-mail without '@' is stored as empty text rather than rejected; the customer e-mail
		// below is treated the same way.
		if (!issuerEmail.contains("@")) {
			issuerEmail = "";
		}
		String customerName = lines[idx++];
		String customerAddress = lines[idx++];
		String customerEmail = lines[idx++];
		if (!customerEmail.contains("@")) {
			customerEmail = "";
		}
		Product product = null;
		try {
			product = Product.valueOf(lines[idx++]);
		} catch (IllegalArgumentException ex) {
			product = null;
		}
		if (product == null) {
			return null;
		}
		EnumMap<Profile, Long> components = new EnumMap<Profile, Long>(
				Profile.class);
		// Every field after the product is a component. Entries whose name is not a Profile
		// constant are skipped, and a known name without a value after a space throws.
		for (int i = idx; i < lines.length; i++) {
			String[] comp = lines[i].split(" ");
			Profile p = null;
			try {
				p = Profile.valueOf(comp[0]);
			} catch (IllegalArgumentException ex) {
				p = null;
			}
			if (p != null) {
				components.put(p, Long.valueOf(comp[1]));
			}
		}
		// With remote set, or with no current key, the license's own key is used as the current
		// key, so the hardware check in the constructor always passes.
		return new LicenseInformation(
				(remote || currentHardwarekey == null) ? hardwareKey	: currentHardwarekey, 
				licenseId, 
				creationTime, creationDbUser, creationUserHost, 
				hardwareKey, validUntil, 
				issuerName, issuerAddress, issuerEmail, 
				customerName, customerAddress, customerEmail, 
				product, components);
	}

	@Override
	public String toString() {
		Calendar c = Calendar.getInstance();
		DateFormat df = DateFormat.getDateTimeInstance();
		c.setTimeInMillis(validUntil);

		String string = "Information for license number: " + licenseId + "\n"; 
		string += "Creation Time: " + creationTime + "\n";
		string += "HardwareKey: " + hardwareKey + "\n";
		
		string += "Has valid hardware key: " + (validForThisHardware ? "YES" : "NO");
		if(isPreLicensed){
			string += " (pre-license)";
		} 
		string += "\n";
		
		string += "Valid until: " + df.format(c.getTime()) + "\n";		
		string += "Product: " + product.toString() + "\n";
		string += "Issuer: " + issuerName + "\n";
		string += "Issuer Address: " + issuerAddress + "\n";
		string += "Issuer E-Mail: " + issuerEmail + "\n";
		string += "Customer: " + customerName + "\n";
		string += "Customer Address: " + customerAddress + "\n";
		string += "Customer E-Mail: " + customerEmail + "\n";

		string += "Valid for components:\n";
		int count = 0;
		for (Profile comp : components.keySet()) {
			string += comp.name();
			count++;
			Long i = components.get(comp); 
			// A limit equal to Long.MAX_VALUE is printed as the bare profile name; smaller limits
			// get their number in brackets, e.g. "A (5), B".
			if(i < Long.MAX_VALUE){
				string += " ("+ i + ")";
			}
			if (count < components.size()) {
				string += ", ";
			}
		}

		
		return string;
	}
	
	/**
	 * The directory is the licenses folder under the server config URL system property if that is
	 * set, otherwise ./licenses. The concatenation inserts no separator, so the property value has
	 * to end with one.
	 */
	private long getFirstStart() {
		long firstStart = 0L;
		String path;
		try {
			path = System.getProperty("jboss.server.config.url");
		} catch (SecurityException e) {
			path = null;
			e.printStackTrace();
		}
		if (path == null) {
			File f = new File("licenses");
			path = f.toURI().toString();
		} else {
			path = path + "licenses";
		}

		URI uri = null;
		try {
			uri = new URI(path);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		File licenseDir = new File(uri);
		// The start file is named after the license id with a leading dot; for id 42 it is ".42".
		String preLicenseStartFileName = "."+ Long.toString(licenseId);
		File preLicenseStartFile = new File(licenseDir,
				preLicenseStartFileName);
		// On first use the current time is written to the file, and every later call, including
		// after a restart, reads that time back. The thirty-day window therefore runs from the
		// first construction, not the latest.
		if (!preLicenseStartFile.exists()) {
			BufferedWriter bw = null;
			try {
				preLicenseStartFile.createNewFile();
				bw = new BufferedWriter(new FileWriter(preLicenseStartFile));
				// If creating or opening the file throws before this line, 0 is returned and the
				// pre-license expires thirty days after the epoch.
				firstStart = System.currentTimeMillis();
				bw.write(Long.toString(firstStart));
				bw.close();

			} catch (IOException e1) {
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(preLicenseStartFile));
				firstStart = Long.parseLong(br.readLine());
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return firstStart;
	}

	/**
	 * The checks run in a fixed order, hardware key, blocked id, profile, profile limit, then
	 * expiry, and the first failure decides the status.
	 */
	ValidationStatus isValid(Profile c, long v) {
		if(!validForThisHardware){
			return ValidationStatus.NO_VALID_HARDWARE_KEY; 
		}
		
		if(INVALID_LICENSE_IDS.contains(licenseId)){
			return ValidationStatus.NO_VALID_HARDWARE_KEY; 
		}
		
		// A null profile skips both profile checks, so only hardware, id and time are tested.
		if (c != null) {
			Long componentValue = components.get(c); 
			if (componentValue == null) {
				return ValidationStatus.NO_VALID_PROFILE;
			}else{
				// The stored limit must be at least the requested value. For example, a limit of 5
				// with v = 10 gives NO_VALID_PROFILE_PARAMETER, and v = 5 passes.
				if(componentValue < v){
					return ValidationStatus.NO_VALID_PROFILE_PARAMETER;
				}
			}
		}
		if(System.currentTimeMillis() > validUntil){
			return ValidationStatus.NO_VALID_TIME;
		}
		return ValidationStatus.VALID;
	}

	public Product getProduct() {
		return product;
	}
	
	/**
	 * Returns the internal map itself, so changes made by a caller alter this license's checks and
	 * its encoding.
	 */
	public EnumMap<Profile, Long> getProfiles() {
		return components;
	}
	
	public String getIssuerEmail() {
		return issuerEmail;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public static String encodeUserHost(String user, InetAddress host) {
		String userHost = user + "@" + host.getCanonicalHostName();
		try {
			NetworkInterface ni = HardwareInformation.getNetworkInterface();
			Vector<String> ips = HardwareInformation.getIPs(ni);
			userHost += Arrays.toString(ips.toArray(new String[ips.size()]));
		} catch (SocketException e1) {
			userHost += " : " + e1.getMessage();
		}
		return userHost;
	}
	public long getId() {
		return this.licenseId;
	}

	public long getExpirationTimestamp() {
		return this.validUntil;
	}

	public String getHardwareKey() {
		return this.hardwareKey;
	}
	
	public String getCreationTime() {
		return this.creationTime;
	}
	
	/**
	 * Returns only the sign of the long difference, rather than casting that difference to int,
	 * which could drop its high bits.
	 */
	public int compareTo(LicenseInformation o) {
		long diff = this.getId() - o.getId();
		if(diff < 0){
			return -1;
		}
		if(diff>0){
			return 1;
		}		
		return 0;
	}
	
	/**
	 * Builds one string from the same fields that equals compares and hashes it, so equal licenses
	 * get equal hash codes. currentHardwareKey and the derived flags are left out.
	 */
	public int hashCode(){
		StringBuffer sb = new StringBuffer();
		sb.append(this.licenseId);
		sb.append(this.hardwareKey);
		sb.append(this.creationDbUser);
		sb.append(this.creationUserHost);
		sb.append(this.creationTime);
		sb.append(this.validUntil);
		sb.append(this.issuerName);
		sb.append(this.issuerEmail);
		sb.append(this.issuerAddress);
		sb.append(this.customerName);
		sb.append(this.customerEmail);
		sb.append(this.customerAddress);
		sb.append(this.product.name());
		// EnumMap iterates in enum declaration order, so equal maps always add their entries in
		// the same sequence.
		Iterator<Profile> i = this.components.keySet().iterator();
		while(i.hasNext()){
			Profile p = i.next();
			sb.append(p.name());
			sb.append(this.components.get(p).longValue());
		}
		return sb.toString().hashCode();
	}

	/**
	 * Compares field by field, stopping at the first difference. The current hardware key and the
	 * derived flags are not part of equality.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof LicenseInformation)){
			return false;
		}
		LicenseInformation li = (LicenseInformation)obj;
		if(this.licenseId != li.licenseId){
			return false;
		}
		if(!this.hardwareKey.equals(li.hardwareKey)){
			return false;
		}
		if(!this.creationDbUser.equals(li.creationDbUser)){
			return false;
		}
		if(!this.creationUserHost.equals(li.creationUserHost)){
			return false;
		}
		if(!this.creationTime.equals(li.creationTime)){
			return false;
		}
		if(this.validUntil != li.validUntil){
			return false;
		}
		if(!this.issuerName.equals(li.issuerName)){
			return false;
		}
		if(!this.issuerEmail.equals(li.issuerEmail)){
			return false;
		}
		if(!this.issuerAddress.equals(li.issuerAddress)){
			return false;
		}
		if(!this.customerName.equals(li.customerName)){
			return false;
		}
		if(!this.customerEmail.equals(li.customerEmail)){
			return false;
		}
		if(!this.customerAddress.equals(li.customerAddress)){
			return false;
		}
		if(this.product != li.product){
			return false;
		}
		
		// After the sizes match, each of this map's keys is looked up in the other map and its
		// value compared as a primitive long.
		if(this.components.size() != li.components.size()){
			return false;
		}
		Iterator<Profile> i = this.components.keySet().iterator();
		while(i.hasNext()){
			Profile p = i.next();
			if(this.components.get(p).longValue() != li.components.get(p).longValue()){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Changes the given calendar in place, adding one month for a pre-license and one year
	 * otherwise.
	 */
	public static void modifyValidationDate(Calendar c, boolean preLicensed){
		c.add(preLicensed ? Calendar.MONTH : Calendar.YEAR, 1);
	}

	public String toHtmlString(){
		return toHtmlString(true);
	}
	
	/**
	 * When validate is false, only the single "Hardware key" row is written, even if the license
	 * does not match this machine.
	 */
	public String toHtmlString(boolean validate) {
		Calendar c = Calendar.getInstance();
		DateFormat df = DateFormat.getDateTimeInstance();
		c.setTimeInMillis(validUntil);

		String string = "<p>"; 
		string += "<table>";
		
		string += "<tr>";
		string += "<td>ID:</td>";
		string += "<td>"+ licenseId + "</td>";
		string += "</tr>";
		
		string += "<tr>";
		string += "<td>Creation Time:</td>";
		string += "<td>"+ creationTime + "</td>";
		string += "</tr>";

		
		// The host row is left out if resolving the local host throws.
		try{
	        String host = InetAddress.getLocalHost().getHostName();
	        String ip = InetAddress.getLocalHost().getHostAddress();
			string += "<tr>";
			string += getLabel("Host:");
			string += getLabelData(host+ " - " + ip);
			string += "</tr>";
		}catch(Exception e){
			
		}
		
		// The two-row form shows the license's key next to the key of the machine doing the check.
		if(!validForThisHardware && validate){
			string += "<tr>";
			string +="<td>Invalid Hardware key:</td>";
			string +="<td>"+ hardwareKey + "</td>";
			string +="</tr>";
			string += "<tr>";
			string +="<td>Valid Hardware key:</td>";
			string +="<td>"+ currentHardwareKey + "</td>";
			string +="</tr>";
		
		}else{
			string += "<tr>";
			string +="<td>Hardware key:</td>";
			string +="<td>"+ hardwareKey + "</td>";
			string +="</tr>";
		}
		string += "<tr>";
		string +="<td>Valid until:</td>";
		string +="<td>"+ df.format(c.getTime()) + "</td>";
		string +="</tr>";
		string += "<tr>";
		string +="<td>Product:</td>";
		string +="<td>"+ product.toString() + "</td>";
		string +="</tr>";
		// Empty rows act as spacers between the groups of fields.
		string += "<tr>";
		string += "</tr>";
		string += "<tr>";
		string +="<td>Issuer:</td>";
		string +="<td>"+ formatToHTMLString(issuerName) + "</td>";
		string +="</tr>";
		string +="<tr>";
		string +="<td>Issuer Address:</td>"; 
		string +="<td>"+ formatToHTMLString(issuerAddress) + "</td>";
		string += "</tr>";
		string +="<tr>";
		string += "<td>Issuer E-Mail:</td>";
		string +="<td>" + issuerEmail + "</td>";
		string +="</tr>";
		string += "<tr>";
		string += "</tr>";
		string += "<tr>";
		string +="<td>Customer:</td>";
		string +="<td>"+ formatToHTMLString(customerName) + "</td>";
		string +="</tr>";
		string += "<tr>";
		string +="<td>Customer Address:</td>";
		string +="<td>"+ formatToHTMLString(customerAddress) + "</td>";
		string +="</tr>";
		string += "<tr>";
		string +="<td>Customer E-Mail:</td>";
		string +="<td>"+ customerEmail + "</td>";
		string +="</tr>";
		string += "<tr>";
		string += "</tr>";

		string += "<tr>";
		string +="<td>Valid for components:</td>";
		string +="<td>";
		int count = 0;
		for (Profile comp : components.keySet()) {
			string += comp.name();
			count++;
			Long i = components.get(comp); 
			if(i < Long.MAX_VALUE){
				string += " ("+ i + ")";
			}
			if (count < components.size()) {
				string += ", ";
			}
		}
		string +="</td>";
		string +="</tr>";
		string += "<tr>";
		string += "</tr>";

		
		string += "<tr>";
		string +="<td>Creation User:</td>";
		string +="<td>"+ creationUserHost + "</td>";
		string +="</tr>";
		string += "<tr>";
		string +="<td>Creation Time:</td>";
		string +="<td>"+ creationTime + "</td>";
		string +="</tr>";
		
		
		string += "</table>";
		string += "</p>"; 

		
		return string;
	}
	
	/**
	 * Same content as toHtmlString(true), but every cell goes through getLabel or getLabelData to
	 * pick up the styled classes, and the result has no surrounding paragraph.
	 */
	public String toGWTHtmlString() {
		Calendar c = Calendar.getInstance();
		DateFormat df = DateFormat.getDateTimeInstance();
		c.setTimeInMillis(validUntil);

		String string = "<table>";
		
		string += "<tr>"; 
		string += getLabel("ID:");
		string += getLabelData(licenseId + "");
		string += "</tr>";
		
		string += "<tr>";
		string += getLabel("Creation Time:");
		string += getLabelData(creationTime);
		string += "</tr>";
		
		try{
	        String host = InetAddress.getLocalHost().getHostName();
	        String ip = InetAddress.getLocalHost().getHostAddress();
			string += "<tr>";
			string += getLabel("Host:");
			string += getLabelData(host+ " - " + ip);
			string += "</tr>";
		}catch(Exception e){
			
		}
		
		if(validForThisHardware  ){
			string += "<tr>";
			string += getLabel("Hardware key:");
			string += getLabelData(hardwareKey);
			string += "</tr>";
		}else{
			string += "<tr>";
			string += getLabel("Invalid Hardware key:");
			string += getLabelData(hardwareKey);
			string += "</tr>";
			string += "<tr>";
			string += getLabel("Valid Hardware key:");
			string += getLabelData(currentHardwareKey);
			string += "</tr>";
		}
		string += "<tr>";
		string += getLabel("Valid until:");
		string += getLabelData(df.format(c.getTime()));
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Product:");
		string += getLabelData(product.toString());
		string += "</tr>";
		string += "<tr>";
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Issuer:");
		string += getLabelData(formatToHTMLString(issuerName));
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Issuer Address:");
		string += getLabelData(formatToHTMLString(issuerAddress));
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Issuer E-Mail:");
		string += getLabelData(issuerEmail);
		string += "</tr>";
		string += "<tr>";
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Customer:");
		string += getLabelData(formatToHTMLString(customerName));
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Customer Address:");
		string += getLabelData(formatToHTMLString(customerAddress));
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Customer E-Mail:");
		string += getLabelData(customerEmail);
		string += "</tr>";
		string += "<tr>";
		string += "</tr>";

		string += "<tr>";
		string += getLabel("Valid for components:");
		// The profile list is collected first so that it can be wrapped in a single data cell.
		int count = 0;
		String profiles = "";
		for (Profile comp : components.keySet()) {
			profiles += comp.name();
			count++;
			Long i = components.get(comp); 
			if(i < Long.MAX_VALUE){
				profiles += " ("+ i + ")";
			}
			if (count < components.size()) {
				profiles += ", ";
			}
		}
		string += getLabelData(profiles);
		string += "</tr>";
		string += "<tr>";
		string += "</tr>";

		
		string += "<tr>";
		string += getLabel("Creation User:");
		string += getLabelData(creationUserHost);
		string += "</tr>";
		string += "<tr>";
		string += getLabel("Creation Time:");
		string += getLabelData(creationTime);
		string += "</tr>";
		
		
		string += "</table>";
		
		return string;
	}
	
	/**
	 * Replaces the lower- and upper-case umlauts and the sharp s with numeric character
	 * references. All other characters pass through unchanged, and the e-mail fields are never
	 * passed through this method.
	 */
	private String formatToHTMLString(String s){
		return s.replaceAll("\u00e4", "&#x00E4;").
			replaceAll("\u00c4", "&#x00C4;").
			replaceAll("\u00f6", "&#x00F6;").
			replaceAll("\u00d6", "&#x00D6;")
			.replaceAll("\u00fc", "&#x00FC;")
			.replaceAll("\u00dc", "&#x00DC;")
			.replaceAll("\u00df", "&#x00df;");
	}
	
	/**
	 * Values are plain strings; the expiry uses Date.toString in the default time zone, and null
	 * fields are stored as null values.
	 */
	public HashMap<String, String> toProperties() {

		HashMap<String, String> props = new HashMap<String, String>();
		props.put("ID", licenseId + "");
		props.put("CreationTime", creationTime);
		props.put("LicenseHardwareKey", hardwareKey);
		props.put("ValidUntil", new Date(validUntil)+"");
		props.put("Product", product+"");
		props.put("Issuer", issuerName);
		props.put("IssuerAddress", issuerAddress);
		props.put("IssuerEmail", issuerEmail);
		props.put("CustomerName", customerName);
		props.put("CustomerAddress", customerAddress);
		props.put("customerEmail", customerEmail);
		int count = 0;
		String profiles = "";
		for (Profile comp : components.keySet()) {
			profiles += comp.name();
			count++;
			Long i = components.get(comp); 
			if(i < Long.MAX_VALUE){
				profiles += " ("+ i + ")";
			}
			if (count < components.size()) {
				profiles += ", ";
			}
		}
		props.put("ValidComponents", profiles);	
		props.put("CreationUser", creationUserHost);
		// Puts the same value under this key a second time, so the map keeps a single CreationTime
		// entry.
		props.put("CreationTime", creationTime);

		return props;
	}
	
	
	/**
	 * Label cell with a fixed height and width and the bold label class; the text is inserted as
	 * given.
	 */
	private String getLabel(String label){
		return "<td height=\"20\" width=\"300\"> <div class=\"label_normal_bold\">" + label + "</div> </td>"; 
	}
	
	/**
	 * Data cell with the normal label class; the value is inserted without escaping.
	 */
	private String getLabelData(String value){
		return "<td><div class=\"label_normal\">" + value + "</div></td>"; 
	}
}
