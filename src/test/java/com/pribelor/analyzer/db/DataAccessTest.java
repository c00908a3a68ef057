/*
 * Exercises DataAccess and TestRegistry against an in-memory HSQLDB whose URL is set as a system
 * property just before HibernateSetup starts, so every test in the class shares one database for
 * the class's lifetime. Each test writes by one path and reads back by another: saveScheduledItems
 * then ScheduledItems.populateFromDB, savePersistedData or a template update then
 * loadPersistedData by name, and a raw Hibernate session then getTestByName. Nothing here clears
 * tables between tests, so the exact-size assertions depend on each test using value names that no
 * other test writes.
 */
package com.pribelor.analyzer.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.automation.ScheduledItem;
import com.pribelor.analyzer.automation.ScheduledItems;
import com.pribelor.analyzer.automation.TestDefinition;
import com.pribelor.analyzer.automation.TestRegistry;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.template.PersistedData;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateXml;
import com.pribelor.analyzer.tree.DocumentList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.hibernate.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Round trips through DataAccess on a temporary in-memory HSQLDB.
 */
public class DataAccessTest {

	@BeforeClass
	public static void start() throws Exception {
		// Set before HibernateSetup.start so the sessions it opens use this named mem: database,
		// which lives only inside this JVM.
		System.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:dataAccessTest");
		HibernateSetup.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Runs once after all tests, closing what start opened.
		HibernateSetup.stop();
	}

	@Test
	public void scheduleIsStoredAndReadBackInOrder() {
		ScheduledItems items = new ScheduledItems();
		// The sample set has five items; the assertions below expect the first to be hourly at
		// minute 21 and the last weekly on day 3 at hour 16.
		items.populateSampleItems();
		DataAccess.getDataAccess().saveScheduledItems(items);

		ScheduledItems read = new ScheduledItems();
		// A fresh ScheduledItems is filled from the database, so the checks see stored rows and
		// not the objects that were saved.
		read.populateFromDB();
		List l = read.getList();
		// Index 0 and index 4 are compared with the first and last sample, so the read must return
		// the items in the order they were saved.
		assertEquals(5, l.size());
		ScheduledItem first = (ScheduledItem) l.get(0);
		assertEquals(ScheduledItem.HOURLY, first.getFrequency());
		assertEquals(21, first.getMinute());
		assertEquals("mySampleTest", first.getTestName());
		ScheduledItem last = (ScheduledItem) l.get(4);
		assertEquals(ScheduledItem.WEEKLY, last.getFrequency());
		assertEquals(3, last.getDayOfWeek());
		assertEquals(16, last.getHourOfDay());
	}

	@Test
	public void persistedValuesAreReadBackByName() {
		List values = new ArrayList();
		values.add(new PersistedData("throughput", "12.5"));
		// A double[] value must come back as a double[], as the exact comparison below checks.
		values.add(new PersistedData("latency", new double[] { 1.0, 2.5 }));
		// A second row under the same name: both rows are kept and loaded in insertion order, 12.5
		// then 13.0.
		values.add(new PersistedData("throughput", "13.0"));
		DataAccess.getDataAccess().savePersistedData(values);

		List l = DataAccess.getDataAccess().loadPersistedData("throughput");
		assertEquals(2, l.size());
		assertEquals("12.5", ((PersistedData) l.get(0)).getValueObject());
		assertEquals("13.0", ((PersistedData) l.get(1)).getValueObject());
		PersistedData latency = (PersistedData) DataAccess.getDataAccess().loadPersistedData("latency").get(0);
		assertArrayEquals(new double[] { 1.0, 2.5 }, (double[]) latency.getValueObject(), 0.0);
		// An unknown name yields an empty list, not null.
		assertEquals(0, DataAccess.getDataAccess().loadPersistedData("none").size());
		// containsAll rather than equality, since other tests in the shared database add names of
		// their own.
		assertTrue(DataAccess.getDataAccess().getPersistedDataNames().containsAll(Arrays.asList(new String[] { "latency", "throughput" })));
	}

	@Test
	public void templateUpdateWithPersistStoresValuesByName() throws Exception {
		DocumentList documents = new DocumentList();
		ResultsParser.parseFile(new File("src/test/resources/com/pribelor/analyzer/parser/client.csv"), documents, null);
		TemplateData data = new TemplateXml().fromFile(new File("src/test/resources/com/pribelor/analyzer/db/persist.rtp"), null);
		// The true flag persists values; persist.rtp decides which are kept, here Attempted and
		// Failed but not NotKept.
		data.update(documents, true, null);

		List attempted = DataAccess.getDataAccess().loadPersistedData("Attempted");
		assertEquals(1, attempted.size());
		// Compared through toString, so the test does not depend on the stored value's Java type.
		assertEquals("100", ((PersistedData) attempted.get(0)).getValueObject().toString());
		List failed = DataAccess.getDataAccess().loadPersistedData("Failed");
		assertEquals("2", ((PersistedData) failed.get(0)).getValueObject().toString());
		assertEquals(0, DataAccess.getDataAccess().loadPersistedData("NotKept").size());
	}

	@Test
	public void testRegistryFindsStoredDefinitionByName() throws Exception {
		TestDefinition test = new TestDefinition();
		test.setName("stored");
		test.setType("Avalanche");
		test.setLocation("/tests/stored");
		test.setInvocation("run.tcl");
		test.setReportOption(TestDefinition.REPORT_OPTION_PDF);
		test.setTemplateName("Default");
		test.setEmailAddress("qa@localhost");
		Session session = HibernateSetup.getSessionFactory().openSession();
		// Flushed and committed on the JDBC connection before closing, so the row is visible to
		// the separate session that TestRegistry reads with.
		session.save(test);
		session.flush();
		session.connection().commit();
		session.close();

		TestDefinition read = new TestRegistry().getTestByName("stored");
		assertEquals("/tests/stored", read.getLocation());
		assertEquals("run.tcl", read.getInvocation());
		assertEquals(TestDefinition.REPORT_OPTION_PDF, read.getReportOption());
		assertEquals("qa@localhost", read.getEmailAddress());
		// Both an unknown name and a null name give null rather than an exception.
		assertNull(new TestRegistry().getTestByName("unknown"));
		assertNull(new TestRegistry().getTestByName(null));
	}
}
