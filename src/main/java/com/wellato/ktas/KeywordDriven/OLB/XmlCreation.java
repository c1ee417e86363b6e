/*
 * Builds TestNG suite files from an inventory and writes them with the JDK's DOM and transformer.
 * The Channel setting picks the path: OLB reads browser ids from a properties file, any other
 * value reads the mobile device list. Each entry flagged ON becomes a map of parameters, and
 * writeSuite turns every map into one test that runs KeywordDriverScript with those parameters.
 * Tests in a suite run in parallel, one thread per test, and a CustomReport listener is attached
 * to each suite.
 */
package com.wellato.ktas.KeywordDriven.OLB;

import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;
import com.wellato.ktas.KeywordDriven.Util.ReadPropertyData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.json.simple.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the suites of local and BrowserStack runs: one test per browser flagged ON in
 * WebInventory.properties (OLB), or per device flagged ON in PropData/MobileInventory.json
 * (NativeApp), all running KeywordDriverScript in parallel.
 */
public class XmlCreation {

	public static void createXMLFile() throws InvalidFormatException, ParserConfigurationException, IOException, TransformerException, ParseException {
		// Channel must be present; a missing key gives null and equalsIgnoreCase throws
		// NullPointerException. Any value but OLB, in any case, takes the mobile path.
		String channel = ReadProjectScripts.projectConfigMap.get("Channel");
		if (channel.equalsIgnoreCase("OLB")) {
			List<Map<String, String>> browserTests = getBrowserTests();
			// Both files get the same tests and suite name, so they differ only in where they are
			// written.
			writeSuite("./XMLFiles/testNg.xml", "OLB Test Suite", browserTests);
			writeSuite("./XMLFiles/OLBtestNg.xml", "OLB Test Suite", browserTests);
		} else {
			writeSuite("./XMLFiles/testNg.xml", "Mobile Test Suite", getDeviceTests());
		}
	}

	private static List<Map<String, String>> getBrowserTests() {
		List<Map<String, String>> tests = new ArrayList<Map<String, String>>();
		// The reader is built on the inventory path before its static methods are used below.
		new ReadPropertyData("./resources/propfiles/WebInventory.properties");
		// TreeSet orders ids as numbers and merges duplicates, e.g. keys 10, 2, 1 give 1, 2, 10
		// rather than text order; a key that is not an integer throws NumberFormatException.
		TreeSet<Integer> webIds = new TreeSet<Integer>();
		for (Object key : ReadPropertyData.getAllKeys()) {
			webIds.add(Integer.parseInt(key.toString().trim()));
		}
		for (Integer webId : webIds) {
			String browserName = ReadPropertyData.readWI(webId + "", "BrowserName");
			String flag = ReadPropertyData.readWI(webId + "", "Flag");
			Log.info("Web Inventory ::" + webId + "==" + browserName + "," + flag);
			// The flag is trimmed and compared case-blind, so on and ON both select the browser.
			if (flag.trim().equalsIgnoreCase("ON")) {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("browserName", browserName.trim());
				tests.add(params);
			}
		}
		return tests;
	}

	private static List<Map<String, String>> getDeviceTests() throws InvalidFormatException, IOException, ParseException {
		List<Map<String, String>> tests = new ArrayList<Map<String, String>>();
		ReadProjectScripts.getMobileExeDetails();
		for (Map.Entry<String, String[]> entry : ReadProjectScripts.mobileDetails.entrySet()) {
			String[] value = entry.getValue();
			Log.info("Mobile Inventory ::" + entry.getKey() + "==" + String.join(",", value));
			// Values are read by position: 0 OS, 1 device name, 2 version, 3 UDID and 4 the ON
			// flag; an array shorter than five throws ArrayIndexOutOfBoundsException.
			if (value[4].equalsIgnoreCase("ON")) {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("OS", value[0]);
				params.put("DeviceName", value[1]);
				params.put("DeviceVersion", value[2]);
				params.put("UDID", value[3]);
				tests.add(params);
			}
		}
		return tests;
	}

	private static void writeSuite(String fileName, String suiteName, List<Map<String, String>> tests) throws ParserConfigurationException, TransformerException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element suite = doc.createElement("suite");
		doc.appendChild(suite);
		suite.setAttribute("name", suiteName);
		suite.setAttribute("parallel", "tests");
		// One thread per test, at least one: three ON devices give 3, and an empty list gives 1
		// with no test elements.
		suite.setAttribute("thread-count", Integer.toString(Math.max(tests.size(), 1)));

		Element listeners = doc.createElement("listeners");
		suite.appendChild(listeners);
		Element listener = doc.createElement("listener");
		listener.setAttribute("class-name", "com.wellato.ktas.KeywordDriven.Library.CustomReport");
		listeners.appendChild(listener);

		for (Map<String, String> params : tests) {
			Element test = doc.createElement("test");
			suite.appendChild(test);
			// The browser or the device names the test.
			test.setAttribute("name", "Test_" + (params.containsKey("browserName") ? params.get("browserName") : params.get("DeviceName")));
			// LinkedHashMap keeps insertion order, so device parameters are written as OS,
			// DeviceName, DeviceVersion, UDID.
			for (Map.Entry<String, String> param : params.entrySet()) {
				Element parameter = doc.createElement("parameter");
				parameter.setAttribute("name", param.getKey());
				parameter.setAttribute("value", param.getValue());
				test.appendChild(parameter);
			}
			Element classes = doc.createElement("classes");
			test.appendChild(classes);
			Element testClass = doc.createElement("class");
			testClass.setAttribute("name", "com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript");
			classes.appendChild(testClass);
		}

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The DOCTYPE's system id points at TestNG's suite DTD.
		transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://testng.org/testng-1.0.dtd");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		Log.info("Created TestNG xml ::" + fileName + " with " + tests.size() + " test(s)");
	}
}
