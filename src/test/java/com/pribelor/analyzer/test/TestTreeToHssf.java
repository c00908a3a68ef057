/*
 * Checks that TreeToHssf writes a spreadsheet file for an empty tree list and expects its
 * constructor to reject a null list.
 */
package com.pribelor.analyzer.test;

import com.pribelor.analyzer.template.TreeToHssf;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import junit.framework.TestCase;

public class TestTreeToHssf extends TestCase
{
  public  void testCreate() throws IOException
  {
    TreeToHssf hssf = new TreeToHssf(new LinkedList<>());
    File theFile = new File("test.xls");
    // Deleting the file first makes the later existence check prove that this run wrote it.
    theFile.delete();
    assertEquals("Generated spreadsheet file not deleted properly.  Existence: ", false, theFile.exists());
    hssf.generate(theFile, null);
    assertEquals("Generated spreadsheet file exists.  Existence: ", true, theFile.exists());
  }

  public void testTreeToHssfNegative()
  {
    try
    {
      TreeToHssf hssf = new TreeToHssf(null);
      fail("Exception should have been thrown");
    }
    catch(Exception e)
    {
    }
  }
}
