/*
 * Writes a list of tree nodes to a target directory as a small HTML site. init must run first: it
 * records the directory, resets the name lists, creates an images subfolder and copies a CSS
 * resource. generate then writes one page per chart or table node through writeChartHtml or
 * writeTableHtml, which share createNodeFile, writeTableHeader, renderTreeNode and endDocument.
 * Charts are rendered to 800x800 JPEG files and tables become HTML markup. Last comes
 * TableIndex.html, which links to each page using the same base, base2, base3 naming as the pages.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.html.table.HTMLReportTable;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DBTreeNode;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.QueryableDBTreeNode;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.TemplateTableTreeNode;
import com.pribelor.analyzer.sqlite.TreeHtmlWorker;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.pribelor.analyzer.sqlite.ViewChartPanel;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.jfree.chart.JFreeChart;

/**
 * Exports the selected tree nodes as HTML pages (charts as JPEG images, tables as HTML tables)
 * together with an index page linking to them.
 */
public class TreeToHTML {

	public static final String CSS_FILENAME = "templateReport.css";
	public static final String ROOT_FILE = "TableIndex.html";
	public static final String IMAGES_DIRECTORY = "images";
	/**
	 * Characters removed from node names before the names are used as page and image file names.
	 */
	final transient String[] INVALID_CHAR_SET = { "/", ":" };

	/**
	 * Set by init. getTargetDirectory dereferences it, so every path-building method needs init to
	 * have run first.
	 */
	protected transient File targetDirectory = null;
	protected transient String indexFilePath = null;
	protected transient String imagesPath = null;

	/**
	 * The caller's list itself, not a copy. Its order decides which node gets the plain name and
	 * which gets a numbered one, both in generate and in startDocument.
	 */
	List listOfNodes = null;

	/**
	 * Page and image base names already used in the current export, so a repeated node name gets a
	 * numeric suffix instead of overwriting a file. Both lists are cleared by init.
	 */
	private transient List<String> pageNames = new ArrayList<String>();
	private transient List<String> imageNames = new ArrayList<String>();

	public TreeToHTML(List nodes) {
		listOfNodes = nodes;
	}

	/**
	 * Throws NullPointerException before init. Returns the canonical form, so relative directories
	 * become absolute in every built path.
	 */
	public String getTargetDirectory() throws IOException {
		return targetDirectory.getCanonicalPath();
	}

	
	protected void init(File targetDirectory) throws IOException {
		this.targetDirectory = targetDirectory;
		// Without this, a second generate on the same instance would number its pages from the
		// names of the previous run.
		pageNames.clear();
		imageNames.clear();

		// make the images directory
		this.imagesPath = getTargetDirectory() + File.separator + IMAGES_DIRECTORY + File.separator;
		File imagesFolder = new File(this.imagesPath);
		if (!imagesFolder.exists()) {
			// mkdir creates only the last level, so the target directory itself must already
			// exist.
			imagesFolder.mkdir();
		}
		// copy the CSS file over too
		URL cssFile = getClass().getResource(CSS_FILENAME);
		String cssFilePath = getTargetDirectory() + File.separator + CSS_FILENAME;
		// The CSS is looked up relative to this class's package and written beside the index,
		// where every page's relative link expects it.
		copyFile(cssFile, new File(cssFilePath));
	}

