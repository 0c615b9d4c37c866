/*
 * Stores one email and three SMS notifications once for the whole class, then checks how named
 * queries pick them by transaction, by processed state and by the current hour. The two trailing
 * int arguments of SmsNotification behave as an hour window: at hour 12 the 8–20 notification is
 * picked and the 22–23 one is not, while the email, which has no window, is picked at any hour.
 * The constructor that takes a send time and a transaction id gives a notification that is already
 * processed, so only three of the four count as unprocessed.
 */
package pl.fenroren.isep.model.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.RollbackException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.PersistenceTestBase;
import pl.fenroren.isep.model.service.Operation;
import pl.fenroren.isep.model.service.Service;

class NotificationTest extends PersistenceTestBase {

	/**
	 * This is the send time of the one notification that is processed.
	 */
	private static final LocalDateTime SENT = LocalDateTime.of(2026, 2, 1, 9, 30);

	@BeforeAll
	void storeNotifications() {
		Service service = new Service("Alerts");
		Operation operation = new Operation(service, "notify");
		service.addOperation(operation);
		EmailNotification email = new EmailNotification("noreply@operator.pl", "anna@example.com", "Your invoice");
		email.setSubject("Invoice");
		// The service is persisted together with its operation, which two of the SMS notifications
		// refer to.
		persist(service, email,
				new SmsNotification("8080", "48600100200", "Bonus is on", SENT, operation, "tx-n1"),
				new SmsNotification("8080", "48600100300", "Night offer", 22, 23, operation),
				new SmsNotification("8080", "48600100400", "Day offer", 8, 20));
	}

	private static List<String> messages(List<Notification> notifications) {
		// The messages are sorted so that assertions do not depend on the order in which a query
		// returns rows.
		return notifications.stream().map(Notification::getMessage).sorted().collect(Collectors.toList());
	}

	@Test
	void storedNotificationsAreReadBackAndPicked() {
		EntityManager em = fresh();
		Notification sent = em.createNamedQuery(Notification.QRY_FIND_BY_TRANSACTION, Notification.class)
				.setParameter("transactionId", "tx-n1").getSingleResult();
		assertEquals(SmsNotification.class, sent.getClass());
		assertEquals(Channel.SMS, sent.getChannel());
		assertEquals(SENT, sent.getDate());
		assertEquals("notify", sent.getOperation().getName());
		assertEquals(true, sent.isProcessed());

		List<Notification> unprocessed = em.createNamedQuery(Notification.QRY_FIND_UNPROCESSED, Notification.class).getResultList();
		// The processed notification tx-n1 is missing, and the other three are returned.
		assertEquals(List.of("Day offer", "Night offer", "Your invoice"), messages(unprocessed));
		EmailNotification email = (EmailNotification) unprocessed.stream().filter(n -> n.getChannel() == Channel.EMAIL)
				.findFirst().get();
		assertEquals("Invoice", email.getSubject());
		assertEquals("anna@example.com", email.getRecipient());

		assertEquals(3L, em.createNamedQuery(Notification.QRY_COUNT_UNPROCESSED).getSingleResult());
		// With a partition count of 1, modulo 0 takes in every row, so only the hour decides. At
		// hour 12 the 8–20 notification and the email qualify, and the 22–23 one does not.
		assertEquals(List.of("Day offer", "Your invoice"), messages(em.createNamedQuery(
				Notification.QRY_FIND_UNPROCESSED_BY_CURRENT_TIME_PARTITION_COUNT_AND_MODULO, Notification.class)
				.setParameter("partitionCount", 1).setParameter("modulo", 0).setParameter("currentHour", 12).getResultList()));
		// At hour 22 the 22–23 notification and the email qualify, giving 2; the 8–20 one falls
		// outside its window.
		assertEquals(2L, em.createNamedQuery(Notification.QRY_COUNT_UNPROCESSED_BY_CURRENT_TIME)
				.setParameter("currentHour", 22).getSingleResult());
	}

	@Test
	void newNotificationsKnowTheirChannel() {
		assertEquals(Channel.SMS, new SmsNotification("8080", "48600100200", "Hi", 8, 20).getChannel());
		assertEquals(Channel.EMAIL, new EmailNotification("noreply@operator.pl", "anna@example.com", "Hi", SENT).getChannel());
	}

	@Test
	void notificationWithoutMessageIsRefused() {
		// A null message is refused when the transaction is committed, which surfaces as
		// RollbackException rather than a validation error at construction.
		assertThrows(RollbackException.class, () -> persist(new SmsNotification("8080", "48600100500", null)));
	}
}
