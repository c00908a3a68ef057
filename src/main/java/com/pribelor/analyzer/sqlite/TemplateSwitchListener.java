/*
 * Callback that is given a result node and the name of the template to switch to.
 */
package com.pribelor.analyzer.sqlite;

public interface TemplateSwitchListener
{
    public void handleTemplateSwitch(EotResultNode node, String strTemplateName);
}
