/*
 * Stand-in for the Baidu location SDK result (com.baidu.location), which can't be had here: never
 * delivered; it holds no place.
 */
package com.baidu.location;

public class BDLocation {

	public String getCountry() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}
}
