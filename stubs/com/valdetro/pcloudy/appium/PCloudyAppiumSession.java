// Stand-in for the pCloudy Java connector (stubs/): the Appium session of one booked device.
package com.valdetro.pcloudy.appium;

import com.valdetro.pcloudy.Connector;
import com.valdetro.pcloudy.dto.appium.booking.BookingDtoDevice;
import com.valdetro.pcloudy.exception.ConnectError;

import java.io.IOException;

public class PCloudyAppiumSession {

	private Connector connector;
	private String authToken;
	private BookingDtoDevice device;

	public PCloudyAppiumSession(Connector connector, String authToken, BookingDtoDevice device) {
		this.connector = connector;
		this.authToken = authToken;
		this.device = device;
	}

	public void releaseSessionNow() throws ConnectError, IOException {
		connector.release(authToken, device);
	}

	@Override
	public String toString() {
		return "PCloudyAppiumSession[" + device.capabilities.deviceName + ", booking " + device.rid + "]";
	}
}
