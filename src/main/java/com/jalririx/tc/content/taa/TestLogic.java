package com.jalririx.tc.content.taa;

import javax.persistence.Entity;

/**
 * A stored test description whose subclasses define how the test is run.
 */
@Entity
public abstract class TestLogic extends AbstractRunnableTest {


	/** Creates an empty logic with a default name */
	public TestLogic() {
   	// default constructor for serialization
	}  // TestLogic


	/** Creates an empty logic with the given name */
	public TestLogic(String name) {
		super(name);
	}  // TestLogic


	/** Creates a new runner for this test. */
	public abstract TestRunner createRunner();


	/** Returns this test logic's name. */
	public String toString() {
		// Reads strName directly, so lists and trees show the bare name. TclTestLogic overrides
		// this to add the script file name.
		return strName;
	}

}  // TestLogic
