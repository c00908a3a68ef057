package com.jalririx.tc.content.taa.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalririx.tc.content.taa.LocalRepository;
import com.jalririx.tc.content.taa.RowTableModel;
import com.jalririx.tc.content.taa.TclTestLogic;
import com.jalririx.tc.content.taa.TestCampaign;
import com.jalririx.tc.content.taa.TestOutcome;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs campaigns as the Run button of the Campaigns tab does and reads the outcomes the
 * repository got, in order.
 */
public class CampaignSequenceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String strHome;
	private LocalRepository repository;
	private RowTableModel modelOutcomes;

	@Before
	public void setUp() {
		// The repository is saved under user.home; keep a real user's one out of reach.
		strHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.getRoot().getPath());
		repository = LocalRepository.createMock();
		// The tabs create the table models before anything is added or run.
		repository.getCampaigns();
		modelOutcomes = repository.getOutcomes();
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", strHome);
	}

	/** Returns "test name: verdict" for the outcomes added since the sample one, a loop's without a test */
	private List<String> outcomesAfterSample() {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i < modelOutcomes.getRowCount(); i++) {
			TestOutcome outcome = (TestOutcome) modelOutcomes.getItemForRow(i);
			String strTest = null == outcome.getTest() ? outcome.getName() : outcome.getTest().getName();
			list.add(strTest + ": " + outcome.getVerdict());
		}
		return list;
	}

	@Test
	public void sampleCampaignRunsLoopsAndConditionalsInOrder() {
		TestCampaign campaign = (TestCampaign) repository.getCampaigns().getItemForRow(0);
		repository.runLogic(campaign);

		List<String> expected = new ArrayList<String>();
		// loop(2) over pass, fail
		expected.add("pass: PASS");
		expected.add("fail: FAIL");
		expected.add("pass: PASS");
		expected.add("fail: FAIL");
		expected.add("Repeat 2 times these 2 steps: FAIL");
		// if pass succeeds, run fail
		expected.add("pass: PASS");
		expected.add("fail: FAIL");
		// if fail succeeds, run pass: the body is skipped
		expected.add("fail: FAIL");
		expected.add("Sequence of 3 steps: FAIL");
		expected.add("NightlyRouterFirmwareCampaign: FAIL");
		assertEquals(expected, outcomesAfterSample());
	}

	@Test
	public void campaignPassesWhenNoStepFailsAndConditionGivesItsVerdict() {
		TestCampaign campaign = new TestCampaign();
		campaign.setName("Smoke");
		LoopStep loopRoot = (LoopStep) campaign.getSequence();
		ConditionalStep conditional = new ConditionalStep();
		conditional.addStep(new RunnableTestStep(new TclTestLogic("pass")));
		conditional.addStep(new RunnableTestStep(new TclTestLogic("NightlyRouterFirmwareLogic")));
		loopRoot.addStep(conditional);
		LoopStep loopTwice = new LoopStep(2);
		loopTwice.addStep(new RunnableTestStep(new TclTestLogic("ManufacturingLogic")));
		loopRoot.addStep(loopTwice);
		// A text result only leaves the loop at PASS.
		loopRoot.addStep(new RunnableTestStep(new TclTestLogic()));
		repository.add(campaign);
		assertNull(conditional.getChildren().get(1).getOutcome());

		repository.runLogic(campaign);

		List<String> expected = new ArrayList<String>();
		expected.add("pass: PASS");
		expected.add("NightlyRouterFirmwareLogic: PASS");
		expected.add("ManufacturingLogic: PASS");
		expected.add("ManufacturingLogic: PASS");
		expected.add("Repeat 2 times these 1 steps: PASS");
		expected.add("Test: INCONCLUSIVE");
		expected.add("Sequence of 3 steps: PASS");
		expected.add("Smoke: PASS");
		assertEquals(expected, outcomesAfterSample());
		assertEquals(TestOutcome.Verdict.PASS, conditional.getChildren().get(1).getOutcome().getVerdict());
	}
}
