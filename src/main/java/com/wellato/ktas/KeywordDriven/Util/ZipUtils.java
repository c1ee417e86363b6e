/*
 * Zips every file under ./Reports into a timestamped archive under ./Archive, and can also empty
 * the reports folder. ArchiveReports builds a fresh instance and walks the source tree with
 * generateFileList, collecting paths relative to ./Reports. zipIt then streams each of those files
 * into its own archive entry. The archive name is fixed once, when the class initializes, so
 * repeated calls in the same JVM write to the same path.
 */
package com.wellato.ktas.KeywordDriven.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class ZipUtils {

	private List<String> fileList;
	private static final String OUTPUT_ZIP_FILE = "./Archive/Archive_"+ 
			System.currentTimeMillis() + ".zip";
	private static final String SOURCE_FOLDER = "./Reports";

	public ZipUtils() {
		fileList = new ArrayList<String>();
		// Creates the archive directory so that the FileOutputStream in zipIt has a parent
		// directory to write into.
		new File("./Archive").mkdirs();
	}

	public static void main(String[] args) throws IOException, CustomException {
		ArchiveReports();
	}

	public static void ArchiveReports() throws CustomException, IOException {
		ZipUtils appZip = new ZipUtils();
		appZip.generateFileList(new File(SOURCE_FOLDER));
		appZip.zipIt(OUTPUT_ZIP_FILE);
	} 

	public static void disCardOldReport() throws CustomException, IOException{
		deleteDirectory("./Reports");}


	/**
	 * Empties, deletes and re-creates the directory, leaving an empty folder at the same path. A
	 * missing directory or an IOException is only logged.
	 */
	public static void deleteDirectory(String DirPathtoDeleted) throws IOException, CustomException{
		File file;
		try{
			file = new File(DirPathtoDeleted);
			if(file.exists()){
				FileUtils.cleanDirectory(file);
				FileUtils.forceDelete(file);
				FileUtils.forceMkdir(file);
			}else{
				Log.info("Provided Dir Does n't Exists for Deletion..");
			}
		}catch(IOException e){
			Log.info("File Not found..for Deletion");
		}
	}

	public void zipIt(String zipFile) {

		byte[] buffer = new byte[1024];
		String source = new File(SOURCE_FOLDER).getName();
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		try {
			fos = new FileOutputStream(zipFile);
			zos = new ZipOutputStream(fos);
			Log.info("Output to Zip : " + zipFile);
			FileInputStream in = null;

			for (String file : this.fileList) {
				// Entry names are the source folder's name, a separator, then the relative path,
				// so the archive unpacks into a Reports folder.
				ZipEntry ze = new ZipEntry(source + File.separator + file);
				zos.putNextEntry(ze);
				try {
					in = new FileInputStream(SOURCE_FOLDER + File.separator + file);
					int len;
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
			}
			zos.closeEntry();
			Log.info("Folder successfully compressed");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				zos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void generateFileList(File node) {
		// add file only
		if (node.isFile()) {
			fileList.add(generateZipEntry(node.toString()));
		}
		if (node.isDirectory()) {
			String[] subNote = node.list();
			for (String filename : subNote) {
				generateFileList(new File(node, filename));
			}
		}
	}

	private String generateZipEntry(String file) {
		// Strips "./Reports" and the separator after it. For "./Reports/a/b.html", the cut is at 9
		// + 1 = 10, so it returns "a/b.html".
		return file.substring(SOURCE_FOLDER.length() + 1, file.length());
	}
}
