/*
 * Turns one keyword-driven test step into a concrete action. executeKeyword upper-cases the step's
 * keyword, picks the matching case, and passes the object locator and test data either to
 * KeywordActions for NativeApp or to OLBUtils for OLB, choosing by KeywordDriverScript.channel.
 * LAUNCHAPP instead branches on the TargetdeviceFarm entry of ReadProjectScripts.projectConfigMap,
 * so getProjectConfigDetails must have filled that map before such a step runs. The keyword of the
 * latest call is kept in the static Gkeyword, which every instance shares.
 */
package com.wellato.ktas.KeywordDriven.Util;

import com.wellato.ktas.KeywordDriven.Library.DriverInstance;
import com.wellato.ktas.KeywordDriven.Library.KeywordDriverScript;
import com.wellato.ktas.KeywordDriven.OLB.ExtendedBrowserDriver;
import com.wellato.ktas.KeywordDriven.OLB.OLBUtils;

public class KeywordExector extends DriverInstance {

	/**
	 * Helpers created once per executor and reused by most cases; a few cases build a fresh
	 * KeywordActions for a single call instead.
	 */
	KeywordActions Keyaction = new KeywordActions();
	OLBUtils olb = new OLBUtils();
	KeywordDriverScript keyworddriver = new KeywordDriverScript();
	

	/**
	 * Static, so it holds the keyword of the most recent call across all executors and threads. It
	 * is set before the switch, so it names a step even when that step then fails.
	 */
	public static String Gkeyword = null;

	/**
	 * Synchronized on this instance only, so two executors can still run steps at once and both
	 * write Gkeyword. Matching ignores case because the keyword is upper-cased, and a null keyword
	 * throws NullPointerException. When the channel is neither OLB nor NativeApp, channel-checked
	 * cases do nothing.
	 */
	public synchronized void executeKeyword(String keyTCID, String testCaseID,
			String testcasename, String testStepID, String testSteps,
			String keyword, String objectValue, String testdata,
			String myDeviceContext, String browserName, String MOBILE_OS,
			String MOBILE_NAME, String MOBILE_VERSION, String UDID, String DRIVER_PATH,
			String BROWSER_PATH, String WEB_APP_URL) throws Exception, CustomException {

		KeywordActions actions = new KeywordActions();
		Gkeyword = keyword;

		try {
			//Switch statement to execute the scripts based on the key word
			switch (keyword.toUpperCase()) {

			case "LAUNCHAPP":
				// Each farm check is a separate if and calls equalsIgnoreCase on the map value. A
				// missing TargetdeviceFarm key therefore throws NullPointerException, and a value
				// matching no farm launches nothing.
				if (ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm").equalsIgnoreCase("Local")) {
					// Local launches read KeywordDriverScript.channel, while the AWS branch below
					// reads the Channel entry of projectConfigMap; the two values can differ.
					if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
						new KeywordActions().launchMobileApp(MOBILE_OS,MOBILE_NAME, MOBILE_VERSION, UDID);
					}
					if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
						ExtendedBrowserDriver.launchWebBrowser(browserName);
						// Stores the new browser's window handle in parentWindow. It is skipped
						// when the launch produced no WebDriver, so getWindowHandle is never
						// called on null.
						if(ExtendedBrowserDriver.getWebDriver()!=null){
							ExtendedBrowserDriver.parentWindow.set(ExtendedBrowserDriver.getWebDriver().getWindowHandle());
						}
					}

				}
				if (ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm").equalsIgnoreCase("pCloudy")) {
					new KeywordActions().launchApp_pCloudy(myDeviceContext);
				}

				if (ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm").equalsIgnoreCase("AWS")) {
					if(ReadProjectScripts.projectConfigMap.get("Channel").equalsIgnoreCase("NativeApp")){
						System.out.println("Launching AWS Mobile App");
						// A failed AWS app launch is only logged; the step returns normally and
						// later steps run regardless.
						try{
							new KeywordActions().launchApp_AWS();
						}catch(Exception e){
							Log.info("Called AWS::"+e.getLocalizedMessage());
						}
						System.out.println("After Launching AWS Mobile App");
					}
					if(ReadProjectScripts.projectConfigMap.get("Channel").equalsIgnoreCase("OLB")){
						System.out.println("Launching Web Browser on Appfactory");						
						// Only this AppFactory web launch uses DRIVER_PATH, BROWSER_PATH and
						// WEB_APP_URL.
						ExtendedBrowserDriver.launchAppFactoryBrowser(browserName,
								DRIVER_PATH, BROWSER_PATH, WEB_APP_URL);
					}

				}
				
				if (ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm").equalsIgnoreCase("SauceLabs")){
					new KeywordActions().saucelaunchMobileApp();
				}
				
				if (ReadProjectScripts.projectConfigMap.get("TargetdeviceFarm").equalsIgnoreCase("BrowserStack")) {
					new ExtendedBrowserDriver().browserStackApp(browserName);
				}
				
				break;
				
			case "SWITCHTONEWTAB":
				 if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					 OLBUtils.switchToNewTab();
			        }
			        
