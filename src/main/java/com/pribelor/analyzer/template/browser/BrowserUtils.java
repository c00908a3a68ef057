package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the template browser. Template pages are addressed as
 * template:&lt;db key&gt;/&lt;template&gt;/&lt;page&gt;/[file], where the db key is the one
 * TemplateRegistry hands out for a template opened on a database, a '/' inside a page name is
 * written "++", and the file is an image (.img), a graph (.gph), a stylesheet (.css) or nothing
 * for the page itself.
 */
public class BrowserUtils {

	/** Type part of the div id of a table on a page, as in "table_&lt;name&gt;". */
	public static final String CONTENT_TYPE_TABLE = "table";

	/** The package holding the "template" protocol's Handler. */
	private static final String PROTOCOL_PACKAGE = "com.pribelor.analyzer.template.protocol";

	/**
	 * Makes template: URLs resolve in this program, through the protocol handler package
	 * property, so it works whether or not a URL stream handler factory is installed.
	 */
	public static synchronized void registerTemplateProtocol() {
		String pkgs = System.getProperty("java.protocol.handler.pkgs", "");
		if (("|" + pkgs + "|").indexOf("|" + PROTOCOL_PACKAGE + "|") == -1) {
			System.setProperty("java.protocol.handler.pkgs",
					pkgs.length() == 0 ? PROTOCOL_PACKAGE : pkgs + "|" + PROTOCOL_PACKAGE);
		}
	}

	/**
	 * Splits a template URL path into its segments, leading slashes ignored. Segment 0 is the db
	 * key, 1 the template, 2 the page, 3 the file.
	 */
	private static String[] getSegments(String path) {
		if (path == null) {
			return new String[0];
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path.split("/", -1);
	}

	private static String getSegment(String path, int index) {
		String[] segments = getSegments(path);
		return index < segments.length ? segments[index] : "";
	}

	/**
	 * A path is valid when it names a db key and has the template and page segments, which may
	 * be empty.
	 */
	public static boolean isInputPathValid(String path) {
		String[] segments = getSegments(path);
		return segments.length >= 3 && segments[0].length() > 0;
	}

	public static String getTemplateDatabaseKey(String path) {
		return getSegment(path, 0);
	}

	public static String getTemplateNameFromPath(String path) {
		return getSegment(path, 1);
	}

	/** The page segment, still with "++" for '/'. */
	public static String getPageNameFromPath(String path) {
		return getSegment(path, 2);
	}

	/**
	 * The last non-empty segment: the file of a resource URL, or the page itself for a page URL
	 * (which ends with '/').
	 */
	public static String getFileNameFromPath(String path) {
		String[] segments = getSegments(path);
		for (int i = segments.length - 1; i >= 0; i--) {
			if (segments[i].length() > 0) {
				return segments[i];
			}
		}
		return "";
	}

	/**
	 * The XHTML of the page a template URL path names. The page's statistics are loaded from the
	 * template's database first when they are not loaded yet.
	 *
	 * @param path the URL path
	 * @param worker the worker reporting the load, or null to load the page's data with a worker
	 *          of its own
	 * @return the page XHTML, or "" when no template is open under the path's db key
	 */
	public static String getXmlForPage(String path, TemplateWorker worker) throws Exception {
		DynamicTemplate template = (DynamicTemplate) TemplateRegistry.getDynamicTemplateFromBrowserKey(getTemplateDatabaseKey(path));
		if (null == template) {
			Log.error("No template is open for the page: " + path);
			return "";
		}
		String pageName = getPageNameFromPath(path).replaceAll("\\+\\+", "/");

		if (null != template.getSqlReader() && null != template.getDynamicTemplatePage(pageName)
				&& !template.isPageLoaded(pageName)) {
			if (null == worker) {
				worker = new TemplateWorker(template.getDynamicTemplatePage(pageName), null, pageName);
			}
			template.getTemplateData().loadPageData(template.getSqlReader(), template, worker);
		}
		return template.getXMLForPage(pageName);
	}

	/**
	 * Reads a file the pages link to (a stylesheet): from the templates folder, else from the
	 * working directory.
	 */
	public static byte[] getBytesFromFile(String fileName) throws IOException {
		File file = new File(TemplateRegistry.getTemplateFolder(), fileName);
		if (!file.isFile()) {
			file = new File(fileName);
		}
		if (!file.isFile()) {
			throw new FileNotFoundException(fileName);
		}
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Escapes a value for the page XHTML. An '&amp;' that already starts a predefined XML entity
	 * or a character reference is kept, so escaping a value twice gives the same text as once.
	 */
	public static String transformValue(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append(isReferenceAt(value, i) ? "&" : "&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** True when text at index starts a predefined XML entity, "&amp;#123;" or "&amp;#x1F;". */
	private static boolean isReferenceAt(String text, int index) {
		int semi = text.indexOf(';', index);
		if (semi <= index + 1) {
			return false;
		}
		String ref = text.substring(index + 1, semi);
		if (ref.matches("#[0-9]+") || ref.matches("#[xX][0-9a-fA-F]+")) {
			return true;
		}
		return ref.matches("amp|lt|gt|quot|apos");
	}

	/** Div ids are "&lt;type&gt;_&lt;content name&gt;"; returns the type. */
	public static String getContentTypeFromDivId(String divId) {
		if (divId == null || divId.indexOf('_') == -1) {
			return "";
		}
		return divId.substring(0, divId.indexOf('_'));
	}

	/** Div ids are "&lt;type&gt;_&lt;content name&gt;"; returns the content name. */
	public static String getContentNameFromDivId(String divId) {
		if (divId == null || divId.indexOf('_') == -1) {
			return "";
		}
		return divId.substring(divId.indexOf('_') + 1);
	}

	/** Parses "a=1&amp;b=2" into a map; a pair without '=' maps to "". */
	public static Map<String, String> getQueryMap(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) {
				continue;
			}
			int eq = pairs[i].indexOf('=');
			if (eq == -1) {
				map.put(pairs[i], "");
			} else {
				map.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
			}
		}
		return map;
	}

	/** Logs and returns the heap in use, the heap size and the maximum heap. */
	public static String getCurrentMemoryStatus() {
		Runtime rt = Runtime.getRuntime();
		String status = "Heap used: " + ((rt.totalMemory() - rt.freeMemory()) / 1024) + " KB, heap size: "
				+ (rt.totalMemory() / 1024) + " KB, max: " + (rt.maxMemory() / 1024) + " KB";
		Log.debug(status);
		return status;
	}
}
