package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.PdfWorker;
import com.jalririx.tc.core.log.Log;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * PdfExporter for a list of TreeNodes.<br>
 * 
 * Input is a list of TreeNodes, output is a PDF file.<br>
 * Uses only pages that are valid for the list of TreeNodes.
 * 
 */
public class TreeToPdf extends PdfExporter {

	// This is the list of treenodes, i.e., template view tree
	protected transient List list = null;
	/**
	 * Copied from PdfTreePage.iMargin when the class loads.
	 */
	protected static int iMargin = PdfTreePage.iMargin;

	/**
	 * Constructor for a list of tree nodes.
	 * 
	 * @param list
	 *            nodes to process.
	 */
	public TreeToPdf(List list) {
		super();
		this.list = list;
	}

	// Size of each page
	@Override
	protected int getPageWidth(Object objPage) {
		// Every page is 1100 by 850 (ratio 11 to 8.5) regardless of objPage, so callers may pass
		// null or the last page.
		return 1100;
	}

	@Override
	protected int getPageHeight(Object objPage) {
		return 850;
	}

	/**
	 * Generate the PDF file.
	 * 
	 * @param file
	 *            File the PDF file to generate.
	 */
	@Override
	public void generate(File file, PdfWorker worker) throws IOException {

		// Keep reference to file
		mFile = file;
		mIsFirstPage = true;
		mDocument = null;
		iiPageCurrent = 0;

		// Each node yields at most one PdfTreePage. Painting it may open more pages, and its
		// painter then adds continuation pages.
		Log.debug("Call TreeToPdf generate ");

		int iPageWidth = 0;
		int iPageHeight = 0;
		Object objLastPage = null;
		Graphics2D g2 = null;
		try {
			// Iterate through all tree nodes and paint their pages
			nodes:
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				TreeNode node = (TreeNode) iter.next();

				// Loop multiple times for a single page
				for (Iterator iterPages = getPages(worker, node); iterPages
						.hasNext();) {

					// Get the first/next page
					Object objPage = iterPages.next();

					iPageWidth = getPageWidth(objPage);
					iPageHeight = getPageHeight(objPage);

					g2 = createPage(iPageWidth, iPageHeight);

					paint(g2, objPage);
					objLastPage = objPage;

					if (null != painter) {
						painter.doContinuationPages();
					}
					// Increment processed count.
					if (worker != null) {
						worker.incrementProcessedCount();
					}

					// Allow user to cancel out of this
					if (worker != null && worker.isCancelled()) {
						break nodes;
					}
				}
			}

			// Add blank page(s)
			AddBlankPage(createPage(getPageWidth(objLastPage),
					getPageHeight(objLastPage)), objLastPage);

			flushPage();

		}

		catch (IOException e) {

			e.printStackTrace();
			throw e;
		}

		catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Closing in finally means the document is closed even after an exception.
			if (mDocument != null) {
				mDocument.close();
			}
		}
	} // End generate

	// BEGIN PAGE ITERATOR INTERFACE

	// Return an iterator that returns one tree node page at a time.
	protected Iterator getPages(PdfWorker worker, TreeNode node) {

		// Yields zero or one page: makePage gives null for nodes without a page, and those are
		// skipped. Progress is bumped once per node either way.
		List list = new LinkedList();

		PdfTreePage page = PdfTreePageFactory.makePage(node);
		if (null != page) {
			Log.write("Adding a page to the report list: " + page,
					"level=debug");
			list.add(page);
		}

		// Increment processed count.
		if (worker != null) {
			worker.incrementProcessedCount();
		}

		return list.iterator();
	} // End getPages

	@Override
	protected Iterator getPageIterator(PdfWorker worker) {

		// Builds pages for all nodes up front and stops early on cancel, keeping the pages built
		// so far.
		List list = new LinkedList();

		PdfTreePage page = null;

		// Iterate through all tree nodes and create a
		// corresponding page
		for (Iterator iter = this.list.iterator(); iter.hasNext();) {
			TreeNode node = (TreeNode) iter.next();
			page = PdfTreePageFactory.makePage(node);
			if (null != page) {
				Log.write("Adding a page to the report list: " + page,
						"level=debug");
				list.add(page);
			}

			// Increment processed count.
			if (worker != null) {
				worker.incrementProcessedCount();
			}

			// Allow user to cancel out of this
			if (worker != null && worker.isCancelled()) {
				break;
			}
		}

		return list.iterator();
	} // End getPageIterator

	@Override
	public Graphics2D createPage(int width, int height) throws Exception {
		return super.createPage(width, height);
	}

	@Override
	protected void paint(Graphics2D g2, Object objPage) {
		Point current;
		Point previous;
		try {
			if (objPage instanceof PdfTreePage) {
				PdfTreePage page = (PdfTreePage) objPage;
				// page.paint returns where to resume, and x == -1 means the page is done. Any
				// other result opens a new page and painting resumes there, with y never moving
				// above the previous position.
				current = new Point(0, 0);
				while (true) {
					previous = current;
					current = page.paint(g2, iiPageCurrent, this, current);
					if (-1 == current.x) {
						break;
					} else if (current.y < previous.y) {
						current.y = previous.y;
					}
					Log.write("Next row/col" + current, "level=debug");
					if (null == current) {
						break;
					}
					g2 = createPage(getPageWidth(null), getPageHeight(null));
				}
				// Keep the painter for continuation pages
				painter = page.getPainter();
			}
		} catch (Exception e) {
			// Painting errors are logged and swallowed, so generate continues with the next page.
			Log.write("TreeToPdf: Exception during painting: " + e,
					"level=error");
			e.printStackTrace();
		}
	}
}
