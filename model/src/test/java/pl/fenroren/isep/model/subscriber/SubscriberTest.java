/*
 * Stores one connected graph of subscribers, services, subscriptions, groups, balances, schedules,
 * audits, white-list entries and locks, then reads it back through the model's named queries,
 * JPQL, native SQL and stored-procedure registration. The @BeforeAll method builds and persists
 * the graph once and keeps anna, internet, voice, renew and annaInternet in fields. The tests use
 * these fields for query parameters and generated ids. Each test reads through the EntityManager
 * returned by fresh(), so the asserted values come back through the mapping and its queries.
 */
package pl.fenroren.isep.model.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.StoredProcedureQuery;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Balance;
import pl.fenroren.isep.Channel;
import pl.fenroren.isep.en.Params;
import pl.fenroren.isep.en.RetryPolicy;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.converter.StringConverter;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.OperationAudit;
import pl.fenroren.isep.model.service.OperationSchedule;
import pl.fenroren.isep.model.service.OperationSchedule.DeliveryStatus;
import pl.fenroren.isep.model.service.Service;
import pl.fenroren.isep.model.service.ServiceLock;
import pl.fenroren.isep.model.service.ServiceLockId;
import pl.fenroren.isep.model.service.WhiteList;
import pl.fenroren.isep.model.service.WhiteListId;
import pl.fenroren.isep.model.subscriber.balance.IsepBalance;

class SubscriberTest extends PersistenceTestBase {

	/**
	 * Exact run time given to the schedule. The per-minute query matches it, and the same query
	 * one minute later finds nothing.
	 */
	private static final LocalDateTime NEXT_RUN = LocalDateTime.of(2026, 7, 1, 6, 0);

	/**
	 * Kept from setup so tests can pass the ids that persist generated for anna and internet into
	 * queries and composite keys.
	 */
	private Subscriber anna;
	private Service internet;
	private Service voice;
	private Operation renew;
	private Subscription annaInternet;

	/** GROUP stays a keyword here: the model quotes its table name. */
	@Override
	protected String nonKeywords() {
		return "VALUE";
	}

	@BeforeAll
	void storeSubscribers() {
		StringConverter strings = new StringConverter();
		internet = new Service("Internet");
		voice = new Service("Voice");
		// Marks Voice as exclusive with Internet, so the exclusive queries run for Internet and
		// anna return only Voice entries.
		internet.addExclusiveService(voice);
		renew = new Operation(internet, "renew");
		internet.addOperation(renew);
		// anna carries account id 501 for the account-id lookup. bob has only an MSISDN and no
		// subscriptions or white-list entries, which gives the empty-result cases.
		anna = new Subscriber("48600100200", 501L);
		Subscriber bob = new Subscriber("48600100300");
		// annaInternet uses the two-argument constructor and reads back as ACTIVE, while annaVoice
		// is made SUSPENDED. Both count toward the two subscriptions found by anna's MSISDN.
		annaInternet = new Subscription(anna, internet);
		// The parameter gets its subscription in the constructor and is also added to it. A
		// parameter built with a null subscription is rejected on persist, as the orphan test
		// shows.
		SubscriptionParameter pack = new SubscriptionParameter(annaInternet, strings, "pack", "10GB");
		annaInternet.addParameter(pack);
		Subscription annaVoice = new Subscription(anna, voice, Subscription.Status.SUSPENDED);
		Group family = new Group();
		family.setStatus(Group.Status.ACTIVE);
		family.setCreated(LocalDateTime.of(2026, 1, 2, 3, 4, 5));
		// family holds only annaInternet, so looking up groups by that subscription gives one
		// group with one subscription and its single limit parameter.
		family.addSubscription(annaInternet);
		family.addParameter(new GroupParameter(family, strings, "limit", "5"));

		IsepBalance balance = new IsepBalance();
		balance.setName("DATA");
		balance.setValue(2048L);
		balance.setExpiryDate(LocalDateTime.of(2026, 8, 31, 23, 59));
		balance.setService(internet);
		balance.setSubscriber(anna);

		// Run time, instance "node1" and PENDING status are chosen so the per-minute query in
		// scheduleAndAuditFound matches this row.
		OperationSchedule schedule = new OperationSchedule();
		schedule.setOperation(renew);
		schedule.setSubscriber(anna);
		schedule.setNextRun(NEXT_RUN);
		schedule.setSchedule("1M");
		schedule.setInstance("node1");
		schedule.setDeliveryStatus(DeliveryStatus.PENDING);
		schedule.setTransactionId("tx-s1");
		schedule.setParams(new Params(Map.of("pack", "10GB")));
		schedule.setRetryPolicy(new RetryPolicy(2, 500));

		OperationAudit audit = new OperationAudit();
		audit.setOperation(renew);
		audit.setSubscriber(anna);
		// June 1 falls inside the May 1 to July 1 range that the audit query uses.
		audit.setDate(LocalDateTime.of(2026, 6, 1, 12, 0));
		audit.setChannel(Channel.USSD);
		audit.setTransactionId("tx-a1");
		audit.setResult("{\"code\":0}");
		audit.setInstanceName("node1");

		// Persists the whole graph in one call, including the white-list entry and the lock on
		// renew, both keyed by internet and anna.
		persist(strings, internet, voice, anna, bob, annaInternet, annaVoice, family, balance, schedule, audit,
				new WhiteList(anna, internet), new ServiceLock(internet, anna, renew, "tx-l1"));
	}

