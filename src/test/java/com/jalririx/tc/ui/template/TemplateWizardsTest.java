/*
 * Exercises the template editor's table wizards without showing a wizard dialog. setUp builds a
 * SQLite database from editor.sql, reads editor.rtp into a TemplateData, lets the template read
 * the database, and selects the first table in a TablePanel. Each test builds a wizard page, fills
 * its named fields and copies their values into a settings map with capture. It then passes that
 * map to a wizard's finish or cancel and checks the first table's definition and the template's
 * statistics. find locates components by type and name, and field reads a branch controller's
 * private wizards by reflection.
 */
package com.jalririx.tc.ui.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.template.BaseData;
import com.pribelor.analyzer.template.ComputedData;
import com.pribelor.analyzer.template.CreateFrontPageAction;
import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TablePanel;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateXml;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.wizard.Wizard;

/**
 * The template wizards as the editor's Tables tab runs them: each page's named components give the
 * settings (as the wizard dialog gathers them), the result producer's finish changes the template.
 */
public class TemplateWizardsTest {
  /**
   * The path is relative, so it resolves against the working directory, which must be the project
   * folder.
   */
  private static final String DATA = "src/test/resources/com/jalririx/tc/ui/template/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * JUnit makes a new test instance for each test method and setUp runs before it, so every test
   * starts from a freshly loaded template.
   */
  private TemplateData template;
  private TablePanel tables;

  @Before
  public void setUp() throws Exception {
    // The database sits in the rule's temporary folder, which is removed after each test.
    File db = new File(tmp.getRoot(), "editor.db");
    Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
    Statement st = conn.createStatement();
    String sql = new String(Files.readAllBytes(new File(DATA + "editor.sql").toPath()), StandardCharsets.UTF_8);
    // The script is split on a semicolon that ends a line, so a statement must end that way; blank
    // pieces, such as the one after the last semicolon, are skipped.
    for (String one : sql.split(";\n")) {
      if (one.trim().length() > 0) {
        st.executeUpdate(one);
      }
    }
    conn.close();

    // The reader opens the same file after the writing connection is closed.
    SqlReader reader = SqliteSqlReader.create(db.getPath());
    File rtp = new File(tmp.getRoot(), "editor.rtp");
    // The template is read from a copy in the temporary folder rather than from the resources
    // folder.
    Files.copy(new File(DATA + "editor.rtp").toPath(), rtp.toPath());
    template = new TemplateXml().fromFile(rtp, null);
    // Requery All of the editor: the template reads the database
    template.update(reader, null);

    tables = new TablePanel(template);
    JTable list = (JTable) find(tables, JTable.class, null);
    // Row 0 of the first JTable in the panel is selected; the tests read the first of the
    // template's tables through table().
    list.getSelectionModel().setSelectionInterval(0, 0);
  }

