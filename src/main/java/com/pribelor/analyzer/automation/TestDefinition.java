package com.pribelor.analyzer.automation;

/**
 * Describes a <i>test</i> for automation purposes.  Note that in this
 * sense, each actual test within an object comes to be represented by
 * an instance of this class.
 *
 * To put things in context, a good design in this space might give the
 * user the ability to group related stuff from the Avalanche world --
 * certain .aval files, perhaps a certain favorites group, certain
 * initial protocols, etc.  -- and produce a package for them.  Here we
 * call this a <i>bundle</i>, and this class holds all the information
 * that defines a bundle.
 *
 */
public class TestDefinition {

    /**
     * Each value indexes REPORT_OPTIONS, so 0, 1 and 2 show as "None", "HTML" and "PDF"; keep both
     * in step.
     */
    public static final int REPORT_OPTION_NONE = 0;
    public static final int REPORT_OPTION_HTML = 1;
    public static final int REPORT_OPTION_PDF = 2;

    public static final String[] REPORT_OPTIONS = new String[] {
            "None", "HTML", "PDF"
    };

    private  Integer id;

    /**
    *  Names our test, uniquely.
    */
    public    String  mName = "";
    /**
    *  Kind of our test.  Used to identify equivalency across groups.
    */
    public    String  mType = "";
    /**
    *  Where the test is located on disk.
    */
    public    String  mLocation = "";
    /**
    *  Annotates the test with some relatively free-form text.
    */
    public    String  mDescription = "";
    /**
    *  Command to actually kick off the Avalanche test.  Is dependent on
    *  the type of the test, since for example some people might use a file
    *  based version versus some other kind of approach.
    */
    public    String  mInvocation = "";

    /**
     * Defaults to NONE, so AvalancheTestExecuter loads and mails no results unless this is
     * changed.
     */
    protected   int    mReporting = REPORT_OPTION_NONE;
    /**
     * Template and email start null, while the string fields above start empty; readers check for
     * both null and empty.
     */
    protected    String    mTemplateName = null;
    protected    String    mEmailAddress = null;

    public TestDefinition() {
        super();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer i) {
        id = i;
    }

    public String getName() {
        return mName;
    }

    /**
     * Sets the name; the id changes only through setId.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getInvocation() {
        return mInvocation;
    }

    public void setInvocation(String invocation) {
        mInvocation = invocation;
    }

    public int getReportOption() {
        return mReporting;
    }

    /**
     * Not checked; any value other than NONE makes AvalancheTestExecuter load results, but only
     * HTML or PDF sends anything.
     */
    public void setReportOption(int reportform) {
        mReporting = reportform;
    }

    public String getTemplateName() {
        return mTemplateName;
    }

    public void setTemplateName(String templateName) {
        mTemplateName = templateName;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public void    dump()  {

        System.out.println( "Test Definition: " + mName );
        System.out.println( "     Type:        " + mType );
        System.out.println( "     Location:    " + mLocation );
        System.out.println( "     Description: " + mDescription );
        System.out.println( "     Invocation:  " + mInvocation );

        // Prints the number, e.g. 1 rather than "HTML".
        System.out.println( "     Reporting:    " + mReporting );
        System.out.println( "     Template:    " + mTemplateName );
        System.out.println( "     Email:       " + mEmailAddress );

    }
}