				break;
				
			case "SCROLLUP":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.scrollUpToElement(objectValue);
				} 
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.scrollUP();
				}
				
				break;
				
			case "SCROLLDOWN":

				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.scrollDownToElement(objectValue);
				} 
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.scrollDown();
				}
				break;
				
			case "SCROLLTOTEXT":
				 Keyaction.scrollToText(testdata);
					break;
				
			case "CLICKDYNAMICTEXT":
				Keyaction.clickonDynamicText(testdata);
				break;

			case "CLICKWIDGET":
			// Both keywords share this body. The OLB path passes the keyword in its original case,
			// so OLBUtils.clickWidget receives which of the two was used; the native path ignores
			// it.
			case "JSCLICKWIDGET":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					OLBUtils.clickWidget(objectValue, keyword);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.clickWidget(objectValue);
				}
				break;
				
			case "VERIFYWIDGET":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.isElementExist(objectValue);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.isElementExist(objectValue);
				}
				break;
				
			case "ENTERVALUE":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					OLBUtils.EnterTextValue(objectValue, testdata);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.EnterTextValue(objectValue, testdata);
				}
					break;
				
			case "DROPDOWNBYINDEX":
				    Log.info("My TEST DATA IS ::"+testdata);
					olb.dropDownbyIndex(objectValue, testdata);
					break;
					
			case "ENTERDROPDOWN":
			    Log.info("******************************");
				olb.EnterDropdownVal(objectValue, testdata);
					break;
					
			case "PAUSE":
					// testdata must be a whole number: "2000" gives 2000L, while "2s" throws
					// NumberFormatException, which the CustomException catch below does not
					// handle.
					KeywordActions.pause(Long.parseLong(testdata));
					break;
					
			case "VERIFYWIDGETTEXT":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.verifyElementText(objectValue, testdata);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.verifyElementText(objectValue, testdata);
				}
					break;
				
			case "VERIFYWIDGETTEXTCONATINS":
					Keyaction.verifyElementTextConatins(objectValue, testdata);
					break;
			
			case "COMPAREACCOUNTBALANCE":
					// Receives the step description from testSteps, not the object locator,
					// together with testdata.
					KeywordActions.compare(testSteps, testdata);
					break;

			case "APPSELFIE":
					// The capture name joins step ID and step text with an underscore, so TS05 and
					// Login give TS05_Login.
					new KeywordDriverScript().capture(testStepID + "_"
							+ testSteps);
					break;
					
			case "ENTEROTPDIGITS":
				    Log.info("Enter OTP Digits...");
				    new KeywordActions().enterOTPdigits(objectValue,testdata);
					break;
				
			case "VERIFYTEXTONSCREEN":
				  Keyaction.verifyTextonScreen(testdata);
					break;	
			
		   // Runs exactly the same calls as VERIFYWIDGET on both channels.
		   case "SOFTVERIFYWIDGET":
			   
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.isElementExist(objectValue);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.isElementExist(objectValue);
				}
				break;

           case "VERIFYWIDGETNOTEXISTS":
			   
	    		if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.verifyElementNonexists(objectValue);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.verifyElementNonexists(objectValue);
				}
				break;
				
            case "DRAGANDDROP":
            	 Keyaction.dragAndDrop(testdata);
					break;
					
			 // Runs exactly the same calls as CLICKWIDGET on both channels.
			 case "SOFTCLICKWIDGET":
				   
				    if(KeywordDriverScript.channel.equalsIgnoreCase("OLB")){
					   OLBUtils.clickWidget(objectValue,keyword);
				}
				    if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					   Keyaction.clickWidget(objectValue);
				}
				break;

			case "CLOSEAPP":
				
			    if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					// On OLB, closing quits the web driver; on NativeApp, it goes through the
					// per-call actions instance with myDeviceContext.
					ExtendedBrowserDriver.quitWebDriver();
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					actions.closeApp(myDeviceContext);
				}
				break;
				
			case "SWITCHTOFRAME":
                if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
                	OLBUtils.switchToFrame(objectValue);
                }
                  break;
                  
			case "SWITCHTOMAIN":
                if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
                	OLBUtils.backToMain();
                }
                break;
                  
			case "ENTEROUTLOOKTOTP":
				 if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
	                	// Passes the fixed folder name INBOX with the locator; testdata is not
	                	// used.
	                	OLBUtils.enterOutlookOTP(objectValue, "INBOX");
	                }
				  if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
		   }
					break;

			case "DOUBLETAP":
		    if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
            	OLBUtils.DoubleClick(objectValue);
          }
					break;
			
			case "VERIFYMULTIPLETEXTONSCREEN":
		    Keyaction.verifyMultipleTextsOnScreen(testdata);
					break;
				
			case "VERIFYMULTIPLEWIDGETS":
            Keyaction.verifyMultipleWidgets(testdata);
				break;
			case "HIDEKEYBOARD":
			 Keyaction.hideKeyboard();
					break;
			case "OPENNEWTAB":
				 if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					 OLBUtils.openNewTab(testdata);
			        }
					break;
			case "CLOSETAB":
				 if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					 OLBUtils.closeTab();
			        }
					break;
					
			case "SWITCHTOMAINTAB":
				 if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					 OLBUtils.switchToMainTab();
			        }
					break;
			case "SWIPERIGHTTOLEFT":
					Keyaction.swipingRightLeft();
					break;
			case "SWIPELEFTTORIGHT":
				Keyaction.swipingLeftRight();
				break;
			case "CLICKENABLEWIDGET":
					Keyaction.clickElementifEnable(objectValue);

					break;
			case "SCROLLUPTOELEMENT":
					// testdata is parsed as an int and passed before the locator, so "5" becomes
					// 5; non-numeric data throws NumberFormatException.
					Keyaction.scrollUptoElementPresent(
							Integer.parseInt(testdata), objectValue);

					break;
			case "SCROLLDOWNTOELEMENT":
					Keyaction.scrollDowntoElementPresent(
							Integer.parseInt(testdata), objectValue);

					break;
			case "RANDOMGENERATION":
			Keyaction.getRandomValue(testdata);
					break;
					
			case "COMPARETEXT":
					Keyaction.compareDynamicText(testdata);
					break;
			case "RUNTIMEVALUEPRINT":
					
					break;
					
			case "WAITFORELEMENTINVISIBLE":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.waitForElementtoInvisible(testdata);
				 }
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.waitForElementtoInvisible(testdata);
				}
                break;
				
			case "ENTERRETURNKEY":
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					OLBUtils.enterRETURNKEY(objectValue, testdata);
				 }
                break;
				
			case "CUSTOMPRINT":
                break;
				
			case "ENTERDIGITS":
				Keyaction.enterDigits(testdata);
				break;
				
			case "STARTTIMER":
				KeywordActions.getStartTimer();
				break;
			case "ENDTIMER":
				
				KeywordActions.calucateResponseTime();
				break;
				
			case "OPENKEYBOARD":
				Keyaction.getKeyBoard();
				break;
				
		   case "VERIFYWIDGETENABLE":
			   
				if (KeywordDriverScript.channel.equalsIgnoreCase("OLB")) {
					olb.verifyElementEnable(objectValue, testdata);
				}
				if (KeywordDriverScript.channel.equalsIgnoreCase("NativeApp")) {
					Keyaction.verifyElementEnable(objectValue, testdata);
				}
				break;
								
			case "GETRUNTIMETEXT":
				   Log.info("Getting a Dynamic Text value of widget...");
				   new KeywordActions().getDynamicStringValue(objectValue,
					testdata);
				break;
				
			case "ENTERRUNTIMETEXT":
				    Log.info("Enter dynamic Text Value...");
					new KeywordActions().EnterDynamicStringValue(objectValue,testdata);
					break;
					
			case "RETURNRUNTIMETEXT":
				    Log.info("Storing a Text value of widget...");
				     // A static call that gets only testdata; the locator is not passed.
				     KeywordActions.returnDynamicStringValue(testdata);
					break;
				
			// Unrecognised or misspelled keywords end up here silently, with no log line or
			// exception.
			default:
				break;
			}

		}  catch (CustomException e) {
			// Only CustomException is caught, so other exceptions such as NumberFormatException
			// leave the method without this log line.
			Log.error("Failed to Execute the TC_ID "+testCaseID+"==="+testSteps);
			// Only e.toString() is passed to the new CustomException, so the caller gets the
			// original message text but not the original exception object.
			throw new CustomException(e.toString());
		}
	}
}