	protected PrintWriter startDocument() throws IOException {
		indexFilePath = getTargetDirectory() + File.separator + ROOT_FILE;
		File rootFile = new File(indexFilePath);

		PrintWriter tofile = new PrintWriter(new FileWriter(rootFile));
		tofile.println("<html>");
		tofile.println("");
		addHead(tofile);
		tofile.println("");
		tofile.println("");
		tofile.println("  <!-- Reported generated from selected tree nodes from the database -->");
		tofile.println("  <body >");
		tofile.println("");
		tofile.println("<h2> NODE INDEX</h2>");

		tofile.println("<div class=\"tableLayoutContent\" id=\" Node Index \" style=\" top:50;left:50\">");
		tofile.println("<table class=data_table border=1>");
		
		// Rebuilds the page names independently of pageNames, using the same suffix rule, so the
		// links match the files createNodeFile chose when both see the same nodes in the same
		// order.
		List<String> fileNames = new ArrayList<String>();
		Iterator<Object> iterator = this.listOfNodes.iterator();
		while (iterator.hasNext()) {
			Object node = iterator.next();
			if (null != node) {
				// An EotResultNode that is neither a chart nor a grid, and a plain group node
				// ("User Queries", "Graphs"), are left out of the index. Other nodes are listed.
				if ((((node instanceof EotResultNode) && (!((EotResultNode) node).isChart()))
						&& ((node instanceof EotResultNode) && (!((EotResultNode) node).isGrid()))) || !(node instanceof DBTreeNode)) {
					Log.debug("Node is neither a chart nor a table");
					continue;
				}		
				
				String candidateName = replaceInvalidCharacters(node.toString(), INVALID_CHAR_SET);
				//check unique name
				int baseNameLength = candidateName.length();
				int ordinal = 2;
				// Example: for nodes named Ports, Ports and Ports, the names become Ports, Ports2,
				// Ports3. The substring keeps the base so the suffix is replaced rather than
				// appended again.
				while (fileNames.contains(candidateName)) {
					candidateName = candidateName.substring(0, baseNameLength) + ordinal;
					ordinal++;
				}
							
				// Every node listed here is a DBTreeNode. Its root node name prefixes the link text
				// as "root/node".
				DBRootNode rootNode = ((DBTreeNode) node).getSqlReader().getDBRootNode();
				// The link target is the file name without its root prefix, while the visible text
				// shows root/node, both escaped.
				tofile.println("<tr><td><A href=\"" + escapeHtml(candidateName) + ".html\">" +  escapeHtml(rootNode.toString()+"/"+node.toString()) + "</A></td></tr>");
				fileNames.add(candidateName);
			}			
			}
		tofile.println("</table>");
		tofile.println("</div>");
		// Returned still open, with body and html unclosed. The caller must pass it to
		// endDocument.
		return tofile;
	}
	
	private void addHead(PrintWriter tofile) {
		tofile.println("  <head>");
		// The stylesheet link is relative, so it resolves only while pages stay in the target
		// directory next to the copied CSS file.
		tofile.println("    <link rel=\"stylesheet\" type=\"text/css\" title=\"default\" href=\"" + CSS_FILENAME + "\">");
		tofile.println("    <title>Jalririx TestCenter Results Reporter</title>");
		tofile.println("  </head>");
	}

	/**
	 * Closes the writer, so nothing can be written to it afterwards.
	 */
	protected void endDocument(PrintWriter tofile) {
		tofile.println("");
		tofile.println("  </body>");
		tofile.println("");
		tofile.println("");
		tofile.println("</html>");
		tofile.close();
	}

