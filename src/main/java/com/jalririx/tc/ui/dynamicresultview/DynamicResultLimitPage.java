/*
 * Lets the user set the record limit for the dynamic result view. A spinner starts from the data
 * resource's stored limit, and every change to it is written back to that resource. A fixed
 * "Recommended Limit" of 100 and a read-only note are shown beside it. Values below 1 are replaced
 * by 100 before they are stored, so the resource only receives limits of 1 or more.
 */
package com.jalririx.tc.ui.dynamicresultview;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dynamic Result Viewer limits page. Stores the limit selected by the user.
 * 
 */
public class DynamicResultLimitPage extends JPanel implements ChangeListener {

	private JLabel lblRecommended;
	private JLabel lblActive;
	private JScrollPane txtCommentPane;
	private JSpinner limitSpinner;
	private JTextArea comment;
	private JTextField txtRecommendedLimit;
	private transient DRVDataResource drvData;

	public DynamicResultLimitPage(DRVDataResource drvData) {
		this.drvData = drvData;
		initComponents();
	}

	private void initComponents() {
		lblRecommended = new JLabel();
		lblActive = new JLabel();
		txtRecommendedLimit = new JTextField();
		limitSpinner = new JSpinner();
		txtCommentPane = new JScrollPane();
		comment = new JTextArea();
		lblRecommended.setText("Recommended Limit:");
		lblActive.setText("Active Limit:");
		// The recommended value is fixed text, not read from the data resource, and the field
		// cannot be edited.
		txtRecommendedLimit.setText("100");
		txtRecommendedLimit.setEditable(false);
		limitSpinner.setValue(drvData.getLimit());
		comment.setColumns(20);
		comment.setRows(5);
		comment.setText("Limits the number of records returned by the query.  Setting to a value larger than recommeded can have a serious impact on application performance.");

		comment.setLineWrap(true);
		comment.setWrapStyleWord(true);
		comment.setEditable(false);
		txtCommentPane.setViewportView(comment);
		// Giving the note the panel's background makes the read-only text area look like a label.
		// The colour is read once, when the component is built.
		comment.setBackground(this.getBackground());

		limitSpinner.addChangeListener(this);
		setLayout();
	}

	private void setLayout() {
		GroupLayout limitPageLayout = new GroupLayout(this);
		// Horizontally there is a 44-pixel left margin, then one column with the labels, a
		// 36-pixel gap, and a column holding the recommended field and the spinner, which can
		// grow. The comment pane is 463 pixels wide, under both columns.
		this.setLayout(limitPageLayout);
		limitPageLayout
				.setHorizontalGroup(limitPageLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								limitPageLayout
										.createSequentialGroup()
										.addGap(44, 44, 44)
										.addGroup(
												limitPageLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																txtCommentPane,
																GroupLayout.PREFERRED_SIZE,
																463,
																GroupLayout.PREFERRED_SIZE)
														.addGroup(
																limitPageLayout
																		.createSequentialGroup()
																		.addGroup(
																				limitPageLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblRecommended)
																						.addComponent(
																								lblActive))
																		.addGap(36,
																				36,
																				36)
																		.addGroup(
																				limitPageLayout
																						.createParallelGroup(
																								Alignment.TRAILING,
																								false)
																						.addComponent(
																								txtRecommendedLimit)
																						.addComponent(
																								limitSpinner,
																								GroupLayout.DEFAULT_SIZE,
																								293,
																								Short.MAX_VALUE))))
										.addGap(37, 37, 37)));
		// Vertically each label shares a baseline row with its field, 18 pixels apart. The comment
		// pane comes 35 pixels lower, and the remaining gap of at least 194 pixels can grow.
		limitPageLayout
				.setVerticalGroup(limitPageLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								limitPageLayout
										.createSequentialGroup()
										.addGap(44, 44, 44)
										.addGroup(
												limitPageLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																lblRecommended)
														.addComponent(
																txtRecommendedLimit,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(
												limitPageLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																limitSpinner,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblActive))
										.addGap(35, 35, 35)
										.addComponent(txtCommentPane,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(194, Short.MAX_VALUE)));
	}

	@Override
	public void stateChanged(final ChangeEvent arg0) {
		// The value is cast to Number rather than Integer, so any numeric value the spinner model
		// holds is read the same way.
		int value = ((Number) limitSpinner.getValue()).intValue();

		// For example, with 0 or -5 the value becomes 100. Setting the spinner fires this listener
		// again with 100, so the nested call stores 100 and then the outer call stores 100 as
		// well.
		if (value < 1) {
			value = 100;
			limitSpinner.setValue(value);

		}
		// Each accepted change reaches the data resource at once; there is no separate apply step.
		drvData.setLimit(value);
	}
}
