/*
 * Popup menu attached to one chart that exports it as CSV, JPEG, BMP or a clipboard image, and can
 * print it. init builds a disabled title item and an Export submenu, and every item reports back
 * to actionPerformed, which picks the action by the item's text. Each file export asks for a
 * location in a save dialog and confirms before overwriting an existing file. Image exports render
 * the chart off-screen through createBufferedImage, while printing goes through
 * paintToArbitraryGraphics. That method briefly moves the chart into another panel and then puts
 * it back in its original container.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.Application;
import com.pribelor.analyzer.utilities.BMPEncoder;
import com.pribelor.analyzer.utilities.CustomFileChooser;
import com.pribelor.analyzer.utilities.JVMVersion;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.ServerJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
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
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.SoftBevelBorder;

/**
 * Popup menu offering export options for a chart.
 */
public class GraphPanelMenu extends JPopupMenu implements ActionListener {

    /**
     * One formatter is shared by all instances and static callers. It produces the full weekday
     * name, two-digit day, short month, year and 12-hour time with AM/PM.
     */
    static DateFormat formatDate = new SimpleDateFormat("EEEE dd MMM yyyy h:mm a");
    protected transient JCChart mChart = null;
    /**
     * Shown in the menu's title item and used as the base of every suggested file name, for
     * example "cpu" suggests "cpu.csv".
     */
    protected transient String mName = null;

    public GraphPanelMenu(JCChart graph, String objectName) {
        mChart = graph;
        mName = objectName;
        init();
    }

    protected void init() {
        // The title item is disabled so it only labels the menu and never fires an action.
        JMenuItem runsLabel = new JMenuItem("Chart Options for: " + mName);
        runsLabel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        runsLabel.setEnabled(false);
        add(runsLabel);

        addSeparator();

        JMenu exportMenu = new JMenu("Export");
        JMenuItem item = null;

        item = createPopupMenuItem("CSV File", this);
        exportMenu.add(item);

        item = createPopupMenuItem("JPEG Image File", this);
        exportMenu.add(item);

        item = createPopupMenuItem("BMP Image File", this);
        exportMenu.add(item);

        // The Clipboard item is added only when JVMVersion reports compatibility. Without it that
        // branch of actionPerformed is never reached from this menu.
        if (JVMVersion.isCompatibleWith1_4()) {
            item = createPopupMenuItem("Clipboard", this);
            exportMenu.add(item);
        }
        add(exportMenu);
    }

    /**
     * Appends an item after everything init added, below the Export submenu. Passing this menu as
     * the listener routes the item through actionPerformed by its text, which is how a "Print"
     * item can be wired up.
     */
    public JMenuItem addMenuItem(String buttonName, ActionListener caller) {
        JMenuItem item = createPopupMenuItem(buttonName, caller);
        add(item);
        return item;
    }

