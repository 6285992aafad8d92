/*
 * Exposes fixed build and product details through ReleaseInfo getters and lets the class be run to
 * display them. Every value lives in a static field, so all instances report the same data, and
 * main passes the class itself to the viewer.
 */
package raltavan;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

	static private Date buildDate = new Date(1603192430919L);
	public Date getBuildDate() {
		return buildDate;
	}

	static private String project = "RaltaVan";
	public String getProject() {
		return project;
	}

	static private String buildTimeStamp = "20201020-1313";
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	static private String copyright = "Example Health Software Ltd.";
	public String getCopyright() {
		return copyright;
	}

	static private String mail = "office@health-software.example";
	public String getMail() {
		return mail;
	}

	static private String version = "TS-3.2.0";
	public String getVersion() {
		return version;
	}

	static private String buildRevision = "0";
	public String getBuildRevision() {
		return buildRevision;
	}

	static private String company = "Example Health Software Ltd.";
	public String getCompany() {
		return company;
	}

	static private String buildHost = "jenkins 203.0.113.68";
	public String getBuildHost() {
		return buildHost;
	}

	static private String buildNumber = "1141";
	public String getBuildNumber() {
		return buildNumber;
	}

	static private String home = "http://www.health-software.example";
	public String getHome() {
		return home;
	}

	/**
	 * Only an exact "-t" as the first argument selects showText; no arguments or any other first
	 * argument leads to showInfo, and later arguments are ignored. The length check keeps args[0]
	 * from being read on an empty array.
	 */
	public static void main( String[] args ) throws Exception {
		if ( args.length != 0 && args [ 0 ] .equals("-t")) {
			JReleaseInfoViewer view = new JReleaseInfoViewer(
				AppReleaseInfo.class
			);
			view.showText();
		}
		else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(
				AppReleaseInfo.class
			);
			view.showInfo();
		}
	}		
 }
