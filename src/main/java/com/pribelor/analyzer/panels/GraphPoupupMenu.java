/*
 * Builds the right-click menu for one graph and carries out its commands. The menu has a disabled
 * heading, then the logarithmic-scale toggle and CSV export for BaseLineGraph graphs only, then
 * JPEG and BMP export, an optional clipboard copy, and Print. actionPerformed finds the toggle by
 * identity and every other item by its label text. Each file export starts a CustomFileChooser in
 * the main frame's last-saved directory with the graph's name as the file name, asks before
 * overwriting, writes the file, and reports any failure in a message dialog. The clipboard copy
 * uses TransferableImage, and Print uses PrintableGraphObject on a landscape page.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.utilities.BMPEncoder;
import com.pribelor.analyzer.utilities.CustomFileChooser;
import com.pribelor.analyzer.utilities.JVMVersion;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.SoftBevelBorder;

/**
 * This class is the popup menu for a particular graph.
 *
 *
 */

public class GraphPoupupMenu
		extends JPopupMenu
		implements ActionListener
{
	/**
	 * Holds the graph that every menu action works on. The constructor sets it once, before init
	 * reads it.
	 */
	protected GraphObject mGraphObject =null;
    /**
     * Kept as a field so actionPerformed can recognise this item by reference instead of by text.
     */
    private JCheckBoxMenuItem mLogarithmicItem = new JCheckBoxMenuItem("Logarithmic Scale");

	public GraphPoupupMenu(GraphObject theGraph)
	{
		mGraphObject=theGraph;

		init();
	}

  protected void init()
  {
    // Disabled item used as a heading that names the graph.
    JMenuItem optionsLabel = new JMenuItem("Options for:  "+mGraphObject.getName());
    optionsLabel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
    optionsLabel.setEnabled(false);
    add(optionsLabel);

    addSeparator();
		// add the export menu
    JMenu exportMenu = new JMenu("Export");
		JMenuItem item;

    // The log toggle and CSV export are offered only here, because exportGraphObjectToCSV casts
    // the graph to BaseLineGraph to read its chart data model.
    if( mGraphObject instanceof BaseLineGraph )
    {
	  	BaseLineGraph lineGraph = (BaseLineGraph)mGraphObject;
			mLogarithmicItem.addActionListener(this);
			add(mLogarithmicItem);
			addSeparator();
			// Sets the check mark from the graph's current scale. setState changes the selection
			// without firing an action event, so this does not toggle the scale.
			mLogarithmicItem.setState( lineGraph.getLogarthmicScale() );
			item = createPopupMenuItem( "CSV File",  this );
			exportMenu.add(item);
		}
			item = createPopupMenuItem( "JPEG Image File", this);
    exportMenu.add(item);
			item = createPopupMenuItem( "BMP Image File", this);
    exportMenu.add(item);

    // The Clipboard item is added only when JVMVersion.isCompatibleWith1_4() returns true.
    if ( JVMVersion.isCompatibleWith1_4() )
    {
			item = createPopupMenuItem("Clipboard", this);
      exportMenu.add(item);
    }
    add(exportMenu);
    addMenuItem("Print", this);
  }

    /**
     * Creates an item with createPopupMenuItem, appends it to this menu and returns it so the
     * caller can adjust it further.
     */
    public JMenuItem addMenuItem( String label, ActionListener listener )
    {
        JMenuItem item;

        item = createPopupMenuItem( label, listener );
        add(item);
        return( item );
    }

    /**
     * Only creates the item and attaches the listener; the caller decides which menu gets it.
     */
    public JMenuItem createPopupMenuItem( String label, ActionListener listener )
    {
        JMenuItem item;
        item = new JMenuItem( label );
        item.addActionListener( listener );
        return( item );
    }
    public void actionPerformed(ActionEvent e)
    {
			// The cast relies on only JMenuItems reporting to this listener, as all items made in
			// init do.
			JMenuItem item = (JMenuItem)e.getSource();

			if( item == mLogarithmicItem )
			{
			  	if( mGraphObject instanceof BaseLineGraph )
				{
			  		BaseLineGraph lineGraph = (BaseLineGraph)mGraphObject;
					// The graph's scale is flipped from its own current value instead of being
					// read from the check box. The check box has already toggled itself on the
					// click, so the two stay in step.
					lineGraph.setLogarithmicScale( !lineGraph.getLogarthmicScale() );
				}
			}
			else if( item.getText().equals( "CSV File" ) )
			{
				exportGraphObjectToCSV( mGraphObject );
			}
			else if( item.getText().equals( "JPEG Image File" ) )
			{
				exportGraphObjectToJPEG( mGraphObject );
			}
			else if( item.getText().equals( "BMP Image File" ) )
			{
				exportGraphObjectToBMP( mGraphObject );
			}
            else if( item.getText().equals("Clipboard") )
            {
                try
                {
                    BufferedImage image = mGraphObject.createBufferedImage();
                    TransferableImage trans = new TransferableImage( image );
                    // The same object is given as both the clipboard contents and the owner; its
                    // lostOwnership does nothing.
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents( trans, trans );
                }
                catch( Exception ex )
                {
									ex.printStackTrace();
                  JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be placed on the Clipboard");
                }
            }
            else if (item.getText().equals("Print"))
            {
							try
							{
								PrintableGraphObject print = new PrintableGraphObject(mGraphObject);
								PrinterJob printJob = PrinterJob.getPrinterJob();
								PageFormat format =  printJob.defaultPage();
								// Prints landscape on the printer's default page size.
								format.setOrientation(PageFormat.LANDSCAPE);
									printJob.setPrintable( print, format );
									// Printing starts only if the user confirms the print dialog;
									// cancelling ends the action without a message.
									if ( printJob.printDialog() )
										printJob.print();
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
                  JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be printed.");
							}
            }
    }

	protected void exportGraphObjectToCSV( GraphObject graph )
	{
		File directory=null;
		
		// Without a main frame the directory stays null, and new File(null, name) is then the bare
		// file name, resolved against the working directory.
		if( Application.getMainFrame() != null )
		{
			directory = Application.getMainFrame().getLastFileSaved();
		}

		String name = graph.getName();
		// For example, a graph named "CPU" gives the default file name "CPU.csv".
		name += ".csv";

		File defaultFile = new File( directory, name );
		CustomFileChooser aFileChooser = new CustomFileChooser( defaultFile );
		aFileChooser.setDialogTitle( "Choose Location/Name For CSV file" );
		aFileChooser.setSelectedFile( defaultFile );

		// The graph component is the parent of the save dialog.
		int returnval = aFileChooser.showSaveDialog( graph );

		if( returnval == JFileChooser.APPROVE_OPTION )
		{
			File outputFile = aFileChooser.getSelectedFile();

			// check to see if we want to overwrite the file
			if( outputFile.exists() )
			{
				int choice = JOptionPane.showConfirmDialog( this,
						"The file \"" + outputFile.getName() + "\" already exists, do you wish to replace it?",
						"Replace File Warning", JOptionPane.YES_NO_OPTION );
				// Any answer other than Yes, including closing the dialog, leaves the file alone
				// and writes nothing.
				if( choice != JOptionPane.YES_OPTION )
				{
					return;
				}
			}

			BufferedWriter outfile = null;
			try
            {
				outfile = new BufferedWriter( new FileWriter( outputFile ) );
				// The first line of the file is the graph's name, before the column headings.
				outfile.write( graph.getName() );
				outfile.newLine();

                graph.getChart();
                // This cast holds only for BaseLineGraph, which is the only kind of graph whose
                // menu offers CSV export. The next line also requires the model to be a
                // LabelledChartDataModel.
                ChartDataModel model = ((BaseLineGraph)graph).getModel();
                LabelledChartDataModel labelledModel = (LabelledChartDataModel)model;
                int numSeries = model.getNumSeries();
                // The row count is the length of the longest series' x data. A shorter series
                // leaves empty fields: with 3 and 2 points, the third row is "x,y,,".
                int length = 0;
                for(int j=0 ;j < numSeries; j++)
                    length = Math.max(length, model.getXSeries(j).length);

				// header information
                String label[] = labelledModel.getSeriesLabels();
                // Each series adds a pair of headings, so two series labelled A and B give
                // "Time,A,Time,B".
                for(int j=0 ;j < numSeries; j++)
                {
                    outfile.write("Time");
                    outfile.write(',');
                    outfile.write(label[j]);
                    if (j != numSeries-1)
                        outfile.write(',');
                }
                outfile.newLine();

                // Each row writes an x,y pair for every series, joined by commas, with no comma
                // after the last series.
                for(int i = 0; i < length; i++)
                {
                    for(int j=0 ;j < numSeries; j++)
                    {
                        double[] xaxisdata = model.getXSeries(j);
                        double[] data = model.getYSeries(j);
                        // When a series has run out of points, the field is left empty but the
                        // comma is still written, so later series stay in their own columns.
                        if(xaxisdata.length > i)
                            outfile.write(Double.toString(xaxisdata[i]));
                        outfile.write(',');
                        if(data.length > i)
                            outfile.write(Double.toString(data[i]));
                        if (j != numSeries-1)
                            outfile.write(',');
                    }
                    outfile.newLine();
                }
				outfile.close();
			}
			catch( Exception e )
			{
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be exported to a CSV file.");
			}
			finally
			{
				// Closes the writer on the failure path too; any error from close is ignored.
				if( outfile != null )
				{
					try
					{
						outfile.close();
					}
					catch( IOException ioe )
					{
					}
				}
			}
		}
	}

	protected void exportGraphObjectToJPEG( GraphObject graph )
	{
		File directory=null;
		
		if( Application.getMainFrame() != null )
		{
			directory = Application.getMainFrame().getLastFileSaved();
		}

		String name = graph.getName();
		name += ".jpg";

		File defaultFile = new File( directory, name );
		CustomFileChooser aFileChooser = new CustomFileChooser( defaultFile );
		aFileChooser.setDialogTitle( "Choose Location/Name For JPEG file" );
		aFileChooser.setSelectedFile( defaultFile );

		int returnval = aFileChooser.showSaveDialog( graph );

		if( returnval == JFileChooser.APPROVE_OPTION  )
		{
			File outputFile = aFileChooser.getSelectedFile();

			// check to see if we want to overwrite the file
			if( outputFile.exists() )
			{
				int choice = JOptionPane.showConfirmDialog( this,
						"The file \"" + outputFile.getName() + "\" already exists, do you wish to replace it?",
						"Replace File Warning", JOptionPane.YES_NO_OPTION );
				if( choice != JOptionPane.YES_OPTION )
				{
					return;
				}
			}

			try
			{
                // The graph renders itself to an image, which ImageIO encodes as JPEG directly
                // into the chosen file.
                ImageIO.write( graph.createBufferedImage(), "jpeg", outputFile );
            }
            catch( Exception e )
            {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be exported to a JPEG file.");
			}
        }
    }

    public void exportGraphObjectToBMP( GraphObject graph )
    {
	File directory=null;
			
	if( Application.getMainFrame() != null )
	{
		directory = Application.getMainFrame().getLastFileSaved();
	}

	String name = graph.getName();
	name += ".bmp";

	File defaultFile = new File( directory, name );
	CustomFileChooser aFileChooser = new CustomFileChooser( defaultFile );
	aFileChooser.setDialogTitle( "Choose Location/Name For BMP file" );
	aFileChooser.setSelectedFile( defaultFile );

	int returnval = aFileChooser.showSaveDialog( graph );

	if( returnval == JFileChooser.APPROVE_OPTION  )
	{
		File outputFile = aFileChooser.getSelectedFile();

		// check to see if we want to overwrite the file
		if( outputFile.exists() )
		{
			int choice = JOptionPane.showConfirmDialog( this,
					"The file \"" + outputFile.getName() + "\" already exists, do you wish to replace it?",
					"Replace File Warning", JOptionPane.YES_NO_OPTION );
			if( choice != JOptionPane.YES_OPTION )
			{
				return;
			}
		}

		// Declared outside the try block so the finally block can close the stream when encoding
		// fails.
		FileOutputStream outFile = null;
		try
		{
			BufferedImage image = graph.createBufferedImage();
			outFile = new FileOutputStream( outputFile );
			BMPEncoder aBMPEncoder = new BMPEncoder();
			// The encoder is given the image's own width and height, so the bitmap has the same
			// size as the rendered graph.
			aBMPEncoder.saveBitmap(outFile,image,image.getWidth(),image.getHeight());
			outFile.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be exported to a BMP file.");
		}
		finally
		{
			if( outFile != null )
			{
				try
				{
					outFile.close();
				}
				catch( IOException ioe )
				{
				}
			}
		}
	}
    }
    
    
    //------------------------------------------------------------------------
    class TransferableJPEG implements Transferable, ClipboardOwner
    {
        protected DataFlavor flavors[] = new DataFlavor[1];
        protected BufferedImage bimage = null;
        protected InputStream datastream = null;
        public TransferableJPEG( BufferedImage image ) throws IOException
        {
            bimage = image;
            // The image is encoded once, when the object is built, and the bytes are then served
            // from memory.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ImageIO.write( image, "jpeg", byteStream );
            byte[] bytes = byteStream.toByteArray();
            datastream = new ByteArrayInputStream( bytes );
            flavors[0] = new DataFlavor("image/jpeg","Image");
        }

        public synchronized DataFlavor[] getTransferDataFlavors()
        {
            return(flavors);
        }

        public boolean isDataFlavorSupported( DataFlavor flavor )
        {
            return( flavor.equals( flavors[0] ) );
        }

        public synchronized Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException,
                IOException
        {
            if( flavor.equals( flavors[0] ) )
            {
                // Returns the stream built in the constructor.
                return( datastream );
            }
            else
            {
                throw new UnsupportedFlavorException( flavor );
            }
        }

        public void lostOwnership( Clipboard clipboard,Transferable contents )
        {

        }
    }

   /**
    * Clipboard payload that offers the BufferedImage itself under the standard image flavor.
    */
   class TransferableImage implements Transferable, ClipboardOwner
   {
       protected DataFlavor flavors[] = new DataFlavor[1];
       protected BufferedImage bimage = null;
       public TransferableImage(BufferedImage image) throws IOException
       {
           bimage = image;
           flavors[0] = DataFlavor.imageFlavor;
       }

       public synchronized DataFlavor[] getTransferDataFlavors()
       {
           return(flavors);
       }

       public boolean isDataFlavorSupported(DataFlavor flavor)
       {
           return(flavor.equals(flavors[0]));
       }

       public synchronized Object getTransferData(DataFlavor flavor)
               throws UnsupportedFlavorException, IOException
       {
           // Any flavor other than the single one offered is rejected with
           // UnsupportedFlavorException.
           if( flavor.equals( flavors[0] ) )
           {
               return( bimage );
           }
           else
           {
               throw new UnsupportedFlavorException( flavor );
           }
       }

       public void lostOwnership( Clipboard clipboard,
                                   Transferable contents )
       {

       }
   }


    // Print support for the Graphs
    	public class PrintableGraphObject
            	implements Printable
    	{
        	GraphObject mGraphObject = null;
        	
        	public PrintableGraphObject(GraphObject graph)
        	{
                mGraphObject = graph;        
            }

            /**
             * Prints exactly one page. Any pageIndex above 0 returns NO_SUCH_PAGE, which tells the
             * printer job that the document has ended.
             */
            public int print( Graphics g, PageFormat pf, int pageIndex )
            {
                if( pageIndex == 0 )
                {

                    // The printable area is cut down to whole units by the int casts.
                    int ix = (int)pf.getImageableX();
                    int iy = (int)pf.getImageableY();
                    int iw = (int)pf.getImageableWidth();
                    int ih = (int)pf.getImageableHeight();

                    // Height of the title band drawn across the top of the printable area.
                    int th = 20;

                    // Make the title area a light gray.
                    g.setColor(Color.lightGray);
                    g.fillRect(ix, iy, iw, th);
                    g.setColor(Color.black);
                    Font f = new Font("Lucida Sans", Font.BOLD, 10);
                    FontMetrics fm = g.getFontMetrics(f);
                    int fh = fm.getHeight();

                    g.setFont(f);
                    // Centres the text vertically in the band. With a font height of 13 and an
                    // ascent of 10, the baseline falls at iy + (20-13)/2 + 10 = iy + 13.
                    g.drawString(mGraphObject.getCompleteName(), ix +3, iy + (th - fh)/2 + fm.getAscent());

                    iy += th;
                    // The graph area starts below the title band and loses its height.
                    ih -= th;

                    // Moves the origin to the top-left corner of the graph area, so the graph can
                    // paint from 0,0 with the reduced width and height.
                    g.translate(ix, iy);

                    // Ask the graph to paint itself to the graphics context
                    mGraphObject.paintToArbitraryGraphics( g, 0, 0, iw, ih );

                    return Printable.PAGE_EXISTS;
                }
                else
                    return Printable.NO_SUCH_PAGE;
            }
    	}
}
