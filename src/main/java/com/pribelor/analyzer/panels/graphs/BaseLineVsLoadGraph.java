package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.klg.jclass.chart.beans.SimpleChart;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  *  This class is a Base class for all Line Graphs which need to be refreshed
  *  when the measured load is changed. This class creates a combo box which
  *  is populated with the possible mearured load names.
  *
  */

public abstract class BaseLineVsLoadGraph extends BaseLineGraph  {

   JComboBox mLoadChoice = null;
   BaseLineVsLoadDataModel mDataSource = null;

   public BaseLineVsLoadGraph( String aName, DataType anAbstractData )  {
     super( aName, anAbstractData );
   }

   /**
    * Returns the existing chart if one was already built, ignoring the new arguments. theLoadNames
    * must hold at least one name, since element 0 is read unguarded.
    */
   public SimpleChart create( BaseLineVsLoadDataModel aSource, String[] theLoadNames ) {

      if (mChart != null)   {  // Re-use exisiting created one.
        return mChart;
      }

      // The first load is put on the model before it is handed to super.create, so the model
      // already has an X-axis series when the chart is built.
      aSource.setXAxisSeriesName( theLoadNames[0] );

      super.create( aSource );

      // This must be assigned before changeLoad below, which dereferences mDataSource.
      mDataSource = aSource;

      JPanel loadPanel = createLoadSelectionPanel( theLoadNames );
      add( loadPanel, BorderLayout.SOUTH );

      changeLoad( theLoadNames[0] );  // Set the Chart as well as the Model's
                                  // default starting load.

      return mChart;
   }


   //----------------------------------------------------------------
   //  This creates the load selection combo box and initilizes it
   //  with the given load names.
   //----------------------------------------------------------------

   protected JPanel createLoadSelectionPanel( String[] theLoadNames )   {

     Vector loadNames =new Vector();

     for (int z=0; z<theLoadNames.length; z++)
       loadNames.add( theLoadNames[z] );

     mLoadChoice = new JComboBox( loadNames );
     // The listener is added after the combo box is built, so the initial selection of the first
     // name fires no event. create calls changeLoad itself to apply it.
     mLoadChoice.addActionListener( new LoadChoiceListener() );

     // Both the combo box and the label use this 9-point bold font derived from the combo's
     // default font.
     Font smallFont = mLoadChoice.getFont().deriveFont( Font.BOLD, 9 );
     mLoadChoice.setFont( smallFont );

     JPanel loadPanel = new JPanel();
     loadPanel.setLayout( new BoxLayout( loadPanel, BoxLayout.X_AXIS ) );
     JLabel loadLabel = new JLabel( "Load:" );
     loadLabel.setFont( smallFont );
     loadPanel.add( Box.createHorizontalGlue() );
     loadPanel.add( loadLabel );
     loadPanel.add( mLoadChoice );
     loadPanel.add( Box.createHorizontalGlue() );

     return loadPanel;
   }

   /**
    * Call this only after create has set mDataSource, or it throws NullPointerException. The chart
    * is updated only when mChart exists.
    */
   public void changeLoad( String aLoad ) {

      // Now set the Data Model to use the new Load as its method on which to
      // assemble the Series Data.
      mDataSource.setXAxisSeriesName( aLoad );

      if (mChart != null)  {

        mChart.setXAxisTitleText( aLoad );
        mChart.revalidate();

        changeAutoLabelAnchors(); // Defined in the super class.

      }
   }

   //===============================================================
   //
   //  The listener used to decide when the load should be changed.
   //
   //===============================================================

   class LoadChoiceListener implements ActionListener  {

     /**
      * Runs on every combo selection and re-keys the model and X-axis title to the chosen load.
      */
     public void actionPerformed( ActionEvent anEvent )   {

       JComboBox cb = (JComboBox) anEvent.getSource();
       String load = (String) cb.getSelectedItem();

       changeLoad( load );

     }
   }

}
