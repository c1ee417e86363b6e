package com.wellato.ktas.KeywordDriven.Library;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;

/**
 * Holds the Appium driver of the current thread, so parallel device tests each keep their own.
 */
public class DriverInstance {

	public static ThreadLocal<AppiumDriver<MobileElement>> driver = new ThreadLocal<AppiumDriver<MobileElement>>();

	public AppiumDriver<MobileElement> getMobileDriver() {
		return driver.get();
	}

	public void setMobileDriver(AppiumDriver<MobileElement> mobileDriver) {
		driver.set(mobileDriver);
	}
}
