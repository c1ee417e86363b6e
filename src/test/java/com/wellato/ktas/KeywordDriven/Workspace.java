package com.wellato.ktas.KeywordDriven;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A fresh working folder under target/runs holding the example's config files, a workbook the test
 * builds, and a run of the program in a child JVM whose working folder it is.
 */
public class Workspace {

	public final File dir;
	private final Map<String, String> config = new LinkedHashMap<String, String>();
	private final Map<String, List<String[]>> sheets = new LinkedHashMap<String, List<String[]>>();
	public String output = "";
	/** Environment variables and JVM options of the child run. */
	public final Map<String, String> env = new LinkedHashMap<String, String>();
	public final List<String> jvmOptions = new ArrayList<String>();

	public Workspace(String name) throws IOException {
		dir = new File("target/runs/" + name).getAbsoluteFile();
		FileUtils.deleteDirectory(dir);
		FileUtils.copyDirectory(new File("resources"), new File(dir, "resources"));
		FileUtils.copyDirectory(new File("PropData"), new File(dir, "PropData"));
		FileUtils.copyFile(new File("XMLFiles/ReportConfig.xml"), new File(dir, "XMLFiles/ReportConfig.xml"));
		new File(dir, "testScripts").mkdirs();
		new File(dir, "drivers").mkdirs();
		Files.createSymbolicLink(new File(dir, "drivers/chromedriver").toPath(), new File("/usr/bin/chromedriver").toPath());
	}

	/** Overrides ProjectConfig settings: key, value, key, value... */
	public Workspace config(String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			config.put(keyValues[i], keyValues[i + 1]);
		}
		return this;
	}

	/**
	 * Adds rows to a sheet; a null or empty value leaves its cell missing, as the readers expect, and
	 * a null row is left untouched.
	 */
	public Workspace sheet(String name, String[]... rows) {
		sheets.computeIfAbsent(name, k -> new ArrayList<String[]>()).addAll(Arrays.asList(rows));
		return this;
	}

	public static String[] row(String... cells) {
		return cells;
	}

	/** A suite sheet: its two header rows, then the step rows. */
	public Workspace suite(String name, String[]... steps) {
		sheet(name, row(name), row("TC_ID", "TC_Name", "TS_ID", "TestStep", "Keyword", "ObjectValue", "TestData"));
		return sheet(name, steps);
	}

	/** A step row: TC_ID and TC_Name on a case's first step only. */
	public static String[] step(String tcId, String tcName, String tsId, String keyword, String objectValue, String testData) {
		return row(tcId, tcName, tsId, keyword + " step", keyword, objectValue, testData);
	}

	/** The Executor sheet with the given rows, and a CommonExecutor with no blocks. */
	public Workspace standardSheets(String[]... executorRows) {
		sheet("Executor", row("S.NO", "Suite", "TC_ID", "TC_Name", "Scope", "Result"));
		sheet("Executor", executorRows);
		sheet("CommonExecutor", row("S.NO", "Suite", "TC_ID", "TC_Name"));
		return this;
	}

	/** Copies a page of the test resources into the folder and points OLB.url at it. */
	public Workspace page(String... names) throws IOException {
		for (String name : names) {
			FileUtils.copyFile(new File("src/test/resources/" + name), file(name));
		}
		return config("OLB.url", file(names[0]).toURI().toString());
	}

	/** Copies the shipped example workbook into testScripts/. */
	public Workspace example() throws IOException {
		FileUtils.copyFile(new File("testScripts/Example.xlsx"), new File(dir, "testScripts/Example.xlsx"));
		return this;
	}

	public void writeWorkbook(File file) throws IOException {
		Workbook workbook = new XSSFWorkbook();
		for (Map.Entry<String, List<String[]>> sheet : sheets.entrySet()) {
			Sheet s = workbook.createSheet(sheet.getKey());
			for (int r = 0; r < sheet.getValue().size(); r++) {
				String[] cells = sheet.getValue().get(r);
				if (cells == null) {
					continue;
				}
				Row row = s.createRow(r);
				for (int c = 0; c < cells.length; c++) {
					if (cells[c] != null && !cells[c].isEmpty()) {
						row.createCell(c).setCellValue(cells[c]);
					}
				}
			}
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	private void writeFiles() throws IOException {
		if (!sheets.isEmpty()) {
			writeWorkbook(new File(dir, "testScripts/Test.xlsx"));
		}
		File configFile = new File(dir, "resources/propfiles/ProjectConfig.properties");
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(configFile)) {
			props.load(in);
		}
		props.putAll(config);
		try (FileOutputStream out = new FileOutputStream(configFile)) {
			props.store(out, null);
		}
	}

	/** Runs a main class in a child JVM in this folder and keeps its output. */
	public int runMain(String mainClass, String... args) throws Exception {
		writeFiles();
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(jvmOptions);
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		File log = new File(dir, "run.log");
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log);
		builder.environment().putAll(env);
		Process process = builder.start();
		if (!process.waitFor(5, TimeUnit.MINUTES)) {
			process.destroyForcibly();
		}
		output = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
		return process.exitValue();
	}

	public int run(String... args) throws Exception {
		return runMain("com.wellato.ktas.KeywordDriven.Library.KeywordTrigger", args);
	}

	public static int freePort() throws IOException {
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	public File file(String path) {
		return new File(dir, path);
	}

	/** The text of every file under a folder whose name ends with the suffix. */
	public List<File> files(String folder, String suffix) {
		File root = file(folder);
		if (!root.exists()) {
			return new ArrayList<File>();
		}
		return FileUtils.listFiles(root, null, true).stream().filter(f -> f.getName().endsWith(suffix))
				.sorted().collect(Collectors.toList());
	}

	public static String read(File file) throws IOException {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	/** The Executor sheet's cell of the row whose TC_Name is given and the column. */
	public String executorCell(String workbook, String tcName, int column) throws Exception {
		try (Workbook wb = WorkbookFactory.create(file("testScripts/" + workbook))) {
			for (Row row : wb.getSheet("Executor")) {
				if (row.getCell(3) != null && row.getCell(3).toString().equals(tcName)) {
					return row.getCell(column) == null ? null : row.getCell(column).toString();
				}
			}
		}
		return null;
	}
}
