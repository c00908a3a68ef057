package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JMenuBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The template editor's open, edit, save and reopen. The save chooser cannot open headless, so the
 * file is written the way doSave writes it once a file is chosen.
 */
public class STCTemplateEditorPanelTest {
	private static final String DATA = "src/test/resources/com/jalririx/tc/ui/template/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static ComputedData computed(TemplateData data, String name) {
		for (Iterator iter = data.getComputed().iterator(); iter.hasNext();) {
			ComputedData c = (ComputedData) iter.next();
			if (c.mName.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The editor's Upload calls the server selector's constructor; headless, the dialog itself cannot open. */
	@Test
	public void uploadReachesTheServerSelector() throws Exception {
		File log = tmp.newFile("log.txt");
		Log.setDestinationToFile(log);
		try {
			new STCTemplateEditorPanel(new JMenuBar()).doUpload();
		} finally {
			Log.setDestinationToConsole();
		}
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertFalse(text, text.contains("NoSuchMethodException"));
		assertTrue(text, text.contains("InvocationTargetException"));
	}

	@Test
	public void editedTemplateIsSavedAndReopened() throws Exception {
		File rtp = new File(tmp.getRoot(), "editor.rtp");
		Files.copy(new File(DATA + "editor.rtp").toPath(), rtp.toPath());

		STCTemplateEditorPanel panel = new STCTemplateEditorPanel(new JMenuBar());
		panel.initLayout(true);
		panel.doOpen(rtp.getPath());
		TemplateData data = panel.getTemplateData();
		assertEquals(rtp, data.getSourceFile());
		assertEquals(TemplateData.TemplateState.EDIT_MODE, data.getState());

		// a new computed stat; an existing one is only replaced when asked to
		panel.addComputedStats("TotalTx", "set result 6000", false);
		panel.addComputedStats("PortCount", "set result 0", false);
		panel.addComputedStats("PortCount", "set result [llength $TxFrames]", true);
		data.addLayoutPage(new NamedLayoutPage("Page 2", new LayoutList()));

		File saved = new File(tmp.getRoot(), "saved.rtp");
		panel.doTemplateTimeStamp();
		data.setSourceFile(saved);
		new TemplateXml().toFile(data, saved, false);

		TemplateData reopened = new TemplateXml().fromFile(saved, null, true);
		assertEquals("set result 6000", computed(reopened, "TotalTx").getScript());
		assertEquals("set result [llength $TxFrames]", computed(reopened, "PortCount").getScript());
		assertNotNull(computed(reopened, "RRTemplateSavedTimestampMS"));
		assertNotNull(computed(reopened, "RRTemplateSavedTimestamp"));
		assertEquals(2, reopened.getLayoutPages().size());
		assertEquals("Page 2", ((NamedLayoutPage) reopened.getLayoutPages().get(1)).getName());
		assertTrue(((TableData) reopened.getTables().get(0)).getDefinition().contains("=$TxFrames$"));
	}

	/** Compute with no statistic selected evaluates the script in the editor. */
	@Test
	public void computeWithNoStatisticSelectedShowsTheValue() throws Exception {
		ComputedPanel panel = new ComputedPanel(new TemplateData());
		panel.mScript.setText("set result 42");
		panel.actionPerformed(new ActionEvent(panel.mCompute, 0, null));
		assertEquals("42", panel.mValue.getText());
	}
}
