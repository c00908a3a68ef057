package com.pribelor.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.automation.ScheduledItem;
import com.pribelor.analyzer.automation.ScheduledItems;
import com.pribelor.analyzer.automation.TestDefinition;
import com.pribelor.analyzer.automation.TestTypeRegistry;
import com.pribelor.analyzer.db.DataAccess;
import com.pribelor.analyzer.db.HibernateSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

import net.sf.hibernate.Session;

import org.junit.Test;

/**
 * The automation server's start, as the README runs it: inside a network namespace that has only
 * loopback, the web server answers on 127.0.0.1:8080 and the scheduler runs the stored item once
 * it is due. The namespace part runs in a child JVM.
 */
public class ServerTest {

	/** The part that runs inside the namespace. */
	public static class InNamespace {
		@Test
		public void startAnswersAndRunsTheDueItem() throws Exception {
			// a test of the printing type and an hourly item for it at a minute 30 to 90 seconds
			// away, stored before the start loads the schedule
			HibernateSetup.start();
			TestDefinition test = new TestDefinition();
			test.setName("printed");
			test.setType(TestTypeRegistry.TYPES[1]);
			Session session = HibernateSetup.getSessionFactory().openSession();
			session.save(test);
			session.flush();
			session.connection().commit();
			session.close();
			Calendar due = Calendar.getInstance();
			due.add(Calendar.SECOND, 90);
			ScheduledItems items = new ScheduledItems();
			items.addScheduledItem(new ScheduledItem(ScheduledItem.HOURLY, 1, 0, due.get(Calendar.MINUTE), "printed"));
			DataAccess.getDataAccess().saveScheduledItems(items);

			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true));
			try {
				Server.main(new String[0]);
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
				assertEquals(200, c.getResponseCode());
				assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("<h1>Analysis Server</h1>"));

				// the scheduler looks every 15 seconds
				for (int i = 0; i < 240 && !printed.toString().contains("Executing test with name: printed"); i++) {
					Thread.sleep(500);
				}
				assertTrue(printed.toString(), printed.toString().contains("Executing test with name: printed with type: Printing"));
			} finally {
				System.setOut(out);
			}
		}
	}

	@Test
	public void startInANamespaceWithOnlyLoopback() throws Exception {
		ProcessBuilder pb = new ProcessBuilder("unshare", "-rn", "sh", "-c",
				"ip link set lo up; ip link set lo multicast on; ip route add 224.0.0.0/4 dev lo; exec \"$@\"", "sh",
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Djava.awt.headless=true",
				"-Dhibernate.connection.url=jdbc:hsqldb:mem:serverTest",
				"-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", InNamespace.class.getName());
		File log = File.createTempFile("server", ".log");
		pb.redirectErrorStream(true).redirectOutput(log);
		Process p = pb.start();
		// JUnitCore ends the child with System.exit, where JmDNS's exit hook may wait for good, so
		// the child is ended once it has told its result
		String output = "";
		for (int i = 0; i < 600 && p.isAlive() && !output.contains("OK (") && !output.contains("FAILURES!!!"); i++) {
			Thread.sleep(500);
			output = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		}
		p.destroyForcibly().waitFor();
		log.delete();
		assertTrue(output, output.contains("OK (1 test)"));
	}
}
