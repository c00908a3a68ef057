package com.pribelor.analyzer;

import com.pribelor.analyzer.info.AboutPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * An "about" window.  This is a stand-alone window that has an "OK"-button that
 * makes it go away.
 */
public class AboutBox extends JWindow implements ActionListener 
{
    /**
     * Fixed window size; the constructor applies it after building the content, so it holds even
     * when that fails.
     */
    public static final int WIDTH  = 640; 
    public static final int HEIGHT = 480;

    private JButton mDismissButton;
    {
        // Created in an instance initializer, which runs before the constructor body, so
        // createAboutPanel finds the button already there.
        mDismissButton = new JButton ("OK");
    }

    /**
     * Create a new instance of AboutBox.
     *
     * @param  frame  The parent frame ...this window will be reparented
     *                to it.
     */
    public AboutBox (Frame  frame)
    {
        super (frame);

        // Window events reach processWindowEvent only when enabled here or when a WindowListener
        // is registered; without this, closing the window would never dispose it.
        enableEvents (AWTEvent.WINDOW_EVENT_MASK);

        // A missing image resource leaves the background empty; any other failure while building
        // the content is only printed, and the window is still sized and placed without its panels.
        try {
            URL imageURL = ClassLoader.getSystemResource ("AboutBoxGraphic.jpg");
            ImageIcon image  = (imageURL != null) ? new ImageIcon (imageURL) : new ImageIcon ();

            JPanel  contentPanel = new PanelWithBackground (new BorderLayout (), image);
            JPanel  aboutPanel   = createAboutPanel ();

            // Transparent so the background image painted by contentPanel shows through around the
            // text.
            aboutPanel.setOpaque    (false);
            contentPanel.add (aboutPanel,
                              BorderLayout.SOUTH);
            contentPanel.setBorder (BorderFactory.createMatteBorder (2, 2, 2, 2, Color.black ));
            getContentPane ().add (contentPanel, null);
        }
        catch (Exception exception) {
            exception.printStackTrace ();
        }

        setSize (new Dimension (WIDTH, HEIGHT));

        Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
        // Centred horizontally and placed one third of the way down. With a 1280x1024 screen and a
        // 640x480 window this gives (320, 181).
        setLocation ((screenSize.width - getWidth ()) / 2, (screenSize.height - getHeight ()) / 3);

    }

    /**
     * Create the panel with the About data.
     *
     * @return  The About panel.
     *
     * @exception  Exception
     *             A general exception.
     */
    private JPanel createAboutPanel ()
        throws Exception
    {
        JPanel  aboutPanel = new JPanel (new BorderLayout ());

        JPanel  buttonPanel = new JPanel (new FlowLayout ());
        mDismissButton.addActionListener (this);
        buttonPanel.add (mDismissButton, null);

        // Button and its panel are transparent so the background image is not covered.
        mDismissButton.setOpaque (false);
        buttonPanel.setOpaque    (false);

        aboutPanel.add (new AboutPanel (),
                        BorderLayout.NORTH);
        aboutPanel.add (buttonPanel,
                        BorderLayout.SOUTH);

        return aboutPanel;
    }

    /**
     * Get rid of this window.
     */
    protected void dismissWindow ()
    {
        dispose ();
    }

    /**
     * Override Window's dispatch of Window Events.  This is a standard
     * procedure for processing subclass Window-Event types.
     *
     * @param  windowEvent  The event passed to the dispatching method.
     *         It will probably get passed onto the original dispatching method.
     */
    protected void processWindowEvent (WindowEvent  windowEvent)
    {
        // Dispose on closing, then still hand the event to the superclass so any registered
        // listeners see it.
        if (windowEvent.getID () == WindowEvent.WINDOW_CLOSING) {
            dismissWindow ();
        }
        super.processWindowEvent (windowEvent);
    }

    /**
     * Process an action event.
     *
     * @param  actionEvent  The event being fired.
     */
    public void actionPerformed (ActionEvent actionEvent)
    {
        // Only the OK button closes the window; other sources are ignored.
        if (actionEvent.getSource () == mDismissButton) {
            dismissWindow ();
        }
    }


    /**
     * An inner-class that allows a background image to be drawn behind a JPanel's contents.
     */
    protected class PanelWithBackground extends JPanel {
        private ImageIcon  mImage = null;

        /**
         * Create a new instance of this JPanel class.
         *
         * @param  layoutManager  The layout manager to be used for the panel.
         * @param  image          Background image for the panel.
         */
        public PanelWithBackground (LayoutManager layoutManager,
                                    ImageIcon     image)
        {
            super (layoutManager);
            mImage = image;
            // Not opaque, so super.paintComponent does not fill the background and erase the image
            // drawn first.
            setOpaque (false);
        }

        /**
         * Override for the painting of the panel.
         *
         * @param  graphics  Graphics context onto which to write the image.
         */
        public void paintComponent (Graphics  graphics)
        {
            // Drawn unscaled from the top-left corner, beneath the child components painted
            // afterwards.
            graphics.drawImage (mImage.getImage (), 0, 0, null);
            super.paintComponent (graphics);
        }
    };

}
