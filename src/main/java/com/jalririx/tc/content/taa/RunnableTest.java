package com.jalririx.tc.content.taa;

/**
 * A stored test description which provides sufficient abstraction to execute
 * the test in an appropriate execution context.
 */
public interface RunnableTest {


    /** Returns the name which identifies this test in its execution context */
    String getName();


	/** Returns the runner class which can be executed to run this test */
	TestRunner createRunner();


}  // RunnableTest
