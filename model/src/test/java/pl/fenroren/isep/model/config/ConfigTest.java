/*
 * Stores Config, JobDetail and BmeMapping rows in H2 and reads them back through named queries and
 * em.find. Each read comes after fresh(), so the results come from the database rather than the
 * cache. The tests pin down the parameters each named query takes, what it returns, and how stored
 * times are truncated.
 */
package pl.fenroren.isep.model.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.NoResultException;

import org.junit.jupiter.api.Test;

import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.batch.JobDetail;
import pl.fenroren.isep.model.util.BmeMapping;

class ConfigTest extends PersistenceTestBase {

	@Test
	void configFoundByNameAndModule() {
		// Both entries share the name timeout in different modules, so a lookup by name alone
		// matches two and by name plus module matches one. The second entry uses the constructor
		// without a description.
		persist(new Config(new ConfigPK("timeout", "sms"), "30", "seconds"), new Config(new ConfigPK("timeout", "ussd"), "10"));

		Config found = fresh().createNamedQuery(Config.QRY_FIND_BY_NAME_AND_MODULE, Config.class)
				.setParameter(Config.QRY_PARAM_NAME, "timeout").setParameter(Config.QRY_PARAM_MODULE, "sms")
				.getSingleResult();
		assertEquals("timeout", found.getName());
		assertEquals("sms", found.getModule());
		assertEquals("30", found.getValue());
		assertEquals("seconds", found.getDescription());
		// The loaded id compares by value with a freshly built key.
		assertEquals(new ConfigPK("timeout", "sms"), found.getId());

		assertEquals(2, em.createNamedQuery(Config.QRY_FIND_BY_NAME, Config.class)
				.setParameter(Config.QRY_PARAM_NAME, "timeout").getResultList().size());
		assertEquals("10", em.find(Config.class, new ConfigPK("timeout", "ussd")).getValue());
		// getSingleResult with no match throws NoResultException instead of returning null.
		assertThrows(NoResultException.class, () -> em.createNamedQuery(Config.QRY_FIND_BY_NAME_AND_MODULE, Config.class)
				.setParameter(Config.QRY_PARAM_NAME, "timeout").setParameter(Config.QRY_PARAM_MODULE, "eai")
				.getSingleResult());
	}

	private static JobDetail job(String name, LocalDateTime queryDate, JobDetail.Status status) {
		JobDetail job = new JobDetail();
		job.setName(name);
		job.setInstanceName("node1");
		job.setExecutionId(7L);
		job.setStatus(status);
		// The last run starts 30 seconds after the query date, so the two fields can be told apart
		// after loading.
		job.setLastRunStartDate(queryDate.plusSeconds(30));
		job.setQueryDate(queryDate);
		return job;
	}

	@Test
	void jobDetailsFoundByTheirQueries() {
		// The first query date carries 59 seconds, to show that they are dropped when it is
		// stored.
		persist(job("billing", LocalDateTime.of(2026, 5, 1, 10, 0, 59), JobDetail.Status.COMPLETED),
				job("billing", LocalDateTime.of(2026, 5, 2, 10, 0), JobDetail.Status.FAILED),
				job("cleanup", LocalDateTime.of(2026, 6, 1, 10, 0), JobDetail.Status.COMPLETED));

		// The query filters by name and instance, and both billing jobs come back, newest query
		// date first.
		List<JobDetail> last = fresh().createNamedQuery(JobDetail.QRY_FIND_BY_LAST_QUERY_DATE, JobDetail.class)
				.setParameter("name", "billing").setParameter("instanceName", "node1").getResultList();
		assertEquals(2, last.size());
		assertEquals(LocalDateTime.of(2026, 5, 2, 10, 0), last.get(0).getQueryDateDate());
		assertEquals(JobDetail.Status.FAILED, last.get(0).getStatus());
		// The last run start keeps its seconds, unlike the query date.
		assertEquals(LocalDateTime.of(2026, 5, 2, 10, 0, 30), last.get(0).getLastRunStartDate());
		// the query date is kept to the minute
		assertEquals(LocalDateTime.of(2026, 5, 1, 10, 0), last.get(1).getQueryDateDate());

		// from and to bound the query date. Only one billing job qualifies, because the other one
		// FAILED and the cleanup job falls outside the range.
		List<JobDetail> completedInMay = em.createNamedQuery(JobDetail.QRY_FIND_FROM_TO_AND_STATUS, JobDetail.class)
				.setParameter("from", LocalDateTime.of(2026, 5, 1, 0, 0)).setParameter("to", LocalDateTime.of(2026, 5, 31, 0, 0))
				.setParameter("instanceName", "node1").setParameter("status", JobDetail.Status.COMPLETED).getResultList();
		assertEquals(1, completedInMay.size());
		assertEquals("billing", completedInMay.get(0).getName());
	}

	@Test
	void bmeMappingFoundById() {
		BmeMapping mapping = new BmeMapping();
		// The id is assigned by hand before persist, so find below can look the row up by 3.
		mapping.setId(3L);
		mapping.setBalanceName("DATA_PACK");
		mapping.setServiceName("Internet");
		mapping.setDynamicSql("select 1 from dual");
		persist(mapping);

		BmeMapping found = fresh().find(BmeMapping.class, 3L);
		assertEquals("DATA_PACK", found.getBalanceName());
		assertEquals("Internet", found.getServiceName());
		assertEquals("select 1 from dual", found.getDynamicSql());
	}
}