	/**
	 * Copies in 1024-byte chunks. Failures, including a null URL when the resource is absent, are
	 * printed and not thrown, so export continues without the CSS.
	 */
	protected void copyFile(URL url, File file) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = url.openStream();
			out = new FileOutputStream(file);

			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				// nothing to do
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	public void generate(File targetDir, TreeHtmlWorker worker) throws IOException {
		// Sets targetDirectory and clears the name lists. The writers below depend on both.
		init(targetDir);
		try {
			int count = 0;
			Iterator iterator = listOfNodes.iterator();
			while (iterator.hasNext()) {
				Object node = iterator.next();
				// An EotResultNode is treated as a chart when isChart is true. One that is neither
				// chart nor grid is skipped, and other types go to the table branch.
				if (((node instanceof EotResultNode && ((EotResultNode) node).isChart())) || (node instanceof TemplateGraphTreeNode)
						|| (node instanceof UserGraph)) {
					writeChartHtml(node, count);
				}
				else if ((node instanceof EotResultNode && !((EotResultNode) node).isGrid())) {
					Log.debug("Node is neither a chart nor a table");
				} else if ((node instanceof QueryableDBTreeNode) || (node instanceof TemplateTableTreeNode)
						|| (node instanceof DynamicResultViewNode)) {
					writeTableHtml(node, count);
				}
				// Every node is counted and reported to the worker, including skipped ones, so
				// progress matches the list size.
				count++;
				if (worker != null) {
					worker.incrementProcessedCount();
				}
				// Checked after the increment, so the node just processed is still counted before
				// the loop stops.
				if (worker != null && worker.isCancelled()) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// write the index file
		PrintWriter tf = startDocument();
		endDocument(tf);
	}

	/**
	 * Picks the first name not already used in this export: base.html, then base2.html,
	 * base3.html and so on, matching the index links. Returns null if the file cannot be opened.
	 */
	private PrintWriter createNodeFile(String baseFilename) {
		String candidateFileName = "";
		File uniqFile = null;
		PrintWriter tableFile = null;
		try {
			// The name is recorded in pageNames before the file is opened, so a failed open still
			// consumes it.
			candidateFileName = getTargetDirectory() + File.separator + uniqueName(pageNames, baseFilename) + ".html";
			uniqFile = new File(candidateFileName);
			tableFile = new PrintWriter(new FileWriter(uniqFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null tells the writers to skip this node.
		return tableFile;
	}

	/**
	 * Example: with Ports and Ports2 already used, base Ports returns Ports3 and adds it to
	 * usedNames.
	 */
	private String uniqueName(List<String> usedNames, String baseName) {
		String candidateName = baseName;
		int ordinal = 2;
		while (usedNames.contains(candidateName)) {
			candidateName = baseName + ordinal;
			ordinal++;
		}
		usedNames.add(candidateName);
		return candidateName;
	}

	/**
	 * Writes the page start, then the root/node title. A null writer writes nothing.
	 */
	private void writeTableHeader(PrintWriter tableFile, Object currentNode) {
		if (null != tableFile) {
			tableFile.println("<html>");
			tableFile.println("");
			addHead(tableFile);
			tableFile.println("");
			tableFile.println("");
			tableFile.println("  <!-- Report generated from selected tree nodes from the database -->");
			tableFile.println("  <body>");
			tableFile.println("");
			tableFile.println("  <head>");			
			// Requires a DBTreeNode. Any other node throws ClassCastException, which the calling
			// writer catches and prints.
			DBRootNode rootNode = ((DBTreeNode) currentNode).getSqlReader().getDBRootNode();
			tableFile.println(escapeHtml(rootNode.toString()+"/"+currentNode.toString()));
			tableFile.println("  </head>");
			tableFile.println("");
			tableFile.println("");
		}
	}
	
	
	public static String escapeHtml(String text) {
		// A null argument becomes the text null rather than throwing.
		String value = String.valueOf(text);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
			switch (c) {
			case '&':
				sb.append("&amp;");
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
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String replaceInvalidCharacters(String candidateString, String[] invalidCharset) {
		String sanitisedString = candidateString;

		for (int charCount = 0; charCount < invalidCharset.length; charCount++) {
			if (sanitisedString.contains(invalidCharset[charCount])) {
				// replaceAll takes a regular expression. Slash and colon have no special meaning
				// there, so they are removed literally: Run 1/Port:A becomes Run 1PortA.
				sanitisedString = sanitisedString.replaceAll(invalidCharset[charCount], "");
			}
		}

		return sanitisedString;
	}

	/**
	 * Page layout matches writeTableHtml except for the comment label. Any exception is printed
	 * and the writer is closed in finally.
	 */
	private void writeChartHtml(Object currentNode, int count) {
		if (null != currentNode) {
			// check to ensure its potentially a unique filename
			PrintWriter tableFile = createNodeFile(replaceInvalidCharacters(currentNode.toString(), INVALID_CHAR_SET));
			if (null == tableFile) {
				return;
			}
			try {
				// Written before renderTreeNode so the title precedes the chart image.
				writeTableHeader(tableFile, currentNode);
				tableFile.println();
				tableFile.println();
				tableFile.println("    <!-- Chart Name : " + escapeHtml(currentNode.toString()) + ") -->");
				renderTreeNode(currentNode, tableFile);
				tableFile.println("    <div>");
				tableFile.println("<A href=\"" + ROOT_FILE + "\"> Return To Node Index </A>");
				tableFile.println("    </div>");
				endDocument(tableFile);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tableFile.close();
			}

		}
	}

	/**
	 * One page per table node. The table markup comes from renderTreeNode, followed by a link back
	 * to the index.
	 */
	private void writeTableHtml(Object currentNode, int count) {
		if (null != currentNode) {
			// check to ensure its potentially a unique filename
			PrintWriter tableFile = createNodeFile(replaceInvalidCharacters(currentNode.toString(), INVALID_CHAR_SET));
			if (null == tableFile) {
				return;
			}
			try {
			writeTableHeader(tableFile, currentNode);
			tableFile.println();
			tableFile.println();
			tableFile.println("    <!-- Table Name : " + escapeHtml(currentNode.toString()) + ") -->");
			renderTreeNode(currentNode, tableFile);
			tableFile.println("    <div>");
			tableFile.println("<A href=\"" + ROOT_FILE + "\"> Return To Node Index </A>");
			tableFile.println("    </div>");
			endDocument(tableFile);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tableFile.close();
			}
		}
	}

	private void drawImageFromChart(JFreeChart chart, int width, int height, String filename) {
		// An RGB buffer without alpha, matching JPEG, which stores no transparency. The chart is
		// drawn over the full area.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D ig2 = image.createGraphics();
		chart.draw(ig2, new Rectangle2D.Double(0, 0, width, height));
		ig2.dispose();

		try {
			// A save failure is only logged at debug level, so the page still references an image
			// that may not exist.
			generateJPEGFile2(image, new File(filename));
		} catch (IOException e) {
			Log.debug("Exception while saving image from graph in HTML export " + e);
		}
	}

	public void generateJPEGFile2(BufferedImage bi, File file) throws IOException {
		ImageWriter writer = null;

		// Uses the first registered JPEG writer.
		Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
		if (iter.hasNext()) {
			writer = (ImageWriter) iter.next();
		}

		ImageOutputStream ios = ImageIO.createImageOutputStream(file);
		try {
			writer.setOutput(ios);

			JPEGImageWriteParam jpegParams = new JPEGImageWriteParam(Locale.getDefault());
			// Explicit mode is required before setCompressionQuality. A quality of 1 asks for the
			// least lossy compression.
			jpegParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			jpegParams.setCompressionQuality(1f);

			// No thumbnails or metadata are written, only the image with the given parameters.
			writer.write(null, new IIOImage(bi, null, null), jpegParams);

			ios.flush();
		} finally {
			writer.dispose();
			ios.close();
		}

	}

	/**
	 * The three chart kinds each write an image under images with a unique name from imageNames
	 * and embed it. The three table kinds each convert a table model to HTML. Other node types add
	 * nothing to the page.
	 */
	private void renderTreeNode(Object currentNode, PrintWriter tableFile) {
		if (null != currentNode) {
			String contents = "";
			if (((currentNode instanceof EotResultNode) && (((EotResultNode) currentNode).isChart()))) {
				ViewChartPanel chartPanel = new ViewChartPanel(null);
				EotResultNode node = ((EotResultNode) currentNode);
				chartPanel.setEotResultNode(node);

				JFreeChart chart = chartPanel.getChart();
				// The same relative path serves both jobs: prefixed with the target directory it
				// is where the file is written, and unprefixed it is the img src relative to the
				// page.
				String filename = "images" + File.separator + uniqueName(imageNames, replaceInvalidCharacters(currentNode.toString(), INVALID_CHAR_SET)) + ".jpg";
				try {
					drawImageFromChart(chart, 800, 800, getTargetDirectory() + File.separator + filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.addGraphHTML(tableFile, currentNode.toString(), filename, 10, 10, 800, 800);
			} else if (currentNode instanceof TemplateGraphTreeNode) {
				Substitutions substitutions = ((TemplateGraphTreeNode) currentNode).getTemplate().getTemplateData()
						.createSubstitutions();

				GraphData tempGraphData = ((TemplateGraphTreeNode) currentNode).getGraph(null);
				// A null graph, or a graph object that is not a JFreeChart, leaves the page with
				// no image.
				if (null != tempGraphData) {
					ImageFactory imageProducer = tempGraphData.createGraph(substitutions, 0);
					Object imageObject = imageProducer.getGraphObject();
					if (imageObject instanceof JFreeChart) {
						JFreeChart chart = (JFreeChart) imageObject;
						String filename = "images" + File.separator + uniqueName(imageNames, replaceInvalidCharacters(currentNode.toString(), INVALID_CHAR_SET)) + ".jpg";
						try {
							drawImageFromChart(chart, 800, 800, getTargetDirectory() + File.separator + filename);
						} catch (IOException e) {
							e.printStackTrace();
						}
						this.addGraphHTML(tableFile, currentNode.toString(), filename, 10, 10, 800, 800);
					}
				}
			} else if (currentNode instanceof UserGraph) {
				UserGraph node = (UserGraph) currentNode;
				JFreeChart chart = node.getGraph();
				String filename = "images" + File.separator + uniqueName(imageNames, replaceInvalidCharacters(currentNode.toString(), INVALID_CHAR_SET)) + ".jpg";
				try {
					drawImageFromChart(chart, 800, 800, getTargetDirectory() + File.separator + filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
				addGraphHTML(tableFile, currentNode.toString(), filename, 10, 10, 800, 800);
			} else if (currentNode instanceof QueryableDBTreeNode) {
				QueryableDBTreeNode node = (QueryableDBTreeNode) currentNode;
				// The table model is converted to HTML with an eight-space indent.
				contents = HTMLReportTable.transform(node.getTableModel(null, true), "        ", false);
				this.addTableHTML(tableFile, currentNode.toString(), contents, 10, 10);
			} else if (currentNode instanceof TemplateTableTreeNode) {
				TemplateTableTreeNode node = (TemplateTableTreeNode) currentNode;
				try {
					contents = HTMLReportTable.transform(node.getRenderableTable(false), "        ", true);
				} catch (Exception ex) {
					Log.write(ex);
				}
				this.addTableHTML(tableFile, currentNode.toString(), contents, 10, 10);
			} else if (currentNode instanceof DynamicResultViewNode) {
				DynamicResultViewNode node = (DynamicResultViewNode) currentNode;
				contents = HTMLReportTable.transform(node.getDrvTableModelForExport(), "        ", false);
				this.addTableHTML(tableFile, currentNode.toString(), contents, 10, 10);
			}

		}
	}

	/**
	 * The name is escaped, but htmlTable is printed as given because it is already markup. x and y
	 * go into the inline style as top and left.
	 */
	protected void addTableHTML(PrintWriter tf, String name, String htmlTable, int x, int y) {
		tf.println();
		tf.println("      <!-- Table Content (x: " + x + " y: " + y + " name: " + escapeHtml(name) + ") -->");
		tf.println("      <div style=\"" + " top:" + y + ";left:" + x + "\">");
		tf.print(htmlTable);
		tf.println("      </div>");
	}

	/**
	 * Width and height on the img tag match the 800x800 render, so the browser shows the image
	 * unscaled.
	 */
	protected void addGraphHTML(PrintWriter tf, String name, String imageFilename, int x, int y, int width, int height) {
		tf.println();
		tf.println("      <!-- Graph Content (x: " + x + " y: " + y + " name: " + escapeHtml(name) + ") -->");
		tf.println("      <div style=\"" + " top:" + y + ";left:" + x + "\">");
		tf.println("        <img name=\"" + escapeHtml(name) + "\" src=\"" + escapeHtml(imageFilename) + "\" height = \"" + height + "\" width = " + "\""
				+ width + "\"" + " border=\"0\">");
		tf.println("      </div>");
	}

}
