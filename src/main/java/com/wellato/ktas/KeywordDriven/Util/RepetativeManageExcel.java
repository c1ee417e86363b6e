/*
 * Reads a keyword-driven test workbook through Apache POI into static collections that later steps
 * consume. getRepetativeTestExecutor scans the CommonExecutor sheet and records the rows whose
 * test case ID starts with "_Block". getTestData flattens one suite's rows of the TestData sheet
 * into data sets. RepetativegetTestSteps then copies a block's step rows from the suite sheet once
 * per data set and puts data values in place of data names. The executor scan must run first,
 * since the step copy walks Repetativeexecutor_TCID, and all collections are static and shared by
 * every caller.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class RepetativeManageExcel {

	public Sheet obWsheet;

	/**
	 * Static, so each constructor call replaces the workbook that both getSheet methods read.
	 */
	public static Workbook obWbook;
	
	/**
	 * Suite names and test case IDs of the executor block rows, kept in first-seen order without
	 * duplicates; they are never cleared here, so repeated scans add to them.
	 */
	public static LinkedHashSet <String> Repetativeexecutor_TestSuite = new LinkedHashSet <String>();
	public static LinkedHashMap<String, String[]> testCaseMap;
	public static LinkedHashSet <String> Repetativeexecutor_TCID = new LinkedHashSet <String>();
	/**
	 * Copied step rows keyed as testCaseID_stepID_counter; RepetativegetTestSteps gives the array
	 * layout.
	 */
	public static LinkedHashMap<String, String[]> RepetativetestIdBlockMap = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> RepetativeexecutorMap = new LinkedHashMap<String, String[]>();
	/**
	 * Data sets of the suite last given to getTestData, keyed as "TC_ID=<id>::<n>", where n counts
	 * consecutive rows of the same ID from 1.
	 */
	public static LinkedHashMap<String,String> updatedtestDataForSuite=new LinkedHashMap<String, String>();
	

	public RepetativeManageExcel(String excelFileName) throws InvalidFormatException, IOException
	{

		obWbook = WorkbookFactory.create(new File(excelFileName));

	}

	public Sheet getSheet(int sheetNum) {
		return obWbook.getSheetAt(sheetNum);
	}

	public Sheet getSheet(String sheetName) {
		return obWbook.getSheet(sheetName);
	}
	
	/**
	 * Skips rows that have no first cell and stops at the first row whose first cell is blank.
	 * Only rows other than the S.NO header whose third cell starts with "_Block" or "_BLOCK" are
	 * kept, each as {suite, test case ID, test case name} under the text of its first cell; a
	 * repeated first cell overwrites the earlier row.
	 */
	public static LinkedHashMap<String,String[]> getRepetativeTestExecutor(Workbook obWbook) {
		String sheetName = "CommonExecutor";
		Sheet sheetObj = obWbook.getSheet(sheetName);
		Iterator<Row> rowIterator = sheetObj.iterator();

		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			String celldata = cellFormattoString(row.getCell(0));
			if (celldata == null)
				continue;
			else if (celldata.isEmpty())
				break;
			String executorKey = row.getCell(0).toString();
			String executor_Suitename = row.getCell(1).toString();
			String executor_TestCaseID = row.getCell(2).toString();
			String executor_Testcasename = row.getCell(3).toString();

			String executorValues[] = { executor_Suitename, executor_TestCaseID, executor_Testcasename };

			if (!celldata.equalsIgnoreCase("S.NO") && (executor_TestCaseID.startsWith("_Block")||executor_TestCaseID.startsWith("_BLOCK"))
					 
					) {

				RepetativeexecutorMap.put(executorKey, executorValues);
				
				Repetativeexecutor_TestSuite.add(executor_Suitename);
				
				Repetativeexecutor_TCID.add(executor_TestCaseID);

			}
		}
		return RepetativeexecutorMap;
	}
	

	/**
	 * Returns null for a missing cell and "" for a blank one. Numbers come back through
	 * Double.toString, so 3 becomes "3.0". A formula yields its cached string or number, and null
	 * otherwise.
	 */
	public static String cellFormattoString(Cell cell) 
	{
		String cellValue = null;

		if (cell == null) {

		} else {
			switch (cell.getCellType()) {

			case Cell.CELL_TYPE_NUMERIC:

				// Date-formatted numbers come back as Date.toString text, not as a number.
				if (DateUtil.isCellDateFormatted(cell)) {
					cellValue = cell.getDateCellValue().toString();
				} else {
					cellValue = Double.toString(cell.getNumericCellValue());
				}

				break;

			case Cell.CELL_TYPE_STRING:

				cellValue = cell.getStringCellValue();
				break;

			case Cell.CELL_TYPE_FORMULA:

				switch (cell.getCachedFormulaResultType()) {

				case Cell.CELL_TYPE_NUMERIC:
					cellValue = Double.toString(cell.getNumericCellValue());
					break;
				case Cell.CELL_TYPE_STRING:

					cellValue = cell.getRichStringCellValue().toString();
					break;

				}
				break;

			case Cell.CELL_TYPE_BLANK:

				cellValue = "";
				break;

			case Cell.CELL_TYPE_BOOLEAN:
				cellValue = Boolean.toString(cell.getBooleanCellValue());

				break;
			}
		}
		return cellValue;
	}

	/**
	 * For each suite, reloads that suite's data sets, then, for each executor ID equal to
	 * Repetativetestdata ignoring case, copies every step row of that ID once per data set n, from
	 * 1 to the count. Each stored array is {suite, carried test case ID, this row's ID, carried
	 * name, this row's name, step ID, step, keyword, object, data}. testStepcounter runs across
	 * all suites and data sets, so keys stay unique and the map keeps the copies in order.
	 */
	public static void RepetativegetTestSteps(LinkedHashSet<String> TestSuites, Workbook obWbook, String Repetativetestdata) {

		
		String	keyTCID	= "";
		String keyTCname= "";
		int testStepcounter = 1;
		
		
		for(String suite : TestSuites)
		{
		Sheet sheetObj = obWbook.getSheet(suite);
		getTestData(suite, obWbook);
		int multiDTcnt=1;
		for(String tcid : Repetativeexecutor_TCID)
		{
			
		
		  if(Repetativetestdata.equalsIgnoreCase(tcid))
		  { 
			  multiDTcnt = getTestDataCnt(tcid);
			  for(int tcounter=1;tcounter <= multiDTcnt; tcounter++)
			  {
			  
				// Rows 0 and 1 are headers. Untouched rows and a TS_ID row are also skipped below.
				for (int i = 2; i <= sheetObj.getLastRowNum(); i++) 
				{
	 
					 Row row = sheetObj.getRow(i);
					 String celldata = row == null ? null : cellFormattoString(row.getCell(2));
					 if (celldata == null) 
					 {
					 
                         continue;
					 }
					 
					 else
					 {
						 
						 
						 
						 if (celldata.equalsIgnoreCase("TS_ID"))
							 continue;
					 
					
						 
		                    String testCaseID = "", testcasename = "", testStepID = "", testSteps = "", keyword = "", objectValue = "",
								testdata = "";
		                    
		                    
		                    if(row.getCell(0)!= null){
								testCaseID = row.getCell(0).toString();
							}
							if(row.getCell(1)!= null){
								testcasename = row.getCell(1).toString();
							}
							if (row.getCell(2) != null) {
								testStepID = row.getCell(2).toString();
							}
	
							if (row.getCell(3) != null) {
								testSteps = row.getCell(3).toString();
							}
	
							if (row.getCell(4) != null) {
								keyword = row.getCell(4).toString();
							}
	
							if (row.getCell(5) != null) {
								objectValue = row.getCell(5).toString();
							}
	
							if (row.getCell(6) != null) {
								testdata = row.getCell(6).toString();
							}
	
							// An absent ID or name cell keeps the value from the previous row, so
							// the step rows below one test case ID are treated as belonging to it.
							if(testCaseID != ""){
								keyTCID	= testCaseID;
								}
							if(testcasename != ""){
							keyTCname=	    testcasename;		
								}
	
	                        if(tcid.equalsIgnoreCase(keyTCID))
	                        {
	                        	if(testdata != "")
	                        	{
	                        		// Looks up data set tcounter for this ID. For a step cell
	                        		// "User" and the set "TC_ID=_Block1::2,Run=Yes,User=bob", the
	                        		// pair User=bob matches and testdata becomes bob; cell text
	                        		// with no matching pair is kept as written.
	                        		String[] tDataArray = updatedtestDataForSuite.get("TC_ID="+tcid+"::"+tcounter).split(",");
			                        
			                        for(String tData:tDataArray)
			                        {
			                        	if(tData.contains(testdata))
			                        	{
			                        		String[] tKey=tData.split("=");
			                        		
			                        		if(testdata.equalsIgnoreCase(tKey[0]))
			                        			testdata=tKey[1];
			                        	}
			                        }
	                        	}
	                        	
								String testStep[] = { suite, keyTCID,testCaseID,keyTCname,testcasename,testStepID,testSteps, keyword, objectValue,testdata };
								RepetativetestIdBlockMap.put(keyTCID+"_"+testStepID+"_"+testStepcounter, testStep);
								testStepcounter++;
	                        }
		                    
				}
							
			 }	
				
			}

		}

		}
      
		}//suite loop
}
	   
	
	/**
	 * Walks the TestData sheet, where a row with a value in its first cell starts a suite and
	 * names the columns, and the rows under it with a blank first cell hold data. With the suite
	 * header "Login | TC_ID | Run | User" and the data row " | _Block1 | Yes | bob", the data row
	 * becomes "TC_ID=_Block1,Run=Yes,User=bob". A row is kept only when its second pair has the
	 * value Yes.
	 */
	public static void getTestData(String suite, Workbook obWbook) 
	{
		
		Sheet sheetObj = obWbook.getSheet("TestData");
		int foundRowforSuiteName =0;
		String keyTestSuiteName = "";
		LinkedHashMap<String,String> testDataColumnNames = new LinkedHashMap<String, String>();
		LinkedHashMap<String,String> testDataForSuite = new LinkedHashMap<String, String>();
		String celldataSuiteName = "";
		int cellIndexCnt = 0;
		int counter = 1;
		String sTestData="";
		int counterTestMultiData=0;
		String oldTCID="";
		// Reset on each call, so only this suite's data sets remain.
		updatedtestDataForSuite = new LinkedHashMap<String, String>();
		
		for (int i = 0; i <= sheetObj.getLastRowNum(); i++) {
			
			 Row row = sheetObj.getRow(i);
			 if (row == null)
				 continue;
			 sTestData="";
			 testDataForSuite.clear();
			 
			 if (row.getCell(0) == null) 
			 {
				 celldataSuiteName = "";
			 }
			 else
			 {
				 celldataSuiteName=cellFormattoString(row.getCell(0));
				 
			 }
			
			// A blank first cell keeps the last suite name, which ties data rows to the header
			// above them.
			if(celldataSuiteName!="")
			{  
				keyTestSuiteName = celldataSuiteName;
			}
		    
			if(keyTestSuiteName.equalsIgnoreCase(suite))
			{
				foundRowforSuiteName = row.getRowNum();
				cellIndexCnt = row.getLastCellNum() - 1;
				
				for(int cellCol = 0;cellCol<=cellIndexCnt;cellCol++)
				{
					String colName = "";
					if(celldataSuiteName!="")
					{ 
						colName = cellFormattoString(row.getCell(cellCol));
						if(colName != null && !colName.isEmpty())
						  testDataColumnNames.put(suite+"_"+cellCol, colName);
					}
					else
					{   
						colName = cellFormattoString(row.getCell(cellCol));
						
						if(colName !="TC_ID")
						{
						   if(colName==null)
						   {
							   colName="";
						   }
						   if(!colName.isEmpty())
						   {
							  testDataForSuite.put(suite+"_"+cellCol,testDataColumnNames.get(suite+"_"+cellCol) +"="+colName);
						   }
						}
					}
					
				}
				 Set set = testDataForSuite.entrySet();
				 Iterator iterator = set.iterator();
				 String tcID ="";
				 while(iterator.hasNext())
				 {
					 Map.Entry item = (Map.Entry)iterator.next();
					 if(sTestData=="")
					 {
					   sTestData=(String)item.getValue();
					 }
					 else
					 {
						 sTestData= sTestData+","+item.getValue();
					 }
				 } 
				 
				 if(sTestData !="") 
				 {
				   String[] keyValueData = sTestData.split(",");
				   String[] tcIDData = keyValueData[0].split("=");
				   tcID = tcIDData[1];
				   String[] tcExecuteArray = keyValueData[1].split("=");
				   String tcExecuteFlag = tcExecuteArray[1];
				   if(tcExecuteFlag.equalsIgnoreCase("Yes"))
				   {
					   // Kept rows with the same ID in succession count up 1, 2, 3, and a
					   // different ID restarts at 1; rows skipped by the flag do not reset the
					   // count. Two _Block1 rows and then a _Block2 row give _Block1::1,
					   // _Block1::2 and _Block2::1.
					   if(oldTCID.equalsIgnoreCase(tcID))		
					   {	
						  counterTestMultiData = counterTestMultiData+1;
					   }
					   else
					   {
						   counterTestMultiData=1;
					   }
					   
					   // The suffix also goes into the stored string, so its first pair reads like
					   // TC_ID=_Block1::2.
					   sTestData=sTestData.replace(keyValueData[0], keyValueData[0]+"::"+counterTestMultiData);
					   updatedtestDataForSuite.put(keyValueData[0]+"::"+counterTestMultiData,sTestData);
					   oldTCID=tcID;
				   }
				 }	 
			}
			 
		}
				
	}
	
	/**
	 * Returns the length of the last run of consecutive keys of TCID. Keys "TC_ID=_Block1::1" and
	 * "TC_ID=_Block1::2" give 2. The whole ID is matched, so "_Block1" does not match "_Block10".
	 */
	public static int getTestDataCnt(String TCID)
	{
		int counter=0;
		int testDCnt=0;
		for (String key : updatedtestDataForSuite.keySet()) 
		{
			if (key.startsWith("TC_ID=" + TCID + "::"))
			{	
				counter = counter +1;
				testDCnt = counter;
			}
			else
			{
				counter = 0;
			}
		} 
		
		return testDCnt;
	}
	
}
