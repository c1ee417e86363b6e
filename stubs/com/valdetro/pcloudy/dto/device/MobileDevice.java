// Stand-in for the pCloudy Java connector (stubs/): a device of the cloud, read from its full
// name "Manufacturer_Model_Platform_Version".
package com.valdetro.pcloudy.dto.device;

public class MobileDevice {

	public String full_name;
	public String display_name;
	public String manufacturer;
	public String model;
	public String platform;
	public String version;

	public MobileDevice(String fullName) {
		String[] parts = fullName.split("_");
		full_name = fullName;
		manufacturer = parts[0];
		version = parts[parts.length - 1];
		platform = parts.length > 2 ? parts[parts.length - 2] : "";
		model = "";
		for (int i = 1; i < parts.length - 2; i++) {
			model += (model.isEmpty() ? "" : " ") + parts[i];
		}
		display_name = manufacturer + " " + model;
	}
}
