package com.lanbelor.license;

/**
 * Result of LicenseInformation.isValid(), VALID or the first check that failed.
 */
public enum ValidationStatus {
	VALID,
	NO_VALID_HARDWARE_KEY,
	NO_VALID_PROFILE,
	NO_VALID_PROFILE_PARAMETER,
	NO_VALID_TIME
}
