/*
 * Opens the named folder read-only through JavaMail and reads the message with the highest number,
 * the last in the folder. The first standalone run of 4 to 8 digits in its subject, then its text
 * parts, is the code. Failures all end as CustomException: its own pass through, others are
 * wrapped with their message.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Reads the one-time code of the newest mail of a mailbox folder. The mailbox comes from
 * ProjectConfig: Outlook.host, Outlook.port, Outlook.protocol (imap or imaps), Outlook.user and
 * Outlook.password.
 */
public class EmailUtil {

	public static String getOTP(String folderName) throws CustomException {
		String host = ReadProjectScripts.projectConfigMap.get("Outlook.host");
		String port = ReadProjectScripts.projectConfigMap.get("Outlook.port");
		String protocol = ReadProjectScripts.projectConfigMap.get("Outlook.protocol");
		String user = ReadProjectScripts.projectConfigMap.get("Outlook.user");
		String password = ReadProjectScripts.projectConfigMap.get("Outlook.password");
		Log.info("Reading OTP from ::" + protocol + "://" + host + ":" + port + "/" + folderName);
		try {
			Store store = Session.getInstance(new Properties()).getStore(protocol);
			store.connect(host, Integer.parseInt(port), user, password);
			try {
				Folder folder = store.getFolder(folderName);
				folder.open(Folder.READ_ONLY);
				int count = folder.getMessageCount();
				// Message numbers start at 1, so an empty folder has no message to read.
				if (count == 0) {
					throw new CustomException("No mail in folder :: " + folderName);
				}
				Message message = folder.getMessage(count);
				// Word boundaries keep longer numbers out: a 9-digit run never matches.
				Matcher matcher = Pattern.compile("\\b\\d{4,8}\\b").matcher(message.getSubject() + " " + getText(message));
				if (!matcher.find()) {
					throw new CustomException("No OTP in the newest mail :: " + message.getSubject());
				}
				Log.info("OTP from mail ::" + matcher.group());
				folder.close(false);
				return matcher.group();
			} finally {
				// Closes the connection on every path once connected, including the thrown ones.
				store.close();
			}
		} catch (CustomException e) {
			throw e;
		} catch (Exception e) {
			throw new CustomException("Unable to read OTP from mail :: " + e.getMessage());
		}
	}

	/**
	 * Text parts give their content, multiparts recurse into each body part joined by spaces, and
	 * any other type adds nothing.
	 */
	private static String getText(Part part) throws Exception {
		if (part.isMimeType("text/*")) {
			return part.getContent().toString();
		}
		StringBuilder text = new StringBuilder();
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				text.append(getText(multipart.getBodyPart(i))).append(" ");
			}
		}
		return text.toString();
	}
}
