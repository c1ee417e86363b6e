/*
 * Wraps Selenium WebDriver actions for keyword-driven test steps that address page elements by
 * repository keys rather than raw locators. getLocator resolves a key against the
 * spreadsheet-loaded map in ManageExcel into a type and value pair. getObjectValue turns that pair
 * into a visible WebElement after a polling wait, and most action and check methods build on it,
 * turning failures into CustomException. The driver is held per thread, so each thread must call
 * setWebDriver before any other method. Window, tab and frame helpers leave the driver focused
 * where they put it until another switch moves it.
 */
package com.wellato.ktas.KeywordDriven.OLB;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.wellato.ktas.KeywordDriven.Util.CustomException;
import com.wellato.ktas.KeywordDriven.Util.EmailUtil;
import com.wellato.ktas.KeywordDriven.Util.KeywordExector;
import com.wellato.ktas.KeywordDriven.Util.Log;
import com.wellato.ktas.KeywordDriven.Util.ManageExcel;
import com.wellato.ktas.KeywordDriven.Util.ReadProjectScripts;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

@SuppressWarnings("unused")
public class OLBUtils {

	/**
	 * Per-thread driver store; on a thread that never called setWebDriver, getWebDriver returns
	 * null and every helper that uses the driver fails.
	 */
	public static volatile ThreadLocal<WebDriver> Webdriver = new ThreadLocal<WebDriver>();

	/**
	 * Instance method writing the shared static store; it sets the driver only for the calling
	 * thread.
	 */
	public void setWebDriver(WebDriver driver)
	{
		this.Webdriver.set(driver);
	}

	public static WebDriver getWebDriver()
	{
		return Webdriver.get();
	}

