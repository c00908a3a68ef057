package com.pribelor.analyzer.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.utilities.OpenResultsFileChooser;

import java.io.File;

import org.junit.Test;

/**
 * File > Open of one file, several files and a folder: each document is parsed into the
 * DocumentList and shows in the results tree the window builds on it.
 */
public class OpenResultsTest
{
	static final File DIR = new File("src/test/resources/com/pribelor/analyzer/results");

	@Test
	public void openedFilesShowInTheTree() throws Exception
	{
		DocumentList docList = new DocumentList();
		ResultsTreeModel model = new ResultsTreeModel(docList);
		docList.addDocumentListListener(model);

		ResultDocument client = ResultsParser.parseFile(new File(DIR, "web1.csv"), docList, null);
		ResultDocument merged = ResultsParser.parseFile(new File(DIR, "web1-rt.csv"), docList, null);
		ResultDocument reflector = ResultsParser.parseFile(new File(DIR, "echo.csv"), docList, null);
		ResultDocument slb = ResultsParser.parseFile(new File(DIR, "lb1.csv"), docList, null);

		// The real-time file joins the client document of the same test and end time.
		assertSame(client, merged);
		assertNotNull(client.getDataWithType("RealTimeData"));
		assertEquals(0, client.getFileType());
		assertEquals(1, reflector.getFileType());
		assertEquals(2, slb.getFileType());

		// One named folder per test under the root, each holding its document.
		assertEquals(3, model.getChildCount(model.getRoot()));
		ResultDocument[] docs = { client, reflector, slb };
		for (int i = 0; i < docs.length; i++) {
			Object folder = model.getChild(model.getRoot(), i);
			assertEquals(docs[i].getDocumentName(), folder.toString());
			assertSame(docs[i], model.getChild(folder, 0));
			assertTrue(model.getChildCount(docs[i]) > 0);
			assertEquals(3, model.createTreePath(docs[i]).getPathCount());
		}
	}

	@Test
	public void folderOpensEachResultsFileAndSkipsTheRest() throws Exception
	{
		File[] files = OpenResultsFileChooser.createFileList(DIR);
		assertEquals(5, files.length);

		DocumentList docList = new DocumentList();
		for (int i = 0; i < files.length; i++)
			ResultsParser.parseFile(files[i], docList, null);
		// web1 and web2 are runs of one test: one folder holding two documents.
		NamedResultsContainer web = docList.getNamedResultsContainer("Web1");
		assertEquals(2, web.size());
		assertEquals(3, docList.size());
	}

	@Test
	public void fileInNoKnownFormatIsNotOpened() throws Exception
	{
		DocumentList docList = new DocumentList();
		assertNull(ResultsParser.parseFile(new File(DIR, "notes.txt"), docList, null));
		assertEquals(0, docList.size());
	}
}
