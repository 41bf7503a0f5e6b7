/*
 * Abstract JUnit base that checks each configured target yields its expected item count.
 * Subclasses supply a dataset check routine and a map from target id to expected total.
 * testTargets walks that map and calls validateTarget for each entry, passing true only for the
 * first so the header prints once. validateTarget counts items, loads the target record inside a
 * session transaction, prints an aligned row, dumps profile, filter and generator details on a
 * mismatch, commits, and then asserts.
 */
package pt.bratevex.comquest.test;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.junit.Test;

import pt.bratevex.comquest.business.api.ComQuestAPI;
import pt.bratevex.comquest.business.api.exceptions.DefinitionClassNotAnnotated;
import pt.bratevex.comquest.business.api.impl.AbstractProfileSQLDataSetImpl;
import pt.bratevex.comquest.business.api.interfaces.IProfile;
import pt.bratevex.comquest.business.api.interfaces.IProfileGeneratorAccount;
import pt.bratevex.comquest.business.api.interfaces.IProfileInstance;
import pt.bratevex.comquest.business.api.interfaces.ITargetBusinessExecutor;
import pt.bratevex.comquest.business.api.interfaces.ITargetInstance;
import pt.bratevex.comquest.config.ComQuestConfiguration;
import pt.bratevex.comquest.model.ComQuestFactory;
import pt.bratevex.comquest.model.IComQuestService;
import pt.bratevex.comquest.model.data.SurveyInstance;
import pt.bratevex.comquest.model.data.Target;
import pt.bratevex.comquest.model.data.TargetFilter;
import pt.bratevex.comquest.model.data.TargetGenerator;
import pt.bratevex.comquest.model.datasets.OracleDataSet;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractTargetTestSuiteTest extends TestCase {
	
	/**
	 * Counter handed to processList: each execute call adds one to totalItems, which
	 * validateTarget reads once processList returns.
	 */
	private class CounterListProcessor implements ITargetBusinessExecutor<IBeanAttributes> {

		/**
		 * Boxed Long starting at zero; the increment unboxes and reboxes it, and the value is
		 * assigned straight to calculatedTotal.
		 */
		public Long			totalItems				= 0L;

		public boolean execute(IBeanAttributes businessInstance, IProfileInstance<IBeanAttributes> profileInstance, ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> targetInstance, IProfileGeneratorAccount<? extends IBeanAttributes, AbstractProfileSQLDataSetImpl, ? extends IBeanAttributes> profileGeneratorInstance,
				IBeanAttributes profileGeneratorBeanInstance, TargetGenerator targetGenerator, List<SurveyInstance> generatedInstances) {

			totalItems++;

			return true;
		}

		/**
		 * Does nothing, so only execute calls change totalItems.
		 */
		public void reportBusinessInstancePass(IBeanAttributes businessInstance) {

		}

	}

	public static final Long			TEST_ACCOUNT_ID			= 61L;

	protected abstract void executeDataSetTestSuite() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException;

	/**
	 * Keys are target ids and values are expected totals; the map's iteration order decides which
	 * target is printed under the header.
	 */
	protected abstract Map<Long, Long> getResults() throws ConfigurationException;

	public void setUp() {
		// Calls getSession before every test and discards the returned value.
		ComQuestFactory.getSession();
	}

	@Test
	public void testDataSets() throws DefinitionClassNotAnnotated, SQLException, PropertyVetoException, DataSetException, ConfigurationException {

		executeDataSetTestSuite();
	}

	@Test
	public void testTargets() throws DefinitionClassNotAnnotated, IdentityManagerException, MissingContextException, DataSetException, PropertyVetoException, SQLException, RuleGroupException, ConfigurationException {

		// Only the first entry gets true, so with entries {5→12, 7→0} the header prints above
		// target 5 alone.
		boolean first = true;
		for (Map.Entry<Long, Long> entry : getResults().entrySet()) {
			validateTarget(entry.getKey(), entry.getValue(), first);
			if (first) {
				first = false;
			}
		}
	}

	protected void validateDataset(OracleDataSet dataset) {

		// Pads the label with dots to 60 characters so the OK or Failed results line up in one
		// column.
		System.out.print(StringUtils.fillStringRight("    > Validating dataset [" + dataset.getClass().getSimpleName() + "]", 60, ".") + " ");

		// A dataset passes only when its attribute list has at least one entry; an empty list
		// prints Failed and then fails the assertion.
		boolean result = !(dataset.getAttributeList().isEmpty());
		System.out.println(result ? "OK" : "Failed");
		assertTrue(result);
	}

	protected void validateTarget(Long targetId, Long expectedTotal, boolean showHeader) throws DefinitionClassNotAnnotated, IdentityManagerException, MissingContextException, DataSetException, PropertyVetoException, SQLException,
			RuleGroupException, ConfigurationException {

		ITargetInstance<IBeanAttributes, IProfile<IBeanAttributes>, IProfileInstance<IBeanAttributes>> targetInstance = ComQuestAPI.getTargetInstance(targetId);
		
		// If the target has no target generators, the generated list is counted directly;
		// otherwise every processed instance is counted.
		Long calculatedTotal;
		if (targetInstance.getTargetGenerators().isEmpty()) {
			calculatedTotal = targetInstance.countGeneratedList(null);
		} else {
			CounterListProcessor counter = new CounterListProcessor();
			// calculatedTotal becomes the number of execute calls the counter received during this
			// pass.
			targetInstance.processList(counter, false, true, true);
			calculatedTotal = counter.totalItems;
		}
		
		// The transaction opened here covers the record lookup and the later reads of its profile,
		// filters and generators, and is committed only after those reads.
		ComQuestFactory.getSession().beginTransaction();
		// The record is looked up by the id as a string and is used only for its description and
		// for the mismatch details.
		Target targeRecord = DIFIoCRegistry.getRegistry().getImplementation(IComQuestService.class).getTargetDataSet().get(targetId.toString());

		if (showHeader) {
			System.out.println("Testing targets:");
			System.out.println("=====================================");
		}
		// Each field is padded to a fixed width (5, 70, 6 and 6) so that the rows of several
		// targets line up as columns.
		System.out.println("    > [" + StringUtils.fillStringLeft(targetId.toString(), 5, " ") + "] " + StringUtils.fillStringRight(targeRecord.getDescription(), 70, ".") + "." + StringUtils.fillStringLeft(calculatedTotal.toString(), 6, ".") + "    (expected "
				+ StringUtils.fillStringLeft(expectedTotal.toString(), 6, " ") + ")");
		
		// The debug flag is switched on after the count has been computed, whether or not the
		// totals match.
		ComQuestConfiguration.getInstance().setDebugTargetFiltersAndGeneratorsSQL(true);
		// equals compares the Long values; == would compare object references and could report
		// equal counts as different.
		if (!expectedTotal.equals(calculatedTotal)) {
			System.out.println("\n       - Profile: " + targeRecord.getAccountProfile().getProfileClassId());
			for (TargetFilter filter : targeRecord.getTargetFilters()) {
				System.out.println("       - Profile filter: " + filter.getFilterClassId() + " " + filter.getParameterList());
			}
			for (TargetGenerator generator : targeRecord.getTargetGenerators()) {
				System.out.println("       - Profile generator: " + generator.getGeneratorClassId() + " " + generator.getParameterList());
			}
		}

		ComQuestFactory.getSession().getTransaction().commit();

		// The assertion runs after the commit, so a failing count does not leave the transaction
		// open, and the message names the target's description.
		assertEquals("Target count for " + targeRecord.getDescription(), expectedTotal, calculatedTotal);
	}
}
