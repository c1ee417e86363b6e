/*
 * Command-line entry point that loads the project configuration file named by the first argument,
 * then dispatches on its TargetdeviceFarm value to start a run. The local, browser-stack and
 * SAUCELABS paths each build a TestNG object over a suite XML under ./XMLFiles and run it. The
 * local and browser-stack paths first regenerate the suite XML through XmlCreation. The SAUCELABS
 * path reads extra details and runs whatever testNg.xml is already there. The public static isAWS
 * and log_level fields hold run-wide settings that main sets before dispatch.
 */
package com.wellato.ktas.KeywordDriven.Library;

import com.wellato.ktas.KeywordDriven.OLB.XmlCreation;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.wellato.ktas.pcloudyKeywordDriven.Controller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.json.simple.parser.ParseException;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;

public class KeywordTrigger 
{
	/**
	 * Defaults to true; main clears it before anything else runs.
	 */
	public static boolean isAWS = true;
	public static String log_level = "";
	
	@SuppressWarnings("static-access")
	public static void main(String[] args) throws Exception 
	{
		isAWS=false;
		// Relative to the working directory; every suite path below reads from this same
		// ./XMLFiles folder.
		File XMLDir = new File("./XMLFiles");
        if (!XMLDir.exists()) 
        {
        	XMLDir.mkdirs();
			Log.info("Created XML directory...");
		}
        // args[0] is required. With no arguments, this line throws ArrayIndexOutOfBoundsException.
        Log.info("File Name ::" +args[0]);
        ReadProjectScripts rps = new ReadProjectScripts(args[0]);
        rps.getProjectConfigDetails();
        final String Channel = ReadProjectScripts.projectConfigMap.get("Channel");

		String deviceFram =ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm");
		log_level = ReadProjectScripts.projectConfigMap.get("log_Level");
		
		// The farm name is upper-cased, so "local" and "Local" both match LOCAL. A missing
		// TargetdeviceFarm key makes get return null, and toUpperCase throws NullPointerException
		// before the switch. The AWS case only logs and starts nothing.
		switch (deviceFram.toUpperCase()) {
		case "PCLOUDY":
			Controller.testInitilization();
			break;
		case "AWS":
			Log.info("Inside AWS case");
			break;
		case "BROWSERSTACK":
			Log.info("I'm in Browser Stack Execution");
			browserStackExecution();
			break;
		case "SAUCELABS":
			Log.info("I'm in Sauce Execution");
			saucelabExecution();
			break;
		case "LOCAL":
			localExecution();
			break;
		default:
			Log.info("NO Device Farm Selected");
			break;
		
		}
	}
	
	
	/**
	 * Regenerates the suite XML first, then runs testNg.xml with TestNG's default listeners only.
	 */
	public static void localExecution() throws InvalidFormatException, ParserConfigurationException, IOException, TransformerException, ParseException {
		XmlCreation.createXMLFile();			
		TestNG testng = new TestNG();
		List<String> suitesList = new ArrayList<String>();
		suitesList.add("./XMLFiles/testNg.xml");
		
		testng.setTestSuites(suitesList);
		testng.run();
	}


	/**
	 * Does not call XmlCreation, so it runs whatever ./XMLFiles/testNg.xml exists at that moment.
	 * The TestListenerAdapter collects pass, fail and skip results for the run.
	 */
	public static void saucelabExecution()throws InvalidFormatException, ParserConfigurationException, IOException, TransformerException{
		ReadProjectScripts.getSauceMobileExeDetails();
		TestListenerAdapter tla = new TestListenerAdapter();
		TestNG testng = new TestNG();
		List<String> suitesList = new ArrayList<String>();
		suitesList.add("./XMLFiles/testNg.xml");
		testng.setTestSuites(suitesList);
		testng.addListener(tla);
		testng.run();
	}

	
	/**
	 * Regenerates the suite XML like localExecution but runs OLBtestNg.xml instead of testNg.xml.
	 */
	public static void browserStackExecution()throws InvalidFormatException, ParserConfigurationException, IOException, TransformerException, ParseException{
		XmlCreation.createXMLFile();			
		TestListenerAdapter tla = new TestListenerAdapter();
		TestNG testng = new TestNG();
		List<String> suitesList = new ArrayList<String>();
		suitesList.add("./XMLFiles/OLBtestNg.xml");
		testng.setTestSuites(suitesList);
		testng.addListener(tla);
		testng.run();
	}

	

}
