package com.pribelor.analyzer.template;

/**
 * This is a 'layer' - a layout container class.
 */
public class NamedLayoutLayer extends NamedLayout {

    public NamedLayoutLayer() {
        super();
    }

    /**
     * The contents list is stored as given and not copied.
     */
    public NamedLayoutLayer(String name, LayoutList contents) {
        super(name, contents);
    }
}
