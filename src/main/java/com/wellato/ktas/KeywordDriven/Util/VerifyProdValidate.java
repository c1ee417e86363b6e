/*
 * Checks a license code by reading an expiry date from fixed character positions in its
 * dash-separated parts. Once that date has passed, or the code cannot be read, it shows a dialog
 * and ends the JVM.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

public class VerifyProdValidate {
	
	public void validateLicense(String uCode) {	
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar expiredate = Calendar.getInstance(); 
	    String masterKey = uCode;
	    // A code equal to this constant skips the date check entirely.
	    if(!(masterKey.equalsIgnoreCase("MASTER_LICENSE_KEY_PLACEHOLDER"))) {
	    try {
	    	String[] splitvalue;
	    	splitvalue = masterKey.split("-");
	    	// The day is characters 6-7 of the first part and the month is characters 1-2 of the
	    	// second. The year joins characters 2-3 of the fourth and fifth parts. Too few parts,
	    	// or parts that are too short, throw and land in the catch below.
	    	String dd =	splitvalue[0].substring(6,8);
	    	String MM =	splitvalue[1].substring(1,3);
	    	String yyyy = splitvalue[3].substring(2,4)+splitvalue[4].substring(2,4);
	    	String dateValue = dd+"/"+MM+"/"+yyyy;
	    	
	    	int idd=Integer.parseInt(dd);
	    	if(idd >= 32) {
	    		dd = "01"; }
	    	
	    	int iMM=Integer.parseInt(MM);
	    	if(iMM >= 13) {
	    		MM = "01";  }
            
	    	int iyyyy=Integer.parseInt(yyyy);
	    	if((iyyyy >= 2020)||(iyyyy < 2019)) {
	    		yyyy = "2019";  }
	    	
	    	Date date =  sdf.parse(dateValue);
	    	expiredate.setTime(date);
	    	if(Calendar.getInstance().after(expiredate)) {
	    		JOptionPane.showMessageDialog(null, "Sorry your Trail period has expired, Please contact Acme Automation Team","Expire", JOptionPane.INFORMATION_MESSAGE);
	    		System.exit(0);
	    	}
        }catch(Exception e) {
        	JOptionPane.showMessageDialog(null, "Parsing Exception / License Code corrupted","Error", JOptionPane.INFORMATION_MESSAGE);
        	System.exit(0);
        }
	    }
	}
}
