/*
 * One booked device's state in a single mutable object: endpoint, booking, session, capabilities,
 * report, output folders and drivers. Every field but name starts null and is filled in by its
 * users; there are separate driver fields for Android and iOS.
 */
package com.wellato.ktas.pcloudyKeywordDriven;

import com.valdetro.pcloudy.appium.PCloudyAppiumSession;
import com.valdetro.pcloudy.dto.appium.booking.BookingDtoDevice;
import com.valdetro.util.reporting.SingleRunReport;

import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.io.File;
import java.net.URL;

import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Everything one booked pCloudy device's test needs, kept in Controller.allDeviceContexts under
 * its name.
 */
public class DeviceContext {

	public String name;
	public String platform;
	public URL endpoint;
	public BookingDtoDevice device;
	public PCloudyAppiumSession pCloudySession;
	public SingleRunReport report;
	public DesiredCapabilities capabilities;
	public File deviceFolder;
	public File snapshotsFolder;
	public AndroidDriver<MobileElement> android_driver;
	public IOSDriver<MobileElement> ios_driver;

	public DeviceContext(String name) {
		this.name = name;
	}
}
