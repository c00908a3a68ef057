/*
 * Paints one RenderableTable that the caller has already built, in place of tables looked up from
 * template data. getRenderableTable always returns that table, and paintTable draws it at a fixed
 * offset and font size, then records its bounds.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.jalririx.tc.core.log.Log;

import java.awt.Graphics2D;

public class PageableTablePainter extends PageableTemplatePainter {

  /**
   * We need a pointer to the table that is going to get rendered
   */
  private RenderableTable rt;

  public
    PageableTablePainter(RenderableTable rt,
                         Pageable inPageable)
  {
    // Neither template data nor a layout is passed to the parent, so this painter relies on the
    // table it holds.
    super(null, inPageable, null );
    this.rt = rt;
  }

  protected void
      paintTable(Graphics2D inVal1, //Canvas related
                 Substitutions inVal2, //Template related
                 TableLayoutContent inVal3, //Rendering related
                 int inVal4,int inVal5) //co-ordinates
  {
    try
    {
      RenderableTable tmpRT = getRenderableTable(inVal1,
                                                 inVal2,
                                                 inVal3);
      if (tmpRT != null)
      {
        Log.write("Painting the table: " + tmpRT.toString(),
                  "level=debug");
        // The table's font is fixed at 8 and it is shifted 10 units right and down, whatever font
        // size the layout content asks for.
        tmpRT.setFontSize(8f);
        tmpRT.render(inVal1,
                     inVal4 + 10, inVal5 + 10);
        addBounds(inVal4 + 10,
                  inVal5 + 10, tmpRT.getWidth(), tmpRT.getHeight());
      }
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
  }

  protected RenderableTable getRenderableTable(Graphics2D inVal1,
                                               Substitutions inVal2,
                                               TableLayoutContent inVal3) throws
      Exception
  {
    return (rt);
  }

}
