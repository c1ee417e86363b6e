// Stand-in for the pCloudy Java connector (stubs/). The device cloud is not rebuilt: sign-in hands
// out a token for any user name and key, devices are booked from the full names given, uploads are
// kept in the local folder ./pDrive, and the Appium endpoint is the connector's endpoint +
// /wd/hub (point it at the Appium stand-in on this machine).
package com.valdetro.pcloudy;

import com.valdetro.pcloudy.dto.appium.booking.BookingDtoDevice;
import com.valdetro.pcloudy.dto.device.MobileDevice;
import com.valdetro.pcloudy.dto.file.PDriveFileDTO;
import com.valdetro.pcloudy.exception.ConnectError;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Connector {

	public static File driveFolder = new File("./pDrive");

	private String endpoint;
	private Set<String> tokens = new HashSet<String>();
	private Map<Long, BookingDtoDevice> bookings = new HashMap<Long, BookingDtoDevice>();
	private long nextRid = 1;
	private AppiumApis appiumApis = new AppiumApis();

	public Connector(String endpoint) {
		this.endpoint = endpoint.replaceAll("/+$", "");
	}

	public String authenticateUser(String userName, String apiKey) throws ConnectError {
		if (userName == null || userName.isEmpty() || apiKey == null || apiKey.isEmpty()) {
			throw new ConnectError("User name and API key are required");
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	private void checkToken(String authToken) throws ConnectError {
		if (!tokens.contains(authToken)) {
			throw new ConnectError("Invalid or revoked token");
		}
	}

	public List<MobileDevice> chooseDevicesFromArrayOfFullNames(String authToken, String platform, String[] fullNames) throws ConnectError {
		checkToken(authToken);
		List<MobileDevice> devices = new ArrayList<MobileDevice>();
		for (String fullName : fullNames) {
			MobileDevice device = new MobileDevice(fullName);
			if (device.platform.equalsIgnoreCase(platform)) {
				devices.add(device);
			}
		}
		return devices;
	}

	public PDriveFileDTO getAvailableAppIfUploaded(String authToken, String fileName) throws ConnectError {
		checkToken(authToken);
		if (!new File(driveFolder, fileName).isFile()) {
			return null;
		}
		PDriveFileDTO app = new PDriveFileDTO();
		app.file = fileName;
		return app;
	}

	/**
	 * showProgress is ignored in this stub, and the app is copied into driveFolder, replacing any
	 * file of the same name, instead of being sent to the cloud drive.
	 */
	public PDriveFileDTO uploadApp(String authToken, File file, boolean showProgress) throws ConnectError, IOException {
		checkToken(authToken);
		driveFolder.mkdirs();
		Files.copy(file.toPath(), new File(driveFolder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		PDriveFileDTO app = new PDriveFileDTO();
		app.file = file.getName();
		return app;
	}

	public AppiumApis AppiumApis() {
		return appiumApis;
	}

	public void revokeTokenPrivileges(String authToken) throws ConnectError {
		checkToken(authToken);
		tokens.remove(authToken);
	}

	public synchronized void release(String authToken, BookingDtoDevice device) throws ConnectError {
		checkToken(authToken);
		if (bookings.remove(device.rid) == null) {
			throw new ConnectError("Device is not booked: " + device.capabilities.deviceName);
		}
	}

	public class AppiumApis {

		public BookingDtoDevice[] bookDevicesForAppium(String authToken, List<MobileDevice> devices, int durationInMinutes, String sessionName) throws ConnectError {
			checkToken(authToken);
			if (devices.isEmpty() || durationInMinutes <= 0) {
				throw new ConnectError("Nothing to book for " + sessionName);
			}
			BookingDtoDevice[] booked = new BookingDtoDevice[devices.size()];
			synchronized (Connector.this) {
				for (int i = 0; i < booked.length; i++) {
					booked[i] = new BookingDtoDevice(devices.get(i), nextRid++);
					bookings.put(booked[i].rid, booked[i]);
				}
			}
			return booked;
		}

		public void initAppiumHubForApp(String authToken, PDriveFileDTO file) throws ConnectError {
			checkToken(authToken);
			// In this stub this only checks that the app file is in driveFolder; no hub is
			// started.
			if (!new File(driveFolder, file.file).isFile()) {
				throw new ConnectError("App is not on the drive: " + file.file);
			}
		}

		public URL getAppiumEndpoint(String authToken) throws ConnectError, IOException {
			checkToken(authToken);
			return new URL(endpoint + "/wd/hub");
		}

		public URL getAppiumReportFolder(String authToken) throws ConnectError, IOException {
			checkToken(authToken);
			// In place of the cloud's report location, this gives a file URL under the local drive
			// folder, which this stub neither creates nor fills.
			return new File(driveFolder, "Reports").toURI().toURL();
		}
	}
}