	/**
	 * fetches element locator 
	 * @param objectIdentifierKey
	 * @return locator type and locator value
	 * @throws Exception 
	 * @throws CustomException 
	 */
	public static String[] getLocator(String objectIdentifierKey) throws Exception, CustomException {
		// Returned unchanged when no repository key matches, so callers get an empty type and fall
		// into their invalid-selector branch.
		String loc[] = { "", "" };

		Map<String, String[]> OLB_obj_property = ManageExcel.OLB_objectRepoDetails;
		Iterator<Entry<String, String[]>> it = OLB_obj_property.entrySet()
				.iterator();

		// Scans every entry without stopping, so if two keys differ only in case, the last one
		// iterated supplies the locator.
		while (it.hasNext()) {
			Map.Entry<String, String[]> entry = it
					.next();
			String key = entry.getKey();
			if (key.equalsIgnoreCase(objectIdentifierKey)) {
				String[] value = entry.getValue();
				// Column 2 of the row must hold "type::value"; the text before the first "::"
				// becomes the type, and a value with no "::" makes index 1 below throw out of this
				// method.
				String OLB_ObjectIdentifier = value[2];
				String[] OLBWidgetString = OLB_ObjectIdentifier.split("::");

				String OLBWidgetType = OLBWidgetString[0];
				String OLBWidgetValues = OLBWidgetString[1];
				/**
				 * Locator values that themselves contain "::" are joined back together.
				 */
				if(OLBWidgetString.length > 2)
				{
					// Example: "xpath:://a[@t='x::y']" splits into "xpath", "//a[@t='x" and "y']",
					// and this loop rebuilds "//a[@t='x::y']". String.split drops trailing empty
					// pieces, so a value ending in "::" loses that ending.
					for(int i = 2;i<=OLBWidgetString.length - 1;i++)
					{
						OLBWidgetValues = OLBWidgetValues + "::" + OLBWidgetString[i];
					}
					// Logged here only for values that were rejoined; getObjectValue logs every
					// lookup.
					Log.info("OLB Locator { KEY :: " + OLBWidgetType+ "  VALUE :: " + OLBWidgetValues 
							+ "  OBJECT IDENTIFIER :: " + objectIdentifierKey + "}");
				}
				try {
					
					loc[0] = OLBWidgetType;
					loc[1] = OLBWidgetValues;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return loc;
	}

	/**
	 * wait for web Page to load
	 * @param waitTimeoutSec
	 */
	public static void waitForPageLoad(Long waitTimeoutSec){
		// Timeout is in seconds; WebDriverWait throws a TimeoutException if the page never reports
		// "complete" in time.
		WebDriverWait waitDriver = new WebDriverWait(getWebDriver(), waitTimeoutSec.longValue());
		waitDriver.until(new Function<WebDriver, Boolean>(){
			@Override
			public Boolean apply(WebDriver driver){
				// Runs on each poll in the current document; any other state, such as "loading" or
				// "interactive", is logged and the wait keeps polling.
				String windowsState = String.valueOf(((JavascriptExecutor) driver).executeScript("return document.readyState"));
				boolean isComplete = windowsState.equals("complete");
				if(!isComplete){
					Log.info("waitForPageLoad; current Window State: " + windowsState);
				}
				return isComplete;
			}
		});
	}

	/**
	 * Reads the page's "authenticated" flag.
	 * @return
	 */
	private static boolean isAuthenticated() {
	    // Reads a global page script variable named authenticated; it must come back as a boolean
	    // for the cast to succeed.
	    return (Boolean) executor().executeScript("return authenticated;");
	}
	
	private static JavascriptExecutor executor() {
	    return (JavascriptExecutor) getWebDriver();
	}

	/**
	 * Wait condition wrapping isAuthenticated; it ignores the driver passed in by the wait and
	 * reads the calling thread's driver instead.
	 */
	private static Predicate<WebDriver> authenticated() {
	    return new Predicate<WebDriver>() {

	        @Override
	        public boolean apply(WebDriver driver) {
	            return isAuthenticated();
	        }
	    };
	}
	/**
	 * this will return webelement of Keyworddriven framework  identifier.
	 * @param objectIdentifierKey
	 * @return
	 * @throws CustomException
	 * @throws Exception 
	 */
	public static WebElement getObjectValue(String objectIdentifierKey)
			throws Exception, CustomException {
		WebElement element = null;
		try
		{
			// ele_Timeout is read as text and cut at the first dot, so "30.5" gives 30 seconds; a
			// missing key fails here and is reported as the widget being unavailable.
			String Timeout = ReadProjectScripts.projectConfigMap.get("ele_Timeout");
			String timeoutValue = Timeout.split("\\.")[0];
			
			// Any current keyword containing "SOFT" overrides the configured timeout with 25
			// seconds.
			if(KeywordExector.Gkeyword.contains("SOFT"))
			{
				timeoutValue = "25"; 
			}
			
			long timeout = Long.parseLong(timeoutValue);
			// Polls once a second up to the timeout, skipping NoSuchElementException between
			// polls; an element that never becomes visible ends in a TimeoutException.
			@SuppressWarnings("unchecked")
			Wait<WebDriver> wait  = new FluentWait <WebDriver>(getWebDriver()).withTimeout(timeout, TimeUnit.SECONDS)
			.pollingEvery(1, TimeUnit.SECONDS)
			.ignoring(NoSuchElementException.class); 
			String[] obj = getLocator(objectIdentifierKey);
			String OLBWidgetType = obj[0];
			String OLBWidgetValues = obj[1];
			Log.info("OLB Locator { KEY :: " + OLBWidgetType + "  VALUE :: " + OLBWidgetValues 
					+ "  OBJECT IDENTIFIER :: " + objectIdentifierKey + "}");
			// The type is matched case-insensitively against four kinds; after the wait succeeds,
			// the element is fetched again with the same locator and returned.
			if (OLBWidgetType.equalsIgnoreCase("id")) {
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(OLBWidgetValues)));
				element = getWebDriver().findElement(By.id(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("name")) {
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.name(OLBWidgetValues)));
				element = getWebDriver().findElement(By.name(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("xpath")) {
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(OLBWidgetValues)));
				element = getWebDriver().findElement(By.xpath(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("classname")) {
				wait.until(ExpectedConditions.visibilityOfElementLocated(By.className(OLBWidgetValues)));
				element = getWebDriver().findElement(By.className(OLBWidgetValues));
			} else {
				Log.info("Invalid Selector Type...");
				throw new CustomException("Invalid Selector Type...");
			}
		}catch(Exception e){
			// Every failure in the block, including an unknown type, a bad timeout value and a
			// wait timeout, is rethrown as a CustomException naming only the key, without the
			// original cause.
			Log.info("Exception while Finding element :: " + objectIdentifierKey);
			throw new CustomException("***Widget is Not availabe on the screen with value ***:: " + objectIdentifierKey);
		}
		return element;
	}
	
	/**
	 * this will return all webelements matching a Keyworddriven framework identifier.
	 * @param objectIdentifierKey
	 * @return
	 * @throws Exception
	 */
	public synchronized List<WebElement> getObjectValues(String objectIdentifierKey) throws Exception	{
		// Unlike getObjectValue there is no wait: findElements returns whatever is present right
		// now, possibly an empty list.
		List<WebElement> elements = null;
		String obj[] = getLocator(objectIdentifierKey);
		String OLBWidgetType = obj[0];
		String OLBWidgetValues = obj[1];
		Log.info("OLB Locator { KEY :: " + OLBWidgetType + "  VALUE :: " + OLBWidgetValues 
				+ "  OBJECT IDENTIFIER :: " + objectIdentifierKey + "}");
		try	{
			if (OLBWidgetType.equalsIgnoreCase("id")) {
				elements = getWebDriver().findElements(By.id(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("name")) {
				elements = getWebDriver().findElements(By.name(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("xpath")) {
				elements = getWebDriver().findElements(By.xpath(OLBWidgetValues));
			} else if (OLBWidgetType.equalsIgnoreCase("classname")) {
				elements = getWebDriver().findElements(By.className(OLBWidgetValues));
			} else {
				// Caught just below and replaced by the generic "not available" message.
				Log.info("Invalid Selector Type...");
				throw new CustomException("Invalid Selector Type...");
			}
		}catch(Exception e){
			Log.info("Exception while Finding element :: " + objectIdentifierKey);
			throw new CustomException("***Widget is Not availabe on the screen with value ***:: " + objectIdentifierKey);
		}
		return elements;
	}

	/**
	 * verifyElementNonexists is use to verify that locator returns no elements.
	 * @param locator
	 * @throws Exception
	 */
	public void verifyElementNonexists(String locator) throws Exception {
		List<WebElement> objectlist = null;
		try {
			objectlist = getObjectValues(locator);
		} catch (CustomException e) {
			e.printStackTrace();
			throw e;
		}
		// Passes only when the lookup returns an empty list; lookup errors propagate out of the
		// method.
		if (objectlist.size() > 0) {
			throw new CustomException(locator + " still exists on the page....");
		}
	}

	/**
	 * isElementExist is use to validate webelement in current screen.
	 * @param objectIdentifierKey
	 * @return
	 * @throws Exception
	 */
	public boolean isElementExist(String objectIdentifierKey) throws Exception {
		// Returns true when the element is found and displayed; a failed lookup throws instead of
		// returning false, so false comes only from an element found but not displayed.
		boolean val = false;
			try {
				WebElement element = getObjectValue(objectIdentifierKey);
				if (element.isDisplayed()) {
					val = true;
					Log.info("Widget ::" + objectIdentifierKey + " Displayed.");
				}
			}catch (CustomException exception) {
					Log.error("Unable to Find widget :: "
						+ objectIdentifierKey);
				throw new CustomException("Element not exists on the screen with value :: " + objectIdentifierKey);
			}
			return val;
	}

	/**
	 * verifyElementEnable is use to validate element is enable or not.
	 * @param locator
	 * @param flag
	 * @throws Exception
	 */
	public void verifyElementEnable(String locator, String flag) throws Exception {
		try {
			WebElement element = getObjectValue(locator);
			// flag is compared, ignoring case, with the "true" or "false" text of isEnabled, so
			// "TRUE" matches an enabled element.
			if (flag.equalsIgnoreCase(element.isEnabled() + "")) {
				Log.info("Expected :: " + flag + " for Locator ::" + locator);
			} else {
				throw new CustomException("Expected::" + flag + " Actual ::" + element.isEnabled());
			}
		} catch (CustomException e) {
			// The mismatch exception thrown above is also a CustomException, so a mismatch leaves
			// this method with the same "Not Found" message as a failed lookup.
			throw new CustomException(locator+" Not Found");
		}
	}

	/**
	 * clickWidget is use to click on element.
	 */

	public static void clickWidget(String objectIdentifierKey, String keyword) throws CustomException {
		Log.info("Intiated Method to click on Element :: " + objectIdentifierKey);
		try {
			WebElement element = getObjectValue(objectIdentifierKey);
			
			// "JSCLICKWIDGET" clicks through script on the element instead of the browser's native
			// click; any other keyword uses the normal WebElement click.
			if (keyword.equalsIgnoreCase("JSCLICKWIDGET")){
				JavascriptExecutor executor = (JavascriptExecutor)getWebDriver();
				executor.executeScript("arguments[0].click();", element);
			}else{
				element.click();
			}
			
			Log.info("Clicked on Element with Object ID ::" + objectIdentifierKey);
		} catch (Exception e) {
			Log.error("Failed to click WebeElement using Normal Click:"
					+ objectIdentifierKey);
			throw new CustomException("Failed to click on Widget ::" + objectIdentifierKey);
		}
	}
	/**
	 * DoubleClick is use to double click on element.
	 * 
	 */

	public static void DoubleClick(String objectIdentifierKey) throws CustomException {
		Log.info("Intiated Method to Double click on Element :: " + objectIdentifierKey);
		Actions act = new Actions(getWebDriver());

		try {
			WebElement element = getObjectValue(objectIdentifierKey);
			// HilightElement looks the key up a second time, so this step can wait up to the
			// timeout twice before failing.
			HilightElement(objectIdentifierKey);
			act.doubleClick(element).perform();
			
			Log.info("Clicked on Element with Double click Object ID ::" + objectIdentifierKey);
		} catch (Exception e) {
			Log.error("Failed to click WebeElement using Asy Click:"
					+ objectIdentifierKey);
			throw new CustomException("Failed to click on Widget ::" + objectIdentifierKey);
		}
	}

	public static void HilightElement(String objectIdentifierKey)
			throws CustomException {

		Log.info("Intiated Method to Hilight Element on Click :: "
				+ objectIdentifierKey);

		try {
			WebElement element = getObjectValue(objectIdentifierKey);

			// We will execute Java script to hilight an element when clicked.
			JavascriptExecutor js = (JavascriptExecutor) getWebDriver();
			// Sets the whole inline style attribute, so the element's existing inline styling is
			// replaced rather than extended.
			js.executeScript("arguments[0].setAttribute('style', 'background: yellow; border: 2px solid red;');", element);
		} catch (Exception e) {
			Log.error("Failed to Hilight WebeElement ::"+ objectIdentifierKey);
			throw new CustomException("Failed to click on Widget ::" + objectIdentifierKey);
		}
	}

	public static void EnterTextValue(String objectIdentifierKey,String TexttoEnter) throws CustomException {
		try{
			Log.info("Intiated Method to Enter Text :: "+TexttoEnter);
			WebElement element = getObjectValue(objectIdentifierKey);
			// Clicking first gives the field focus, and clearing before typing makes the entered
			// text replace any existing value instead of appending to it.
			element.click();
			element.clear();
			element.sendKeys(TexttoEnter);
			Log.info("Successfully entered text :"+ TexttoEnter);
		}catch(Exception e){
			Log.error("Failed to enter text for "+objectIdentifierKey);
			throw new CustomException("Failed to enter text "+ TexttoEnter + " on Widget ::" + objectIdentifierKey);
		}
	}
	
	public static void switchToFrame(String objectIdentifierKey) throws CustomException {
		try{
			String[] loc = { "", "" };
			Log.info("Intiated Method to Switch");
			loc = getLocator(objectIdentifierKey);
			// Only the locator value is used, as a frame name or id; the locator type from the
			// repository is ignored.
			String Div_Id = loc[1];
			System.err.println(Div_Id);
			// The driver stays inside this frame for all later lookups until backToMain returns to
			// the top-level document.
			getWebDriver().switchTo().frame(Div_Id);
			
		}catch(Exception e){
			Log.error("Failed to enter text for "+objectIdentifierKey);
			throw new CustomException("Failed to Switch");
		}
	}
	
	public static void backToMain() throws Exception{
		
		// Returns from any frame to the top-level document of the current window.
		getWebDriver().switchTo().defaultContent();
		
	}

	public static void enterRETURNKEY(String objectIdentifierKey,String TexttoEnter)
			throws Exception {
		try{
			Log.info("Intiated Method to Enter Text :: "+TexttoEnter);
			WebElement element= getObjectValue(objectIdentifierKey);
			element.click();
			element.clear();
			element.sendKeys(TexttoEnter);
			Log.info("Successfully entered text :"+ TexttoEnter);
			// Enter is sent as a separate keystroke to the same element after the text is typed.
			element.sendKeys(Keys.ENTER);
			Log.info("Clicked on Keyboard RETURN KEY...");
		}catch(CustomException e){
			// Only a CustomException from the lookup is rewrapped; a WebDriver exception from
			// click, clear or sendKeys leaves the method as it was thrown.
			Log.error("Failed to enter text for "+objectIdentifierKey);
			throw new CustomException("Failed to enter text "+ TexttoEnter + " on Widget ::" + objectIdentifierKey);
		}
	}

	/**
	 * @param objectIdentifierKey
	 * @param expected
	 * @return
	 * @throws Exception
	 */
	public boolean verifyElementText(String objectIdentifierKey, String expected)
			throws Exception {
		boolean ret = false;
		String sActualText = null;
		try {
				WebElement element = getObjectValue(objectIdentifierKey);
				// getText gives the rendered text, and the comparison below is exact and
				// case-sensitive, so "Pay " does not match "Pay".
				sActualText = element.getText().toString();
				Log.info("Actual Text of Element is : " +sActualText);
				if (sActualText.equals(expected)) {
					Log.info("Succesfully verified displayed text : "+expected);
					ret = true;
				}else{
					Log.info("Displayed Text : "+sActualText+"Expected text : "+expected);
					throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);
				}
			
		} catch (CustomException exception) {
			// The mismatch exception thrown above also lands here, so either failure ends with the
			// same "Failed to Find text" message, and the method returns true or throws.
			Log.info("Unable to find element.");
			ret = false;
			throw new CustomException("Failed to Find text "+expected+" on Widget ::"+objectIdentifierKey);
		}
		return ret;
	}
	
	/**
	 * This method is to move to next tab
	 * @param element
	 */
	public static void moveToTab(WebElement element){
		
		// Sends an Alt+Tab chord to the element itself; the driver's current window handle is not
		// changed.
		element.sendKeys(Keys.chord(Keys.ALT, Keys.TAB));
		
	}
	
	/**
	 * This method perform browser forward navigation
	 */
	public static void navigate_forward(){
		
		getWebDriver().navigate().forward();
		
	}
	
	/**
	 * This method perform browser back navigation
	 */
	public static void navigate_back(){
		
		getWebDriver().navigate().back();
		
	}
	
	/**
	 * Refresh Current Page
	 */
	public static void refresh(){
		
		getWebDriver().navigate().refresh();
		
	}
	
	/**
	 * This method to Double click on webelement
	 * @param doubleclickonWebElement
	 * @throws InterruptedException
	 */
	public static void doubleClickWebelement(
			WebElement doubleclickonWebElement) throws InterruptedException{ 
		
		Actions builder = new Actions(getWebDriver()); 
		// Takes an element that is already located, so no repository lookup or wait happens before
		// the double click.
		builder.doubleClick(doubleclickonWebElement).perform();
		
	} 
			
	/**
	 * Simulates Hover action on webelement
	 * @param HovertoWebElement
	 * @throws InterruptedException 
	 */
	public static void hoverWebelement(WebElement HovertoWebElement) throws InterruptedException{
		
		Actions builder = new Actions(getWebDriver()); 
		// Moves the pointer onto the element without clicking.
		builder.moveToElement(HovertoWebElement).perform();
		
	} 

	/**
	 * This will scroll down page to particular element
	 * @param objectIdentifierKey
	 * @throws Exception
	 */
	public void scrollDownToElement(String objectIdentifierKey) throws CustomException,Exception{
		WebElement element = getObjectValue(objectIdentifierKey);
		Actions actions = new Actions(getWebDriver());
        // Moving the pointer to an element makes WebDriver scroll it into view first, which is
        // what scrolls the page here.
        actions.moveToElement(element);
        actions.perform();
	}
	
	/**
	 * This will scroll up page to particular element
	 * @param objectIdentifierKey
	 * @throws Exception
	 */
	public void scrollUpToElement(String objectIdentifierKey) throws CustomException,Exception{
		WebElement element = getObjectValue(objectIdentifierKey);
		JavascriptExecutor js = (JavascriptExecutor)getWebDriver();
		// scrollIntoView(true) aligns the element's top with the top of the visible area,
		// scrolling up or down as needed.
		js.executeScript("arguments[0].scrollIntoView(true);",element);
	}
	
	/**
	 * This will select value from drop Down by typing it into the element.
	 * @param objectIdentifierKey, sOptionValue
	 * @throws Exception
	 */
	public void EnterDropdownVal(String objectIdentifierKey, String sOptionValue) throws CustomException {
		try {
			WebElement element = getObjectValue(objectIdentifierKey);
			// Types the option text into the element rather than selecting through Select; nothing
			// confirms that an option became selected.
			element.sendKeys(sOptionValue);
			Log.info("Succesfully selected a value from dropDown value: "+sOptionValue);
		} catch (Exception e) {
			throw new CustomException("Value to be selected from dropDown not present :"+objectIdentifierKey);
		}
	}
	
	/**Using- dropDownbyIndex for selecting dropDown values from present options using index position
	 * @param objectIdentifierKey,indexvalue 
	 * @throws Exception
	 */
	public void dropDownbyIndex(String objectIdentifierKey,String indexvalue) throws CustomException{
		
		try{
			WebElement element = getObjectValue(objectIdentifierKey);
			// Select accepts only a select element; any other tag throws and is reported below as
			// the value not being present.
			Select sel = new Select(element);
			int index=0;
			try {
				Log.info("Index value original is ::" +indexvalue);
				// Text that does not parse fails the step.
				index = Integer.parseInt(indexvalue);
				Log.info("Index value is ::" +index);
			} catch (Exception e) {

				e.printStackTrace();
				throw e;
			}
			// Indexes are zero-based, so "2" selects the third option; an index past the last
			// option throws and is reported as not present.
			sel.selectByIndex(index);
			Log.info("Succesfully selected a value from dropDown of index: "+indexvalue);
			}
			catch(Exception e){
				throw new CustomException("Value to be selected from dropDown not present :"+objectIdentifierKey);
			}
	}

	public void dropDownbyText(String objectIdentifierKey,String sOptionValue) throws CustomException
	{
		try{
			WebElement element = getObjectValue(objectIdentifierKey);
			Select sel = new Select(element);
			// Matches the option's visible text exactly; with no matching option, Select throws
			// and the step fails with the not-present message.
			sel.selectByVisibleText(sOptionValue);
			Log.info("Succesfully selected a value from dropDown : "+sOptionValue);
			}catch(Exception e){
				throw new CustomException("Value to be selected from dropDown not present :"+objectIdentifierKey);
			}
	}
	
	
	
	
	public void ClickHold(String objectIdentifierKey)
			throws CustomException, Exception{
		Log.info("******************");
		WebElement element = getObjectValue(objectIdentifierKey);
		Actions action = new Actions(getWebDriver());
		// Presses and holds without releasing, so the button stays down until a later action
		// releases it.
		action.clickAndHold(element).build().perform();
		Log.info("Clicked and Holded element..");
	}
	
	public static void enterOutlookOTP(String objectIdentifierKey,String folder)
			throws Exception {
			// The OTP is read from the given mail folder before the element is located, so a
			// failed mail read stops the step before the page is touched.
			String otp = EmailUtil.getOTP(folder);
			WebElement element = getObjectValue(objectIdentifierKey);
			element.clear();
			element.sendKeys(otp);
			Log.info("Successfully entered OTP");
	}
	
	public static void switchToNewTab(){
		// Uses ExtendedBrowserDriver's driver and parent handle rather than this class's store,
		// and switches to the first handle that is not the parent. With several extra windows, the
		// set's iteration order decides which one is chosen; with only the parent open, nothing
		// changes.
		for(String handle : ExtendedBrowserDriver.getWebDriver().getWindowHandles()){
			System.out.println(handle);
			if(!handle.equalsIgnoreCase(ExtendedBrowserDriver.parentWindow.get())){
				ExtendedBrowserDriver.getWebDriver().switchTo().window(handle);
				break;
			}
		}
	}
	
	public static void switchToMainTab(){
		// Returns focus to the handle that ExtendedBrowserDriver records as the parent window.
		ExtendedBrowserDriver.getWebDriver().switchTo().window(ExtendedBrowserDriver.parentWindow.get());
	}
	
	public static String openNewTab(String newURL)
	{
		// Opens a new tab, moves the driver to it, loads the URL there and returns its handle.
		Set<String> handles = getWebDriver().getWindowHandles();
		((JavascriptExecutor) getWebDriver()).executeScript("window.open();");
		for (String handle : getWebDriver().getWindowHandles()) {
			if (!handles.contains(handle)) {
				getWebDriver().switchTo().window(handle);
			}
		}
		// The URL loads in the new tab because the driver was moved there; if no new handle
		// appeared, it loads in the current window instead.
		getWebDriver().get(newURL);
		return getWebDriver().getWindowHandle();
	}
	
	public static void closeTab(){
		// Closes only the current window; the driver keeps pointing at the closed handle until a
		// switch such as switchToMainTab.
		getWebDriver().close();
	}
	
	public synchronized void waitForElementtoInvisible(String testdata)	{

		Log.info("Waiting for WebElemnet to be Disabled...");
		try {
			WebElement element = null;
			// testdata is a raw XPath, not a repository key; a missing element throws here and is
			// only logged below.
			element =  getWebDriver().findElement(By.xpath(testdata));
			if (element != null) {
				// The timeout is the configured ele_Timeout, whole seconds.
				long timeout = Long.parseLong(ReadProjectScripts.projectConfigMap.get("ele_Timeout").split("\\.")[0]);
				WebDriverWait wait = new WebDriverWait(getWebDriver(),timeout);
				// Waits for the located element to become invisible; a timeout is logged and
				// swallowed, so callers continue either way.
				wait.until(ExpectedConditions.invisibilityOf(element));
				Log.info("Element was Invisible on screen...");
			} 
		} catch (TimeoutException e) {
			Log.info("Element TimeOut Reached...");
		} catch (Exception e1) { 
			Log.info("No such element present on scren...");
		}
	}
}
