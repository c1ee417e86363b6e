/*
 * Prints TestNG run results after a run, in two independent passes. The first parses
 * testng-results.xml from the output directory with DOM and prints the total attribute of each
 * testng-results element. It logs any failure instead of throwing. The second walks TestNG's
 * in-memory suite results and prints passed, failed and skipped counts for each test context. It
 * runs even when the file is missing or unreadable, because the first pass's exceptions are
 * caught.
 */
package com.wellato.ktas.KeywordDriven.Library;

import com.wellato.ktas.KeywordDriven.Util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.testng.IReporter;
import org.testng.ISuite;
import org.testng.ISuiteResult;
import org.testng.ITestContext;
import org.testng.xml.XmlSuite;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomReport implements IReporter 
{  
	@Override
	public void generateReport(List<XmlSuite> xmlSuites, List<ISuite> suites, String outputDirectory) 
	{  
		Log.info("********* *******");
		try {
			// The results file of the run's output directory.
			File resultsFile = new File(outputDirectory, "testng-results.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With this feature on, the parser rejects any input that holds a DOCTYPE declaration.
			// Such a file throws in parse and lands in the catch below.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(resultsFile);
			// normalize merges adjacent text nodes, so each run of text is read as a single node.
			doc.getDocumentElement().normalize();
			System.out.println("Root element: " + doc.getDocumentElement().getNodeName());

			NodeList nodeList = doc.getElementsByTagName("testng-results");

			// Iterate through the testng-results elements.
			for (int itr = 0; itr < nodeList.getLength(); itr++) 
			{
				Node node = nodeList.item(itr);
				System.out.println("\nNode Name :" + node.getNodeName());
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) node;
					System.out.println("Total test-output folder : "+ eElement.getAttribute("total"));
				}
			}
		} catch (Exception e) {
			// Any parse or I/O error is logged with its message only, and the method goes on to
			// the in-memory counts.
			Log.info("test-output directory :: == > " + e);
		}
		Log.info("************");
		for (ISuite suite : suites) 
		{  
			String suiteName = suite.getName();      
			Map<String, ISuiteResult> suiteResults = suite.getResults();      
			// Each suite result maps to one test context, so a suite with three test entries
			// prints three sets of counts. A suite with an empty results map prints nothing.
			for (ISuiteResult sr : suiteResults.values()) 
			{  
				ITestContext tc = sr.getTestContext();    
				// Counts come from the result sets kept by TestNG, not from the XML parsed above.
				System.out.println("Passed tests for suite '" + suiteName + "' is:" + tc.getPassedTests().getAllResults().size());  
				System.out.println("Failed tests for suite '" + suiteName + "' is:" + tc.getFailedTests().getAllResults().size());  
				System.out.println("Skipped tests for suite '" + suiteName + "' is:" + tc.getSkippedTests().getAllResults().size());  

			}  

		}  

	}  

}
