/*
 * Email variant of Notification, stored in NOTIFICATION with CHANNEL set to EMAIL. Each
 * constructor sets channel after calling the superclass, because the mapped channel field shares
 * the CHANNEL column with the discriminator.
 */
package pl.fenroren.isep.model.notification;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import pl.fenroren.isep.Channel;

@Entity
@DiscriminatorValue("EMAIL")
public class EmailNotification extends Notification implements Serializable {

	private static final long serialVersionUID = -7517720802071984091L;

	public EmailNotification() {
		super();
		this.channel = Channel.EMAIL;
	}

	public EmailNotification(String sender, String recipient, String message) {
		super(sender, recipient, message);
		this.channel = Channel.EMAIL;
	}

	public EmailNotification(String sender, String recipient, String message, LocalDateTime date) {
		super(sender, recipient, message, date);
		this.channel = Channel.EMAIL;
	}
}
