package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Description:
 * A simple forward only Iterator that walks an XPath expression
 * one node at a time.
 *
 * For every node the parser determine the node name, a count or
 * match, an attribute and an attribute value.
 */
public class XPathParser implements Iterator {

	/**
	 * Expression Path Delimiter
	 */
	protected static final String DELIMITERS = "/";

	//
	// Members
	//
	/**
	 * The current expression for the xpath search
	 */
	protected transient String mExpression = null;

	/**
	 * The tokenizer used by the iterator to retrive the next node
	 */
	protected transient StringTokenizer mTokenizer = null;

	/**
	 * The path segment of the most recent node
	 */
	protected transient String mNodePath = null;

	/**
	 * The node name without any instance suffix '[n]' or '[@arg="val"]'
	 */
	protected transient String mNodeName = null;

	/**
	 * The node instance count of a specific node
	 */
	protected transient int mCount = 1;

	/**
	 * The attribute of a specific node and instance count
	 */
	protected transient String mAttribute = null;

	/**
	 * The value or empty string
	 */
	protected transient String mAttributeValue = "";

	/**
	 * True if an instance count was specified for the current node
	 */
	protected transient boolean mHasCount = false;

	/**
	 * True if an attribute was specified for the current node
	 */
	protected transient boolean mHasAttribute = false;


	/**
	 * Constructor for the XPath iterator, supply the complete XPath
	 *
	 * @param expression complete XPath from root to last child node
	 */
	public XPathParser(String expression) {
		mExpression = expression;
		// Delimiters are not returned, so empty segments disappear: "/a//b" yields "a" then "b".
		mTokenizer = new StringTokenizer(mExpression, DELIMITERS, false);
	}

	/**
	 * Gets the node name without the attribute or count suffix -> '[n]' or '[@arg="val"]'
	 *
	 * @return the node name without any suffix
	 */
	public String getNodeName() {
		return mNodeName;
	}

	/**
	 * Returns True if the current node specifies an instance count
	 *
	 * @return true is the node contains an instance count suffix '[2]'
	 */
	public boolean hasCount() {
		return mHasCount;
	}

	/**
	 * Gets the instance count of the node
	 *
	 * @return the list instance, starting with '1' for first member
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * Returns True if the current node specifies an attribute
	 *
	 * @return true is the node contains an attribute suffix '[@arg="val"]'
	 */
	public boolean hasAttribute() {
		return mHasAttribute;
	}

	/**
	 * Gets the attribute name for the node
	 *
	 * @return the attributes name
	 */
	public String getAttribute() {
		return mAttribute;
	}

	/**
	 * Gets the attribute value for the node
	 *
	 * @return the attributes value or empty string if none was set
	 */
	public String getAttributeValue() {
		return mAttributeValue;
	}

	/**
	 * Gets the node path segment
	 *
	 * @return the path segment of the most recently retrieved node
	 */
	public String getNodeXPath() {
		return mNodePath;
	}

	/**
	 * called by an iterator to determine if another item exists
	 */
	public boolean hasNext() {
		return mTokenizer.hasMoreTokens();
	}

	/**
	 * return the next node in the path.
	 */
	public Object next() {
		// Call hasNext() first; StringTokenizer throws NoSuchElementException when no segment is
		// left.
		mNodePath = mTokenizer.nextToken();

		//
		// Handle nodes with quoted text in path, '"'
		//
		if (mNodePath.startsWith("\"")) {

			StringBuffer sb = new StringBuffer();

			// The leading quote is dropped, and the text up to the next quote is appended. Slashes
			// inside the quoted text therefore stay in one node path.
			String str = mNodePath.substring(1);
			sb.append(str);
			String tmp = mTokenizer.nextToken("\"");
			sb.append(tmp);
			if (mTokenizer.hasMoreTokens()) {
				// Restore the path delimiters; keep any suffix after the closing quote
				sb.append(mTokenizer.nextToken(DELIMITERS).substring(1));
			}

			if (str.startsWith("\"")) {
				// append original '"'
				sb.append("\"");
			}

			mNodePath = sb.toString();
		}
		// End: Handle quoted text nodes 

		parseCountOrAttribute();
		return mNodePath;
	}

	/**
	 * scan for count or attribute arguments on the node
	 */
	protected void parseCountOrAttribute() {
		// Init
		mCount = 1;
		// Every field is reset per node, so a predicate from the previous segment never carries
		// over.
		mAttribute = null;
		mAttributeValue = "";
		mNodeName = mNodePath;
		mHasCount = false;
		mHasAttribute = false;

		int p0 = mNodePath.indexOf('[');
		int p1 = mNodePath.indexOf(']');

		if (p0 == -1 || p1 == -1) {
			return;
		}
		// Only the first '[' and first ']' are read, so each segment carries one predicate.
		// Examples: "c[3]" gives name "c" and count 3; "c[@ID='7']" gives attribute "ID" and value
		// "7"; "c[@ID]" gives attribute "ID" and value "".
		String arg = mNodePath.substring(p0 + 1, p1);
		mNodeName = mNodePath.substring(0, p0);

		// A numeric predicate takes precedence over an attribute. A bracket that is neither
		// numeric nor '@'-prefixed still strips the name, but it sets neither flag.
		try {
			// Has simple count argument
			mCount = Integer.parseInt(arg);
			mHasCount = true;
		} catch (NumberFormatException nfe) {
			if (arg.startsWith("@")) {
				p0 = arg.indexOf('=');
				if (p0 == -1) {
					mAttribute = arg.substring(1);
				} else {
					mAttribute = arg.substring(1, p0);
					mAttributeValue = arg.substring(p0 + 1);
				}
				mHasAttribute = true;
				if (mAttributeValue.length() > 0) {
					// Validate proper string format for the attribute value
					char c = mAttributeValue.charAt(0);
					// The first and last characters are dropped whenever the value opens with a
					// quote; the closing character is not checked.
					if (c == '\"' || c == '\'') {
						// Remove leading/trailing quotes
						mAttributeValue = mAttributeValue.substring(1, mAttributeValue.length() - 1);
					}
				}
			}
		}
	}

	/**
	 * not implemented for this class
	 */
	public void remove() {
		// not implemented
	}

	/**
	 * This consumes the iterator. Afterwards hasNext() is false and the parser cannot be walked
	 * again.
	 */
	public void dumpPath() {
		String s = null;

		Log.debug("\n\n");
		Log.debug(mExpression);

		while (hasNext()) {
			s = (String) next();
			if (hasCount()) {
				Log.debug("Get instance " + getCount() + " of node with name: " + getNodeName());
			} else if (hasAttribute()) {
				Log.debug("Get first node with name: " + getNodeName() + " and attribute: " + getAttribute());
				if (getAttributeValue().length() > 0) {
					Log.debug(" with value: " + getAttributeValue());
				} else {
					Log.debug("");
				}
			} else {
				Log.debug("Node: " + s);
			}
		}
	}

	/**
	 * main entry point for simple test cases
	 *
	 * @param args array of strings
	 */
	public static void main(String args[]) {
		new XPathParser("a/b/c/d").dumpPath();
		new XPathParser("a/b/c[3]/d").dumpPath();
		new XPathParser("a/b/c[@ID]/d").dumpPath();
		new XPathParser("a/b/c[@ID='7']/d").dumpPath();
	}

}
