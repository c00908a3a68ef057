package com.jalririx.tc.content.taa;

import java.io.File;
import java.io.Serializable;

import javax.persistence.Entity;

/**
 * A stored test description which uses the TCL scripting language.
 */
@Entity
public class TclTestLogic extends TestLogic implements Serializable {

	/**
	 * A relative path, resolved against the working directory when the runner takes its absolute
	 * path.
	 */
	private File fileScript = new File("test.tcl");


	/** Creates an empty logic with a defaulted name and location */
	public TclTestLogic() {
		// default constructor for serialization
	} // TclTestLogic


	/** Creates an empty logic for the given script to run */
	public TclTestLogic(String name) {
		super(name);
		// The script file follows the name; for example, "pass" gives pass.tcl.
		fileScript = new File(name + ".tcl");
	} // TclTestLogic


	/** Returns the runnable script this test is based on */
	public final File getScript() {
		return fileScript;
	} // getScript


	/** Sets the runnable script this test is based on */
	public final void setScript(File fileScript) {
		this.fileScript = fileScript;
	} // setScript


	/**
	 * Creates a new runner for this test which runs the script
	 * described in fileScript.
	 */
	public TestRunner createRunner() {
		return new TclTestRunner(this);
	} // createRunner


	/** Returns this test name like most objects, adding the script name */
	public String toString() {
		String strResult = strName;
		// After setScript(null), only the name is shown.
		if (null != fileScript) {
			strResult += " (" + fileScript.getName() + ")";
		}
		return strResult;
	} // toString

} // TclTestLogic
