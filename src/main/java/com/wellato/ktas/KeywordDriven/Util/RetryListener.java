/*
 * TestNG retry analyzer that allows a failed test two retries per instance, then resets its
 * counter and declines a third.
 */
package com.wellato.ktas.KeywordDriven.Util;

import org.testng.IRetryAnalyzer;
import org.testng.ITestResult;

public class RetryListener implements IRetryAnalyzer {

	int counter=0;
	int retryLimit;
	
	public RetryListener(){
		
		retryLimit=2;
}
	
	@Override
	public boolean retry(ITestResult result) {
		Log.info("Current Retry Counter Value is ::"+counter);
		if(counter<retryLimit){
			counter++;
			return true;
		}
		
		counter=0;
		return false;
	}

}
