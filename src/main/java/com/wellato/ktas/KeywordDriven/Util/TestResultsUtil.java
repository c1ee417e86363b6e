/*
 * Writes run results back into the workbook named by ReadProjectScripts.target_file under
 * ./testScripts. Each row of the Executor sheet from row 1 is matched by its fourth cell, ignoring
 * case, against the keys of KeywordDriverScript.ExeResults_Map, and the matching value goes into
 * the sheet's last header column. The scan stops at the first blank fourth cell, a failing row is
 * printed and skipped, and the workbook is then saved over the same file.
 */
package com.wellato.ktas.KeywordDriven.Util;

import com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class TestResultsUtil 
{
	public static void updateTestResults() throws IOException
	{
		Workbook ob_Wbook = null;
		try 
		{
			System.out.println("TARGET FILE :: "+ReadProjectScripts.target_file);
			FileInputStream ob_FileInputStream=new FileInputStream(new File("./testScripts/"+ReadProjectScripts.target_file));
			ob_Wbook=WorkbookFactory.create(ob_FileInputStream);
			Sheet ob_Executor = ob_Wbook.getSheet("Executor");
			int rowCount=ob_Executor.getLastRowNum();
			// getLastCellNum is one past the last cell, so a header filling columns 0 to 4 gives
			// 4, and results go into that last header column.
			int columnCount=ob_Executor.getRow(0).getLastCellNum()-1;
			for(int i=1;i<=rowCount;i++)
			{
				try
				{
					if(!ob_Executor.getRow(i).getCell(3).getStringCellValue().equalsIgnoreCase("") &&	ob_Executor.getRow(i).getCell(3).getStringCellValue()!=null)
					{
						for(Map.Entry<String, String> entry : KeywordDriverScript.ExeResults_Map.entrySet())
						{
							String key = entry.getKey();
							String value = entry.getValue();
							if(ob_Executor.getRow(i).getCell(3).getStringCellValue().equalsIgnoreCase(key))
							{
								Cell ExeResult = ob_Executor.getRow(i).createCell(columnCount);
								ExeResult.setCellValue(value);
								break;
							}
						}
					}
					else
					{
						break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// The input is closed before the same path is opened for writing.
			ob_FileInputStream.close();
			FileOutputStream ob_FileOutputStream=new FileOutputStream("./testScripts/"+ReadProjectScripts.target_file);
			ob_Wbook.write(ob_FileOutputStream);
			ob_FileOutputStream.close();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
}
