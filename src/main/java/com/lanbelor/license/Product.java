package com.lanbelor.license;

/**
 * The licensed products. encode() writes toString() and decode() reads valueOf(), so toString()
 * stays the constant's name.
 */
public enum Product {
	TS
}