    public JMenuItem createPopupMenuItem(String name, ActionListener caller) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(caller);
        return item;
    }

    /**
     * Creates a BufferedImage of the JCChart object.
     */
    public BufferedImage createBufferedImage(JCChart chart) {
        Dimension d = chart.getSize();
        // The image takes the chart's current on-screen size. A chart that has never been laid out
        // has zero width or height, and BufferedImage then throws IllegalArgumentException.
        // TYPE_INT_RGB has no alpha, so transparent areas come out opaque.
        BufferedImage paintImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = paintImage.createGraphics();
        chart.paint(g);
        g.dispose();
        return paintImage;
    }

    /**
     * Draws the chart scaled into the rectangle (x, y, w, h) of any Graphics. It does this by
     * laying the chart out at w by h inside a ServerJPanel and drawing that panel's snapshot. A
     * component has only one parent, so adding the chart to the panel removes it from its current
     * container. Its z-order index and any BorderLayout constraint are saved first so it can be
     * reinserted where it was. A null chart draws nothing.
     */
    public void paintToArbitraryGraphics(Graphics g, int x, int y, int w, int h) {
        if (mChart != null) {
            Dimension graphSize = mChart.getSize();
            Point graphLoc = mChart.getLocation();
            Container oldParent = mChart.getParent();
            int oldIndex = -1;
            Object oldConstraints = null;
            if (oldParent != null) {
                // The saved index keeps the chart at the same position among its siblings when it
                // is added back. Only BorderLayout constraints are recovered; under other layouts
                // the chart is re-added with null constraints.
                oldIndex = oldParent.getComponentZOrder(mChart);
                if (oldParent.getLayout() instanceof BorderLayout) {
                    oldConstraints = ((BorderLayout) oldParent.getLayout()).getConstraints(mChart);
                }
            }

            ServerJPanel serverPanel = new ServerJPanel();
            serverPanel.setLayout(new BorderLayout());
            serverPanel.add(mChart, BorderLayout.CENTER);
            // Sizing the panel lets BorderLayout stretch the chart to fill it, so the snapshot is
            // rendered at the target size, for example 700 by 500, rather than scaled from the
            // on-screen size.
            serverPanel.setSize(w, h);
            g.drawImage(serverPanel.serverSnapshot(), x, y, w, h, null);

            // Return the chart to the container it came from.
            serverPanel.remove(mChart);
            if (oldParent != null) {
                oldParent.add(mChart, oldConstraints, oldIndex);
            }

            // The temporary layout changed the chart's bounds, so the saved location and size are
            // put back before the old container validates and repaints.
            mChart.setLocation(graphLoc);
            mChart.setSize(graphSize);
            if (oldParent != null) {
                oldParent.validate();
                oldParent.repaint();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares the item's text with the exact strings used when the items were
        // created, so renaming a label in one place and not the other silently disables that
        // action. Every export branch works on mChart.
        JMenuItem item = (JMenuItem) e.getSource();
        if (item.getText().equals("CSV File")) {
            exportGraphObjectToCSV(mChart);
        } else if (item.getText().equals("JPEG Image File")) {
            exportGraphObjectToJPEG(mChart);
        } else if (item.getText().equals("BMP Image File")) {
            exportGraphObjectToBMP(mChart);
        } else if (item.getText().equals("Clipboard")) {
            try {
                BufferedImage bimg = createBufferedImage(mChart);
                TransferableImage trans = new TransferableImage(bimg);
                Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
                // The transferable is also passed as its own clipboard owner; its lostOwnership
                // does nothing.
                c.setContents(trans, trans);
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be placed on the Clipboard");
            }
        } else if (item.getText().equals("Print")) {
            try {
                PrintableGraphObject printable = new PrintableGraphObject(mChart);
                PrinterJob pj = PrinterJob.getPrinterJob();
                PageFormat landscapeFmt = pj.defaultPage();
                // The print job uses the default page turned to landscape. If the user cancels the
                // print dialog, nothing is printed.
                landscapeFmt.setOrientation(PageFormat.LANDSCAPE);
                pj.setPrintable(printable, landscapeFmt);
                if (pj.printDialog()) {
                    pj.print();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the graph could not be printed.");
            }
        }
    }

    /**
     * Treats the value as seconds since the epoch and multiplies by 1000 for the millisecond Date
     * constructor. For example, 90.5 becomes 90500 ms, and the cast truncates any fraction of a
     * millisecond.
     */
    public static String formattedTimeFromRawDouble(double rawTime) {
        Date d = new Date((long) (rawTime * 1000));
        return formatDate.format(d);
    }

    /**
     * Writes every series of data view 0 of mChart side by side. Each series takes three columns:
     * formatted time, raw x value and y value. With two series, a header row reads Time,Raw
     * Time,A,Time,Raw Time,B.
     */
    protected void exportGraphObjectToCSV(JCChart graph) {
        File lastFile = null;
        if (Application.getMainFrame() != null) {
            lastFile = Application.getMainFrame().getLastFileSaved();
        }
        String fileName = mName + ".csv";
        // When no main frame or last-saved file is available, the parent is null and the suggested
        // file is just the bare name, which resolves against the working directory.
        File fileToSaveTo = new File(lastFile, fileName);
        CustomFileChooser chooser = new CustomFileChooser(fileToSaveTo);
        chooser.setDialogTitle("Choose Location/Name For CSV file");
        chooser.setSelectedFile(fileToSaveTo);
        int option = chooser.showSaveDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            fileToSaveTo = chooser.getSelectedFile();
            // Any answer other than Yes, including closing the dialog, cancels.
            if (fileToSaveTo.exists()) {
                int response = JOptionPane.showConfirmDialog(this, "The file \""
                        + fileToSaveTo.getName() + "\" already exists, "
                        + "do you wish to replace it?",
                        "Replace File Warning", JOptionPane.YES_NO_OPTION);
                if (JOptionPane.YES_OPTION != response) {
                    return;
                }
            }
            BufferedWriter writer = null;
            try {
                FileWriter fw = new FileWriter(fileToSaveTo);
                writer = new BufferedWriter(fw);
                ChartDataView dv = mChart.getDataView(0);
                int seriesCount = dv.getNumSeries();
                for (int i = 0; i < seriesCount; i++) {
                    writer.write("Time");
                    writer.write(',');
                    writer.write("Raw Time");
                    writer.write(',');
                    writer.write(dv.getSeries(i).getLabel());
                    if (i != seriesCount - 1) {
                        writer.write(',');
                    }
                }
                writer.newLine();
                // The row count comes from the longest series, so no data point is dropped when
                // series differ in length.
                int maxIndex = -1;
                for (int i = 0; i < seriesCount; i++) {
                    ChartDataViewSeries cdvs = dv.getSeries(i);
                    if (maxIndex < cdvs.maxIndex()) {
                        maxIndex = cdvs.maxIndex();
                    }
                }
                // A series that has run out of points still writes its separating commas, which
                // keeps the columns aligned. For example, if A ends at index 2 and B at index 4,
                // rows 3 and 4 start with ",," and then B's values. The x cells and the y cell are
                // checked against separate bounds.
                for (int i = 0; i <= maxIndex; i++) {
                    for (int j = 0; j < seriesCount; j++) {
                        ChartDataViewSeries cdvs = dv.getSeries(j);
                        if (cdvs.maxXIndex() >= i) {
                            writer.write(formattedTimeFromRawDouble(cdvs.getX(i)));
                        }
                        writer.write(',');
                        if (cdvs.maxXIndex() >= i) {
                            writer.write(Double.toString(cdvs.getX(i)));
                        }
                        writer.write(',');
                        if (cdvs.maxYIndex() >= i) {
                            writer.write(Double.toString(cdvs.getY(i)));
                        }
                        if (j != seriesCount - 1) {
                            writer.write(',');
                        }
                    }
                    writer.newLine();
                }
                // Closing here flushes the buffered text inside the try, so a write failure
                // reaches the error dialog. The finally block closes again whether or not that
                // step ran.
                writer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the CSV file could not be saved.");
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
        }
    }

    protected void exportGraphObjectToJPEG(JCChart graph) {
        File lastFile = null;
        if (Application.getMainFrame() != null) {
            lastFile = Application.getMainFrame().getLastFileSaved();
        }
        String fileName = mName + ".jpg";
        File fileToSaveTo = new File(lastFile, fileName);
        CustomFileChooser chooser = new CustomFileChooser(fileToSaveTo);
        chooser.setDialogTitle("Choose Location/Name For JPEG file");
        chooser.setSelectedFile(fileToSaveTo);
        int option = chooser.showSaveDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            fileToSaveTo = chooser.getSelectedFile();
            if (fileToSaveTo.exists()) {
                int response = JOptionPane.showConfirmDialog(this, "The file \""
                        + fileToSaveTo.getName() + "\" already exists, "
                        + "do you wish to replace it?",
                        "Replace File Warning", JOptionPane.YES_NO_OPTION);
                if (JOptionPane.YES_OPTION != response) {
                    return;
                }
            }
            try {
                BufferedImage imageToSave = createBufferedImage(mChart);
                // ImageIO.write returns false instead of throwing when no JPEG writer is
                // registered. The IOException routes that case to the same error dialog.
                if (!ImageIO.write(imageToSave, "jpeg", fileToSaveTo)) {
                    throw new IOException("No JPEG writer available");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the JPEG file could not be saved.");
            }
        }
    }

    public void exportGraphObjectToBMP(JCChart chart) {
        File lastFile = null;
        if (Application.getMainFrame() != null) {
            lastFile = Application.getMainFrame().getLastFileSaved();
        }
        String fileName = mName + ".bmp";
        File fileToSaveTo = new File(lastFile, fileName);
        CustomFileChooser chooser = new CustomFileChooser(fileToSaveTo);
        chooser.setDialogTitle("Choose Location/Name For BMP file");
        chooser.setSelectedFile(fileToSaveTo);
        int option = chooser.showSaveDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            fileToSaveTo = chooser.getSelectedFile();
            if (fileToSaveTo.exists()) {
                int response = JOptionPane.showConfirmDialog(this, "The file \""
                        + fileToSaveTo.getName() + "\" already exists, "
                        + "do you wish to replace it?",
                        "Replace File Warning", JOptionPane.YES_NO_OPTION);
                if (JOptionPane.YES_OPTION != response) {
                    return;
                }
            }
            OutputStream out = null;
            try {
                BufferedImage imageToSave = createBufferedImage(mChart);
                out = new FileOutputStream(fileToSaveTo);
                BMPEncoder encoder = new BMPEncoder();
                // The encoder writes the image to the stream at the image's own width and height.
                encoder.saveBitmap(out, imageToSave, imageToSave.getWidth(), imageToSave.getHeight());
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "An internal error occurred, the BMP file could not be saved.");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Wraps a rendered chart for the clipboard under a single flavor, the standard image flavor,
     * and hands back the BufferedImage itself. Any other flavor is rejected with
     * UnsupportedFlavorException.
     */
    class TransferableImage implements Transferable, ClipboardOwner {

        protected transient DataFlavor[] flavors = new DataFlavor[1];
        protected transient BufferedImage bimage = null;

        public TransferableImage(BufferedImage bi) throws IOException {
            this.bimage = bi;
            flavors[0] = DataFlavor.imageFlavor;
        }

        @Override
        public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return (flavor.equals(flavors[0]));
        }

        @Override
        public synchronized Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            if (flavor.equals(flavors[0])) {
                return (bimage);
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        }

        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }

    /**
     * Clipboard wrapper that encodes the image to JPEG bytes once, at construction, and offers
     * them as an InputStream under the "image/jpeg" MIME flavor. getTransferData returns the same
     * stream object on every call.
     */
    class TransferableJPEG implements Transferable, ClipboardOwner {

        protected transient DataFlavor[] flavors = new DataFlavor[1];
        protected transient BufferedImage bimage = null;
        protected transient InputStream datastream = null;

        public TransferableJPEG(BufferedImage bi) throws IOException {
            this.bimage = bi;
            ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
            ImageIO.write(bi, "jpeg", jpegStream);
            byte[] buf = jpegStream.toByteArray();
            datastream = new ByteArrayInputStream(buf);
            // Unlike DataFlavor.imageFlavor, this flavor carries encoded bytes, so a receiver must
            // read the stream rather than get an Image.
            flavors[0] = new DataFlavor("image/jpeg", "Image");
        }

        @Override
        public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return (flavor.equals(flavors[0]));
        }

        @Override
        public synchronized Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            if (flavor.equals(flavors[0])) {
                return (datastream);
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        }

        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
        }
    }

    /**
     * Prints the chart on one page. The top of the imageable area gets a light-gray bar, and the
     * rest is filled with the chart drawn by the enclosing menu's paintToArbitraryGraphics.
     */
    public class PrintableGraphObject implements Printable {

        transient JCChart mChart = null;

        public PrintableGraphObject(JCChart graph) {
            mChart = graph;
        }

        @Override
        public int print(Graphics g, PageFormat pf, int pageNum) {
            // Only page 0 exists; any other index returns NO_SUCH_PAGE, which tells the printer
            // job the document is finished.
            if (pageNum == 0) {
                int startX = (int) pf.getImageableX();
                int startY = (int) pf.getImageableY();
                int printableWidth = (int) pf.getImageableWidth();
                int printableHeight = (int) pf.getImageableHeight();

                // Gray label bar across the top of the page
                int labelHeight = 20;
                g.setColor(Color.lightGray);
                g.fillRect(startX, startY, printableWidth, labelHeight);
                g.setColor(Color.black);

                // The chart starts below the 20-pixel bar and loses that much height. For example,
                // an imageable area 720 high leaves 700 for the chart. The translation lets the
                // chart be drawn from origin (0, 0).
                startY += labelHeight;
                printableHeight -= labelHeight;
                g.translate(startX, startY);
                paintToArbitraryGraphics(g, 0, 0, printableWidth, printableHeight);
                return Printable.PAGE_EXISTS;
            } else {
                return Printable.NO_SUCH_PAGE;
            }
        }
    }
}