	@Test
	void subscriptionsFoundWithTheirParametersAndGroups() {
		EntityManager em = fresh();
		Subscriber found = em.createNamedQuery(Subscriber.QRY_FIND_BY_MSISDN, Subscriber.class)
				.setParameter("msisdn", "48600100200").getSingleResult();
		assertEquals(501L, found.getAccountId());
		// Both lookups run in the same EntityManager, so the account-id query must resolve to the
		// same subscriber as the MSISDN query.
		assertEquals(found, em.createNamedQuery(Subscriber.QRY_FIND_BY_ACCOUNT_ID, Subscriber.class)
				.setParameter("accountId", 501L).getSingleResult());

		Subscription subscription = em.createNamedQuery(Subscription.QRY_FIND_BY_SERVICE_NAME_AND_MSISDN, Subscription.class)
				.setParameter("serviceName", "Internet").setParameter("msisdn", "48600100200").getSingleResult();
		assertEquals(Subscription.Status.ACTIVE, subscription.getStatus());
		// get(0) is the pack parameter, the only one stored for this subscription.
		assertEquals("10GB", subscription.getParameters().get(0).getValue());
		assertEquals(2, em.createNamedQuery(Subscription.QRY_FIND_BY_MSISDN, Subscription.class)
				.setParameter("msisdn", "48600100200").getResultList().size());
		assertEquals(0, em.createNamedQuery(Subscription.QRY_FIND_BY_MSISDN, Subscription.class)
				.setParameter("msisdn", "48600100300").getResultList().size());
		// Returns the Voice subscription even though it is SUSPENDED, so the exclusive query does
		// not filter out that status.
		assertEquals("Voice", em.createNamedQuery(Subscription.QRY_FIND_EXCLUSIVE_SUBSCRIPTIONS, Subscription.class)
				.setParameter("serviceId", internet.getId()).setParameter("subscriberId", anna.getId()).getSingleResult()
				.getService().getName());
		assertEquals(List.of("Voice"), em.createNamedQuery(Service.QRY_FIND_EXCLUSIVE_SERVICES, Service.class)
				.setParameter("serviceId", internet.getId()).setParameter("subscriberId", anna.getId()).getResultList()
				.stream().map(Service::getName).toList());

		Group group = em.createNamedQuery(Group.QRY_FIND_ALL_FOR_SUBSCRIPTION, Group.class)
				.setParameter("subscription", subscription).getSingleResult();
		assertEquals(Group.Status.ACTIVE, group.getStatus());
		assertEquals(LocalDateTime.of(2026, 1, 2, 3, 4, 5), group.getCreated());
		assertEquals(1, group.getSubscriptions().size());
		assertEquals("5", group.getParameters().get(0).getValue());
		assertTrue(group.toString().contains("limit"));
		// Checks through INFORMATION_SCHEMA that the SUBSCRIPTION_GROUP table has exactly one
		// unique constraint. The count comes back as a driver-dependent numeric type, so it is
		// compared through Number.longValue().
		assertEquals(1L, ((Number) em.createNativeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS"
				+ " WHERE TABLE_NAME = ?1 AND CONSTRAINT_TYPE = ?2").setParameter(1, "SUBSCRIPTION_GROUP")
				.setParameter(2, "UNIQUE").getSingleResult()).longValue());
	}

	@Test
	void balanceWhiteListAndLockFound() {
		EntityManager em = fresh();
		// Plain JPQL on IsepBalance that navigates through subscriber.msisdn. The result is then
		// read through the Balance type, whose getOwner gives the MSISDN.
		Balance balance = em.createQuery("SELECT b FROM IsepBalance b WHERE b.subscriber.msisdn = :msisdn", IsepBalance.class)
				.setParameter("msisdn", "48600100200").getSingleResult();
		assertEquals("48600100200", balance.getOwner());
		assertEquals("DATA", balance.getName());
		assertEquals(2048L, balance.getValue());
		assertEquals(LocalDateTime.of(2026, 8, 31, 23, 59), balance.getExpiryDate());
		// Profile only wraps the loaded balance; setBalanceGC and getBalanceGC involve no query.
		Profile profile = new Profile("48600100200");
		profile.setBalanceGC(balance);
		assertEquals(2048L, profile.getBalanceGC().getValue());

		assertEquals("Internet", em.createNamedQuery(WhiteList.QRY_FIND_BY_SERVICE_NAME_AND_MSISDN, WhiteList.class)
				.setParameter("serviceName", "Internet").setParameter("msisdn", "48600100200").getSingleResult()
				.getService().getName());
		assertEquals(0, em.createNamedQuery(WhiteList.QRY_FIND_BY_MSISDN, WhiteList.class)
				.setParameter("msisdn", "48600100300").getResultList().size());

		// The lock query takes a Subscriber entity, so the instance loaded in this EntityManager
		// is passed in.
		Subscriber found = em.find(Subscriber.class, anna.getId());
		ServiceLock lock = em.createNamedQuery(ServiceLock.QRY_FIND_BY_SUBSCRIBER, ServiceLock.class)
				.setParameter("subscriber", found).getSingleResult();
		assertEquals("tx-l1", lock.getTransactionId());
		assertEquals("renew", lock.getOperation().getName());
		// The count query is untyped; its single result is compared with 1L.
		assertEquals(1L, em.createNamedQuery(ServiceLock.QRY_GET_LOCK_COUNT).setParameter("service", lock.getService())
				.setParameter("subscriber", found).getSingleResult());
		// The lock has a composite key, and PersistenceUnitUtil must report it as a ServiceLockId
		// built from the service and subscriber ids. The white-list entry is checked the same way
		// with em.find.
		assertEquals(new ServiceLockId(internet.getId(), anna.getId()), emf.getPersistenceUnitUtil().getIdentifier(lock));
		assertEquals(new WhiteListId(internet.getId(), anna.getId()),
				em.find(WhiteList.class, new WhiteListId(internet.getId(), anna.getId())).getId());
	}

	@Test
	void scheduleAndAuditFound() {
		EntityManager em = fresh();
		// Positional parameters: 1 is the run time, 2 is the instance, and 3 to 5 are the statuses
		// PENDING, RETRY and PROCESSING. The stored row is PENDING at NEXT_RUN on node1, so
		// exactly one row matches.
		OperationSchedule schedule = em.createNamedQuery(OperationSchedule.QRY_FIND_UNPROCESSED_PER_MINUTE, OperationSchedule.class)
				.setParameter(1, NEXT_RUN).setParameter(2, "node1").setParameter(3, DeliveryStatus.PENDING)
				.setParameter(4, DeliveryStatus.RETRY).setParameter(5, DeliveryStatus.PROCESSING).getSingleResult();
		assertEquals("tx-s1", schedule.getTransactionId());
		// Params, retry policy and schedule text survive the round trip through their columns.
		assertEquals("10GB", schedule.getParams().getParam("pack"));
		assertEquals(2, schedule.getRetryPolicy().getMaxRetry());
		assertEquals("1M", schedule.getSchedule());
		assertEquals(1, em.createNamedQuery(OperationSchedule.QRY_FIND_BY_SUBSCRIPTION, OperationSchedule.class)
				.setParameter("serviceId", internet.getId()).setParameter("subscriberId", anna.getId()).getResultList().size());
		// With every other parameter the same, moving the time one minute past the stored run time
		// matches nothing.
		assertEquals(0, em.createNamedQuery(OperationSchedule.QRY_FIND_UNPROCESSED_PER_MINUTE, OperationSchedule.class)
				.setParameter(1, NEXT_RUN.plusMinutes(1)).setParameter(2, "node1").setParameter(3, DeliveryStatus.PENDING)
				.setParameter(4, DeliveryStatus.RETRY).setParameter(5, DeliveryStatus.PROCESSING).getResultList().size());

		// Subscriber and service come from the loaded schedule, and the May 1 to July 1 range
		// covers the June 1 audit.
		OperationAudit audit = em.createNamedQuery(OperationAudit.QUERY_FIND_BY_SUBSCRIBER_AND_SERVICE_AND_DATES, OperationAudit.class)
				.setParameter("subscriber", schedule.getSubscriber()).setParameter("service", schedule.getOperation().getService())
				.setParameter("dateFrom", LocalDateTime.of(2026, 5, 1, 0, 0)).setParameter("dateTo", LocalDateTime.of(2026, 7, 1, 0, 0))
				.getSingleResult();
		assertEquals("tx-a1", audit.getTransactionId());
		assertEquals(Channel.USSD, audit.getChannel());
		assertEquals("{\"code\":0}", audit.getResult());
		assertEquals(1, em.createNamedQuery(OperationAudit.QUERY_FIND_BY_MSISDN, OperationAudit.class)
				.setParameter("msisdn", "48600100200").getResultList().size());
	}

	@Test
	void parameterWithoutItsSubscriptionIsNotStored() {
		// A parameter with a null subscription fails on persist with an IllegalStateException
		// carrying this exact message.
		SubscriptionParameter orphan = new SubscriptionParameter(null, new StringConverter(), "x", "y");
		assertEquals("Subscription is not set", assertThrows(IllegalStateException.class, () -> persist(orphan)).getMessage());
	}

	@Test
	void bgsMetricsProcedureRegistersWithItsParameters() {
		// Only the registration of the named procedure is checked, never a call. It must declare
		// exactly these three parameter names, and p_result must be typed as String.
		StoredProcedureQuery query = fresh().createNamedStoredProcedureQuery("Subscriber.queryBgsMetrics");
		assertEquals(Set.of("p_msisdn", "p_metrics_json", "p_result"),
				query.getParameters().stream().map(Parameter::getName).collect(Collectors.toSet()));
		assertEquals(String.class, query.getParameter("p_result").getParameterType());
	}
}