  /** The first component of the type (and name, when given) under c. */
  private static Component find(Component c, Class type, String name) {
    // The search is depth-first and checks a component before its children; a null name matches
    // any name.
    if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
      return c;
    }
    // Children are searched in getComponents order, so the first match wins, and null comes back
    // when nothing matches.
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        Component found = find(child, type, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The settings the wizard keeps for a page: each named component's value under its name. */
  private static void capture(Component c, Map settings) {
    String name = c.getName();
    // The named-type checks come before the Container case, so the children of a matched named
    // component are not visited; an unnamed button, combo, list or text component is descended
    // into like any other container.
    if (name != null && c instanceof JToggleButton) {
      settings.put(name, Boolean.valueOf(((JToggleButton) c).isSelected()));
    } else if (name != null && c instanceof JComboBox) {
      settings.put(name, ((JComboBox) c).getSelectedItem());
    } else if (name != null && c instanceof JList) {
      // A list gives an array of its selected values, so a single selection arrives as a
      // one-element Object[].
      settings.put(name, ((JList) c).getSelectedValuesList().toArray());
    } else if (name != null && c instanceof JTextComponent) {
      settings.put(name, ((JTextComponent) c).getText());
    } else if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        capture(child, settings);
      }
    }
  }

  private static void selectValue(Component page, String listName, String value) {
    JList list = (JList) find(page, JList.class, listName);
    // If the value is not in the list, JList clears the selection, and the assertion then fails
    // here instead of handing the wizard an empty selection.
    list.setSelectedValue(value, false);
    assertEquals(value, list.getSelectedValue());
  }

  private TableData table() {
    // This is the template's first table, the one whose row setUp selects.
    return (TableData) template.getTables().get(0);
  }

  private BaseData stat(String name) {
    // This gives null when no statistic has the name, which
    // addSummaryOnATableWithAttributesLeavesTheTable relies on.
    return template.getStatWithName(name);
  }

  @Test
  public void addColumnFromTableAndColumn() throws Exception {
    SelectColumnData page = new SelectColumnData(tables, "Add");
    // In "Add" mode the table combo is expected to start on Port.
    assertEquals("Port", ((JComboBox) find(page, JComboBox.class, SelectColumnData.TABLE_NAME_ID)).getSelectedItem());
    selectValue(page, SelectColumnData.COLUMN_NAME_ID, "RxFrames");
    Map settings = new HashMap();
    capture(page, settings);

    new AddColumnWizard(tables, null).finish(settings);

    // The new statistic's name joins "Auto", the table and the column; the definition gets a "Port
    // RxFrames" heading and a =$AutoPortRxFrames$ reference.
    assertNotNull(stat("AutoPortRxFrames"));
    assertTrue(table().getDefinition(), table().getDefinition().contains("Port RxFrames"));
    assertTrue(table().getDefinition().contains("=$AutoPortRxFrames$"));
  }

  @Test
  public void addColumnFromExistingStatistic() throws Exception {
    // This page picks the existing PortCount statistic and shows it under the display name
    // "Count".
    PickStatistics page = new PickStatistics(tables);
    ((JComboBox) find(page, JComboBox.class, PickStatistics.STATISTIC_NAME_ID)).setSelectedItem("PortCount");
    ((JTextComponent) find(page, JTextComponent.class, PickStatistics.DISPLAY_NAME_ID)).setText("Count");
    Map settings = new HashMap();
    capture(page, settings);

    new AddColumnsFromStatistcsWizard(tables, null).finish(settings);

    // The display name appears as element text, so it is matched between > and <.
    assertTrue(table().getDefinition(), table().getDefinition().contains(">Count<"));
    assertTrue(table().getDefinition().contains("=$PortCount$"));
  }

  @Test
  public void addColumnFromSqlQuery() throws Exception {
    EnterColumnQueryPage page = new EnterColumnQueryPage();
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.SQL_QUERY_ID)).setText("SELECT RxFrames FROM Port");
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.DISPLAY_NAME_ID)).setText("Received");
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.STAT_NAME_ID)).setText("Rx");
    Map settings = new HashMap();
    capture(page, settings);

    new AddColumnFromSqlQueryWizard(tables, null).finish(settings);

    // The SQL text is stored as the new statistic's XPath.
    assertEquals("SELECT RxFrames FROM Port", ((com.pribelor.analyzer.template.ReportedData) stat("Rx")).getXPath());
    assertTrue(table().getDefinition(), table().getDefinition().contains(">Received<"));
    assertTrue(table().getDefinition().contains("=$Rx$"));
  }

  @Test
  public void makeTableFromQuery() throws Exception {
    EnterColumnQueryPage page = new EnterColumnQueryPage();
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.SQL_QUERY_ID)).setText("SELECT Name, RxFrames FROM Port");
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.DISPLAY_NAME_ID)).setText("Ports received");
    ((JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.STAT_NAME_ID)).setText("PortRx");
    Map settings = new HashMap();
    capture(page, settings);

    // This wizard adds a second table to the template instead of a column to the first one.
    new CreateTableFromStatisticWizard(tables).finish(settings);

    assertEquals(2, template.getTables().size());
    assertNotNull(stat("PortRx"));
    assertTrue(((TableData) template.getTables().get(1)).getDefinition().contains("PortRx"));
  }

  @Test
  public void addSummary() throws Exception {
    SelectColumnData page = new SelectColumnData(tables, "Summary");
    selectValue(page, SelectColumnData.COLUMN_NAME_ID, "Tx");
    Map settings = new HashMap();
    capture(page, settings);

    new AddSummaryWizard(tables, null).finish(settings);

    // The summary statistic takes the column name with a "cs_" prefix, and its reference goes into
    // a "Sum is :" row.
    assertTrue(table().getDefinition(), table().getDefinition().contains("Sum is : =$cs_Tx$"));
    // 1000 + 2000 + 3000
    assertEquals("6000", String.valueOf(stat("cs_Tx").getValueObject()));
    // a later change to the computed list keeps the sum's script
    new CreateFrontPageAction(tables).actionPerformed(null);
    // After CreateFrontPageAction runs, the statistic must still be a ComputedData whose script
    // loops with foreach.
    assertTrue(((ComputedData) stat("cs_Tx")).getScript().contains("foreach entry"));
  }

  /** A sum that cannot be written into the table leaves its definition and the statistics as they were. */
  @Test
  public void addSummaryOnATableWithAttributesLeavesTheTable() throws Exception {
    // A border attribute on the table tag is what makes the summary impossible to write in here.
    String definition = table().getDefinition().replace("<table>", "<table border=\"1\">");
    table().setDefinition(definition);
    // The panel is told of the new definition before the summary page is built from it.
    tables.updateSelectedTable();
    SelectColumnData page = new SelectColumnData(tables, "Summary");
    selectValue(page, SelectColumnData.COLUMN_NAME_ID, "Tx");
    Map settings = new HashMap();
    capture(page, settings);

    new AddSummaryWizard(tables, null).finish(settings);

    // Both the definition and the statistics must be unchanged: the definition is equal to the
    // edited text, and there is no cs_Tx.
    assertEquals(definition, table().getDefinition());
    assertNull(stat("cs_Tx"));
  }

  @Test
  public void deleteColumn() throws Exception {
    SelectColumnData page = new SelectColumnData(tables, "Delete");
    selectValue(page, SelectColumnData.COLUMN_NAME_ID, "Tx");
    Map settings = new HashMap();
    capture(page, settings);

    new DelColumnWizard(tables).finish(settings);

    // Deleting the Tx column removes its TxFrames content but keeps the PortNames column.
    assertFalse(table().getDefinition(), table().getDefinition().contains("TxFrames"));
    assertTrue(table().getDefinition().contains("=$PortNames$"));
  }

  @Test
  public void addReportedStatistic() throws Exception {
    SelectColumnData page = new SelectColumnData(tables, "");
    Map settings = new HashMap();
    capture(page, settings);
    // The captured entries are overwritten with plain Strings; the column name here is not the
    // Object[] that capture would give for a list.
    settings.put(SelectColumnData.TABLE_NAME_ID, "Port");
    settings.put(SelectColumnData.COLUMN_NAME_ID, "RxFrames");
    String before = table().getDefinition();

    new AddReportedStatisticWizard(tables).finish(settings);

    assertNotNull(stat("AutoPortRxFrames"));
    // A reported statistic is added to the template, but the table definition stays as it was.
    assertEquals(before, table().getDefinition());
  }

  /** Next and Finish stay blocked while a field of the query page is empty, first field first. */
  @Test
  public void queryPageBlocksOnEmptyFields() {
    EnterColumnQueryPage page = new EnterColumnQueryPage();
    // With the page as built, no message comes back.
    assertNull(page.validateContents(null, null));
    JTextComponent query = (JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.SQL_QUERY_ID);
    JTextComponent display = (JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.DISPLAY_NAME_ID);
    JTextComponent stat = (JTextComponent) find(page, JTextComponent.class, EnterColumnQueryPage.STAT_NAME_ID);
    // The fields are cleared from last to first; each message names the field just cleared, even
    // though the fields after it are empty too, because the earlier field takes priority.
    stat.setText("");
    assertEquals("You must enter a statistic name for the new query", page.validateContents(stat, null));
    display.setText("");
    assertEquals("You must enter a display name for the new query", page.validateContents(display, null));
    query.setText("");
    assertEquals("You must enter an SQL Query", page.validateContents(query, null));
  }

  /** The style page's radio buttons choose the wizard that follows it. */
  @Test
  public void addColumnBranchFollowsTheChosenStyle() throws Exception {
    AddColumnStylePage style = new AddColumnStylePage();
    AddColumnBranchController controller = new AddColumnBranchController(style, tables, null);
    Map settings = new HashMap();
    capture(style, settings);
    // With the radio buttons left as built, the style step leads to the easy wizard.
    assertSame(field(controller, "wizardEasy"), controller.getWizardForStep("style", settings));

    ((JToggleButton) find(style, JToggleButton.class, AddColumnStylePage.STATISTIC_ADD_STYLE_ID)).setSelected(true);
    // Capturing again overwrites the same keys in the same map.
    capture(style, settings);
    assertSame(field(controller, "wizardStatistic"), controller.getWizardForStep("style", settings));

    ((JToggleButton) find(style, JToggleButton.class, AddColumnStylePage.ADVANCED_ADD_STYLE_ID)).setSelected(true);
    capture(style, settings);
    assertSame(field(controller, "wizardAdvanced"), controller.getWizardForStep("style", settings));
  }

  /** Cancel is always allowed and leaves the template as it was. */
  @Test
  public void cancelLeavesTheTemplate() {
    String before = table().getDefinition();
    int reported = template.getReported().size();
    Map settings = new HashMap();
    settings.put(SelectColumnData.TABLE_NAME_ID, "Port");
    settings.put(SelectColumnData.COLUMN_NAME_ID, new Object[] {"RxFrames"});
    // Cancel must return true for all three wizards, even with a complete set of settings.
    assertTrue(new AddColumnWizard(tables, null).cancel(settings));
    assertTrue(new DelColumnWizard(tables).cancel(settings));
    assertTrue(new AddSummaryWizard(tables, null).cancel(settings));
    // Neither the definition nor the number of reported statistics may change after the cancels.
    assertEquals(before, table().getDefinition());
    assertEquals(reported, template.getReported().size());
  }

  private static Wizard field(Object owner, String name) throws Exception {
    // getDeclaredField looks only at the runtime class, not its superclasses; setAccessible opens
    // the private field.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (Wizard) f.get(owner);
  }
}
