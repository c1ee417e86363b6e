// Stand-in for the pCloudy Java connector (stubs/): a device booked for an Appium session.
package com.valdetro.pcloudy.dto.appium.booking;

import com.valdetro.pcloudy.dto.device.MobileDevice;

import java.util.Optional;

public class BookingDtoDevice {

	public static class Capabilities {
		public String deviceName;
	}

	public String manufacturer;
	public String model;
	public String version;
	/**
	 * These are fixed values in this stub, not taken from the booked device.
	 */
	public String networkType = "WiFi";
	public String phoneNumber = "";
	public long rid;
	public Capabilities capabilities = new Capabilities();

	public BookingDtoDevice(MobileDevice device, long rid) {
		manufacturer = device.manufacturer;
		model = device.model;
		version = device.version;
		capabilities.deviceName = device.full_name;
		this.rid = rid;
	}

	public Optional<String> getVersion() {
		return Optional.ofNullable(version);
	}
}
