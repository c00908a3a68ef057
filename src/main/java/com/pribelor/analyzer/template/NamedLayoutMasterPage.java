package com.pribelor.analyzer.template;

/**
 * This class is a layout container class used as the master page of a page.
 */
public class NamedLayoutMasterPage extends NamedLayout {

    public NamedLayoutMasterPage() {
        super();
    }

    /**
     * The contents list is stored as given and not copied.
     */
    public NamedLayoutMasterPage(String name, LayoutList contents) {
        super(name, contents);
    }
}
