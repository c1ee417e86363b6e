/*
 * Builds and controls one shared local Appium server process. initAppiumServer reads the Node and
 * Appium script paths from the project config map, picks a Windows or Mac builder from the os.name
 * property, and stores the result in the static service field. startAppiumServer and
 * stopAppiumServer use that field, so initAppiumServer must run first; neither checks it for null.
 * Each call replaces the stored service, so only the latest one can be reached through the class.
 */
package com.wellato.ktas.KeywordDriven.Library;

import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;

import io.appium.java_client.service.local.AppiumDriverLocalService;
import io.appium.java_client.service.local.AppiumServiceBuilder;
import io.appium.java_client.service.local.flags.GeneralServerFlag;

import java.io.File;

import org.testng.Assert;

public class AppiumServer {
	
	/**
	 * Static, so every AppiumServer instance shares one service. It stays null until
	 * initAppiumServer reaches a supported OS branch.
	 */
	public static AppiumDriverLocalService service=null;

	public AppiumDriverLocalService initAppiumServer(){
		try {
		
		String win_nodeEXE =ReadProjectScripts.projectConfigMap.get("win_nodeEXE");
		String mac_nodeEXE =ReadProjectScripts.projectConfigMap.get("mac_nodeEXE");
		
		String win_appiumJS =ReadProjectScripts.projectConfigMap.get("win_appiumJS");
		String mac_appiumJS =ReadProjectScripts.projectConfigMap.get("mac_appiumJS");
		
		File classPathRoot = new File(System.getProperty("user.dir"));
		System.out.println("classPathRoot ::" + classPathRoot);
		
		String osName=System.getProperty("os.name");
		System.out.println("osName ::" +osName);
		
		String envvalue=System.getenv("NODEJS_PATH");
		System.out.println("NODEJS PATH::" +envvalue);
		// A substring test, so any os.name containing "Windows" takes this branch. A name with
		// neither "Windows" nor "Mac" reaches Assert.fail, whose AssertionError is not an
		// Exception and so skips the catch below.
		if (osName.contains("Windows")) {
			System.out.println("Inside Windows logic");
			service = AppiumDriverLocalService.buildService(new AppiumServiceBuilder()
			.usingDriverExecutable(new File(win_nodeEXE)) 
			.withAppiumJS(new File(win_appiumJS))
			.withIPAddress("127.0.0.1")
			.withArgument(GeneralServerFlag.SESSION_OVERRIDE) 
			.usingAnyFreePort()
			.withLogFile(new File(new File(classPathRoot, File.separator + "log"),"AppiumLog.txt")));
			System.out.println("Service ::" +service.getUrl());
			
		} else if (osName.contains("Mac")) {
			service = AppiumDriverLocalService.buildService(new AppiumServiceBuilder()
			.usingDriverExecutable(new File(mac_nodeEXE)) 
			.withAppiumJS(new File(mac_appiumJS))
			.usingAnyFreePort());

		} else {
			Assert.fail("Starting appium is not supporting the current OS.");
		}
	  } catch(Exception  e) {
			e.printStackTrace();
			// No checked exception can arise in the try block, so only unchecked ones are rethrown
			// here and the method needs no throws clause.
			throw(e);
		}
		return service;
	}

	public void startAppiumServer() {
		//start the server with the builder
				try {
					
			System.out.println("Service ::" + service.getUrl());
			service.start();
			System.out.println("Server ::" + service.isRunning());
		} catch (Exception e) {
			// A start failure is printed and swallowed, so the caller gets no exception and cannot
			// tell from this method whether the server came up.
			e.printStackTrace();
		}
	}

	public void stopAppiumServer() {
		service.stop();
	}
	
	

}
