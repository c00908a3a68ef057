package com.jalririx.tc.content.taa.ui;

/**
 * These Swing components display information and possibly edit the
 * underlying model so actions like setting names are easy for developers.
 */
public interface EditorComponent
{
    /**
     * Change the underlying model object based on component/GUI settings.
     */
    void commit();
}
