package com.jalririx.tc.content.taa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Common ancestor of test logics and test campaigns which describes
 * and identifies the test but does not have executable code directly.
 * This does not implement createRunner, which is left for subclasses.
 * Implements the minimum code required for a working JPA persistent entity.
 * Persistent data includes name, comment, description, and creator.
 */
@Entity
public abstract class AbstractRunnableTest implements RunnableTest, Serializable {

	/**
	 * Each constructor calls init, which overwrites these name and creator defaults. The creator
	 * always becomes the user.name property unless a creator is passed in.
	 */
	protected String strName = "Test";
	private String strComment = "Comment";
	private String strDescription = "Description";
	private String strCreator = "jsmith";


	/** Creates an empty test with a default name and current user */
	protected AbstractRunnableTest() {
		init(null, null);
	}  // AbstractRunnableTest


	/** Creates an empty test with the given name and current user */
	protected AbstractRunnableTest(String strName) {
		init(strName, null);
	}  // AbstractRunnableTest


	/**
	 * A null argument falls back to a default: the name becomes "Test" and the creator becomes the
	 * user.name system property. The name is therefore never null after construction.
	 */
	private void init(String strName, String strCreator) {
		if (null != strName) {
			this.strName = strName;
		} else {
			this.strName = "Test";
		}
		if (null != strCreator) {
			this.strCreator = strCreator;
		} else {
			this.strCreator = System.getProperty("user.name");
		}
	}  // init


	/** Returns the name which identifies this test in the campaign. */
	@Id
	public final String getName() {
	    // The JPA @Id is on this getter, so the name is also the entity key. Names must be unique
	    // among persisted tests.
	    return strName;
	}  // getName


	/** Sets the name which identifies this test in the campaign. */
	public final void setName(String strName) {
	    // Changing the name changes the entity key and the name of any outcome a runner creates
	    // afterwards.
	    this.strName = strName;
	}  // setName


	/** Returns the comment associated with this test */
	public final String getComment() {
	    return strComment;
	}  // getComment


	/** Sets the comment associated with this test */
	public final void setComment(String strComment) {
	    this.strComment = strComment;
	}  // setComment


	/** Returns the long description of this test */
	public final String getDescription() {
	    return strDescription;
	}  // getDescription


	/** Sets the long description of this test */
	public final void setDescription(String strDescription) {
	    this.strDescription = strDescription;
	}  // setDescription


	/** Returns the user or tool who created this test */
	public final String getCreator() {
	    return strCreator;
	}  // getCreator


	/** Sets the user or tool who created this test */
	public final void setCreator(String strCreator) {
	    this.strCreator = strCreator;
	}  // setCreator


	/**
	 * Creates a new runner for this test.  This is an abstract method.  The subclass should use
	 * a TestRunner implementation which is appropriate for the subclass' own implementation.
	 */
	public abstract TestRunner createRunner();

}  // AbstractRunnableTest
