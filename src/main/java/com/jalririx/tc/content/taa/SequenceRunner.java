package com.jalririx.tc.content.taa;

import com.jalririx.tc.content.taa.sequence.SequenceStep;

/**
 * Runs the sequence associated with a test campaign and records the verdict.
 * @see TestCampaign
 */
public class SequenceRunner extends AbstractTestRunner {

	SequenceStep sequence;


	public SequenceRunner(TestCampaign campaign) {
		super(campaign);
		// The sequence is read once, here. The outcome then keeps only the verdict of the
		// sequence's result.
		this.sequence = campaign.getSequence();
	}  // SequenceRunner


	@Override
	public void executeLogic(ExecutionContext context, TestOutcome outcome) {
		// run the sequence using the given context and save the verdict in the outcome
		outcome.setVerdict(sequence.run(context).getVerdict());
	}  // executeLogic

}  // SequenceRunner
