package com.pribelor.analyzer.template;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Moves one column of a tr/td XML table to a new position and re-serialises the table. The result
 * is read through getNewXml().
 */
public class DragAndDropActionOnTable {
  private final transient String strTableDefinition;
  private transient ArrayList<List> listRowAttributeValue;
  private transient ArrayList<List> listColAttributeValue;

  private transient int srcColIndex;
  private transient int destColIndex;
  private transient int totalRows;
  // Using TreeMap to store Column wise data.
  private transient TreeMap mapColWiseStorage;
  private transient TreeMap mapColWiseAttributes;

  String resultXML;

  /**
   * Creates a new instance of DragAndDropActionOnTable
   */

  public DragAndDropActionOnTable(TableData tData, int srcColIndex, int destColIndex) {
    strTableDefinition = tData.getDefinition();
    this.srcColIndex = srcColIndex;
    this.destColIndex = destColIndex;

    // All work runs in the constructor. If rebuilding throws, resultXML keeps the parsed input as
    // serialised by dom4j.
    dragAndDropAndCreateNewXML();
  }

  /**
   * Converting XML data to Java Objects and updating the drag and drop locations specified in Actions.
   */
  private void dragAndDropAndCreateNewXML() {
    String newXML = "";
    try {
      extractColData();

      // Logic to consider the drag and drop location
      updateDragAndDropLocations();

      // Creating a new XML
      newXML = createNewXml();

      // Formatting newXML and setting the output to result XML
      formatXML(newXML);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Method to extract the data from XML to Java Objects.
   *
   * Format of the Storage
   * RowAttributes - Attributes for each Row
   * mapColWiseStorage - TreeMap with Column Id as index, Column Elements of every row are stored in an ArrayList
   * mapColWiseAttributes - TreeMap with Column Id as index, Column Attributes for every row are stored in an ArrayList
   */
  protected void extractColData() {
    SAXReader sxReader = new SAXReader();
    mapColWiseStorage = new TreeMap();
    mapColWiseAttributes = new TreeMap();
    listRowAttributeValue = new ArrayList();

    try {
      Document newXMLDoc = sxReader.read(new StringReader(strTableDefinition));
      // Set before any rebuilding, so resultXML holds the unchanged table if a later step fails.
      resultXML = newXMLDoc.asXML();

      //get the Root Element
      Element elementLayoutContainer = newXMLDoc.getRootElement();

      //for each tr
      int iTRCount = 0;
      for (Iterator iterTRs = elementLayoutContainer.elementIterator(); iterTRs.hasNext();) {
        int tdcol = 0;

        // Setting Row Attributes in a list (Total Row Count is equal to RowAttributesStorage length.)
        Element itemTR = (Element) iterTRs.next();

        listRowAttributeValue.add(itemTR.attributes());

        //for each td
        for (Iterator iterTDs = itemTR.elementIterator(); iterTDs.hasNext();) {
          Element itemTD = (Element) iterTDs.next();

          ArrayList arryElements; // for storing Column elements (the values in the Cells)

          // Getting colAttributes and Column Elements and updating if the column already exists
          if (iTRCount == 0) {
            arryElements = new ArrayList();		// for Data
            listColAttributeValue = new ArrayList();
          } else {
            arryElements = (ArrayList) mapColWiseStorage.get((double) tdcol);
            listColAttributeValue = (ArrayList) mapColWiseAttributes.get((double) tdcol);
          }
          String strTempStore = itemTD.getText();
          if ((null == strTempStore) || ("".equals(strTempStore))) {
            // Empty cells are stored as "- " so every rebuilt td gets text.
            strTempStore = "- ";
          }
          arryElements.add(strTempStore);
          listColAttributeValue.add(itemTD.attributes());

          mapColWiseStorage.put((double) tdcol, arryElements);
          mapColWiseAttributes.put((double) tdcol, listColAttributeValue);

          // Incrementing Column Id
          tdcol++;
        }

        // Incrementing Row Id
        iTRCount++;
      }

      // Set Total Rows
      totalRows = iTRCount;
    } catch (DocumentException e) {
      resultXML = strTableDefinition;
      throw new IllegalStateException(e);
    }

  }

  /**
   * Updating mapColWiseStorage and mapColWiseAttributes based on the drag and drop locations.
   * What action is required (direction to move) will be decided here
   */
  protected void updateDragAndDropLocations() {

    double updatedLocation;

    // Updating Locations here
    if (srcColIndex < destColIndex) {
      // drag the elements to the RIGHT side
      updatedLocation = ((2 * destColIndex) + 1d) / 2d;
    } else if (destColIndex < srcColIndex) {
      // drag the elements to the LEFT side
      updatedLocation = ((2 * destColIndex) - 1d) / 2d;
    } else {
      // clicked and released on destCol
      updatedLocation = destColIndex;
    }

    ArrayList arryColElements = (ArrayList) mapColWiseStorage.get((double) srcColIndex);
    // Removal happens before put, so when the new key equals the old one the column is not lost.
    // Double.valueOf matches the boxed double keys used by get().
    mapColWiseStorage.remove(Double.valueOf(srcColIndex));
    mapColWiseStorage.put(updatedLocation, arryColElements);

    List listColAttributes = (List) mapColWiseAttributes.get((double) srcColIndex);
    mapColWiseAttributes.remove(Double.valueOf(srcColIndex));
    mapColWiseAttributes.put(updatedLocation, listColAttributes);
  }

  /**
   * Creating a new XML using the mapColWiseStorage.
   *
   * @return  - Updated XML
   */
  protected String createNewXml() {
    Document doc = DocumentHelper.createDocument();
    Element root = doc.addElement("table");

    // creating a new XML using the above TreeMap (with updated key(s) set)
    //for each row (based on TRAttributes)
    for (int rowId = 0; rowId < totalRows; rowId++) {
      Element tr = root.addElement("tr");
      // Row attributes are restored in the original row order. Cells are written in TreeMap key
      // order, which is the new column order.
      tr.setAttributes((listRowAttributeValue.get(rowId)));
      for (Iterator itr = mapColWiseStorage.keySet().iterator(); itr.hasNext();) {
        //for each col
        Element td = tr.addElement("td");
        Object colNode = itr.next();
        td.setAttributes((List) ((ArrayList) mapColWiseAttributes.get(colNode)).get(rowId));
        td.setText((String) ((ArrayList) mapColWiseStorage.get(colNode)).get(rowId));
      }
    }

    return doc.asXML();
  }

  /**
   * This Method will format newXML and set it to resultXML (The Output to be retrieved)
   * @param newXML  - Updated XML
   */
  protected void formatXML(String newXML) {

    int startIndex;

    resultXML = "" + newXML;
    // Drops whatever dom4j writes before "<table>", then adds line breaks and two-space indents
    // per level. If "<table>" is not found, the text is left unformatted.
    startIndex = resultXML.indexOf("<table>");
    if (startIndex != -1) {
      resultXML = resultXML.substring(startIndex, resultXML.length());
      resultXML = resultXML.replace("<tr", "\n  <tr");
      resultXML = resultXML.replace("<td", "\n    <td");
      resultXML = resultXML.replace("</tr>", "\n  </tr>");
      resultXML = resultXML.replace("</table>", "\n</table>");
    }
  }

  /**
   * Returns the updated XML that will be used to update the XML on the Template Tree
   */
  public String getNewXml() {
    return resultXML;
  }
}
