/*
 * SMS variant of Notification, stored with CHANNEL set to SMS. The constructors chain in two
 * families. Date-taking constructors mark the row processed when the date is non-null.
 * Constructors taking timeFrom and timeTo leave the row unprocessed and bound it to an hour
 * window. Each family can add an operation and then a transaction ID on top.
 */
package pl.fenroren.isep.model.notification;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.Channel;
import pl.fenroren.isep.model.service.Operation;

@Entity
@DiscriminatorValue("SMS")
public class SmsNotification extends Notification implements Serializable {

	private static final long serialVersionUID = -46937011753251653L;

	public SmsNotification() {
		super();
		this.channel = Channel.SMS;
	}

	public SmsNotification(String sender, String recipient, String message) {
		super(sender, recipient, message);
		this.channel = Channel.SMS;
	}

	public SmsNotification(String sender, String recipient, String message, LocalDateTime notificationDate) {
		super(sender, recipient, message, notificationDate);
		this.channel = Channel.SMS;
	}

	public SmsNotification(String sender, String recipient, String message, LocalDateTime notificationDate,
						   Operation operation) {
		// Delegates first so the channel, and the processed flag derived from the date, are set
		// before the operation is attached.
		this(sender, recipient, message, notificationDate);
		this.operation = operation;
	}

	public SmsNotification(String sender, String recipient, String message, LocalDateTime notificationDate,
						   Operation operation, String transactionId) {
		this(sender, recipient, message, notificationDate, operation);
		this.transactionId = transactionId;
	}

	public SmsNotification(String sender, String recipient, String message, int timeFrom, int timeTo) {
		this(sender, recipient, message);
		// Both bounds arrive as int and so are never null, which places this notification under
		// the both-set branch of the hour-window queries. With 9 and 17 it matches only hours 9 to
		// 17.
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
	}

	public SmsNotification(String sender, String recipient, String message, int timeFrom, int timeTo,
						   Operation operation) {
		this(sender, recipient, message, timeFrom, timeTo);
		this.operation = operation;
	}

	public SmsNotification(String sender, String recipient, String message, int timeFrom, int timeTo,
						   Operation operation, String transactionId) {
		this(sender, recipient, message, timeFrom, timeTo, operation);
		this.transactionId = transactionId;
	}
}
