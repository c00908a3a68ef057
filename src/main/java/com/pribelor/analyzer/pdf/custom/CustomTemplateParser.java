/*
 * Loads an XML report template once and answers XPath lookups on it. It returns attributes of the
 * test element, the names of its chapters and data items, and the text of chapter attribute and
 * data elements, which report code uses as SQL. The constructor fills doc and xpath, which every
 * query method then reads, and parsing problems surface only there, as unchecked exceptions.
 * Single-value lookups go through getStringValue and name lists through getStringList, and each
 * call compiles its expression afresh.
 */
package com.pribelor.analyzer.pdf.custom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CustomTemplateParser {
	private Document doc = null;
	private XPath xpath = null;
	
	public CustomTemplateParser(String xmlFile) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Parse problems are raised from the constructor as unchecked exceptions.
		factory.setNamespaceAware(true);
		try {
			// do not resolve external entities in the template
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(xmlFile);
			xpath = XPathFactory.newInstance().newXPath();
		} catch (ParserConfigurationException e) {
			// A parser that cannot be configured is reported as IllegalStateException. An
			// unreadable or malformed file is reported as IllegalArgumentException naming the
			// path.
			throw new IllegalStateException("Cannot create XML parser for template " + xmlFile, e);
		} catch (SAXException e) {
			throw new IllegalArgumentException("Template is not well-formed XML: " + xmlFile, e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read template " + xmlFile, e);
		}
	}
	
	/**
	 * Evaluates to the XPath string value of the first matching node in document order, which is
	 * an empty string when nothing matches. An expression that fails to compile or evaluate prints
	 * its stack trace and yields null instead.
	 */
	private String getStringValue(String expression) {
		String text = null;
		try {
			text = (String) xpath.compile(expression).evaluate(doc, XPathConstants.STRING);
		} catch (XPathExpressionException e) {			
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Collects getNodeValue of every matched node in document order; the callers select attribute
	 * nodes, whose node value is the attribute text. An XPath error prints its trace and returns
	 * the empty list, the same result as no matches.
	 */
	private List<String> getStringList(String expression) {
		List<String> list = new ArrayList<String>();
		try {
			Object result = xpath.compile(expression).evaluate(doc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			for (int i = 0; i < nodes.getLength(); i++) {
				list.add(nodes.item(i).getNodeValue());
			}
		} catch (XPathExpressionException e) {			
			e.printStackTrace();
		}
		return list;
	}
	
	public String getProtocal() {
		String expression = "//test/@protocol";
		return getStringValue(expression);
	}
	
	public String getTpye() {
		String expression = "//test/@type";
		return getStringValue(expression);
	}
	
	public List<String> getAllChapterNames() {
		String expression = "//test/chapter/@name";
		return getStringList(expression);
	}
	
	/**
	 * Only chapters whose type attribute is exactly default are returned; chapters with no type
	 * attribute are left out.
	 */
	public List<String> getDefaultChapterNames() {
		String expression = "//test/chapter[@type='default']/@name";
		return getStringList(expression);
	}
	
	/**
	 * The chapter name is placed between single quotes in the expression, so it must not itself
	 * contain a single quote. If it does, compiling fails and the empty list comes back.
	 */
	public List<String> getAllDataItemNames(String chapter) {
		String expression = "//test/chapter[@name='" + chapter + "']/data/@name";
		return getStringList(expression);
	}
	
	public List<String> getDefaultDataItemNames(String chapter) {
		String expression = "//test/chapter[@name='" + chapter + "']/data[@type='default']/@name";
		return getStringList(expression);
	}
	
	/**
	 * Returns the text content of the first matching attribute element, such as the SQL stored
	 * under the Aggregated Data chapter's SQL attribute. An absent attribute gives an empty string
	 * rather than null.
	 */
	public String getChapterAttribute(String chapterName, String attributeName) {
		String expression = "//test/chapter[@name='" + chapterName + "']/attribute[@name='" + attributeName + "']";
		return getStringValue(expression);
	}
	
	/**
	 * The name and the type must both match on the same attribute element.
	 */
	public String getChapterAttributeByType(String chapterName, String attributeName, String attributeType) {
		String expression = "//test/chapter[@name='" + chapterName + "']/attribute[@name='" + attributeName + "' "
				+ " and @type='" + attributeType + "']";
		return getStringValue(expression);
	}
	
	public String getChapterData(String chapterName, String dataName) {
		String expression = "//test/chapter[@name='" + chapterName + "']/data[@name='" + dataName + "']";
		return getStringValue(expression);
	}
	
	/**
	 * Prints each lookup for the RFC2544Throughput template found in
	 * CustomPDFWorker.CUSTOM_FOLDER. A missing or malformed file stops it with the constructor's
	 * exception.
	 */
	public static void main(String[] argv) {
		CustomTemplateParser call = new CustomTemplateParser(CustomPDFWorker.CUSTOM_FOLDER + "RFC2544Throughput.xml");
		String protocol = call.getProtocal();
		System.out.println("protocol: " + protocol);
		String type = call.getTpye();
		System.out.println("type: " + type);
		List<String> allChapterNames = call.getAllChapterNames();
		System.out.println("All Chapter Names: " + allChapterNames);
		List<String> optionalChapterNames = call.getDefaultChapterNames();
		System.out.println("Optional Data Names: " + optionalChapterNames);
		List<String> allDataNames = call.getAllDataItemNames("Cover");
		System.out.println("All Data Names under Cover: " + allDataNames);
		List<String> optionalDataNames = call.getDefaultDataItemNames("Cover");
		System.out.println("Default Data Names under Cover: " + optionalDataNames);
		String sql = call.getChapterData("Cover", "Counter Mode");
		System.out.println("SQL: " + sql);
		String sql2 = call.getChapterAttribute("Aggregated Data", "SQL");
		System.out.println("SQL: " + sql2);
	}
}
