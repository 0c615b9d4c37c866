/*
 * Records that a subscriber is allowed on a service: each row pairs one Service with one
 * Subscriber, and that pair is itself the primary key through WhiteListId. Three named queries
 * look entries up by service name and MSISDN, by the two entities, or by MSISDN alone, and callers
 * pass the QRY_ constants as query names. Removing the service or subscriber row deletes its
 * whitelist rows through the cascading foreign keys.
 */
package pl.fenroren.isep.model.service;

import java.text.MessageFormat;

import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import pl.fenroren.isep.model.Identifiable;
import pl.fenroren.isep.model.subscriber.Subscriber;

@Entity
@IdClass(WhiteListId.class)
@Table(name = "WHITELIST")
@NamedQueries({
		@NamedQuery(name = WhiteList.QRY_FIND_BY_SERVICE_NAME_AND_MSISDN,
				query = "SELECT w FROM WhiteList w WHERE w.service.name=:serviceName AND w.subscriber.msisdn=:msisdn"),
		@NamedQuery(name = WhiteList.QRY_FIND_BY_SERVICE_AND_SUBSCRIBER,
				query = "SELECT w FROM WhiteList w WHERE w.service=:service AND w.subscriber=:subscriber"),
		@NamedQuery(name = WhiteList.QRY_FIND_BY_MSISDN,
				query = "SELECT w FROM WhiteList w WHERE w.subscriber.msisdn=:msisdn")})
public class WhiteList implements Identifiable<WhiteListId> {
	public static final String QRY_FIND_BY_SERVICE_NAME_AND_MSISDN = "WhiteList.findByServiceNameAndMsisdn";
	public static final String QRY_FIND_BY_SERVICE_AND_SUBSCRIBER = "WhiteList.findByServiceAndSubscriber";
	public static final String QRY_FIND_BY_MSISDN = "WhiteList.findByMsisdn";

	// Both @Id associations pair by name with the long fields service and subscriber in
	// WhiteListId, which hold the related entities' ids.
	@Id
	@ManyToOne
	@JoinColumn(name = "SERVICE_ID", referencedColumnName = "ID",
			foreignKey = @ForeignKey(name = "FK_WHITELIST_SERVICE",
					foreignKeyDefinition = "FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE"))
	private Service service;

	@Id
	@ManyToOne
	@JoinColumn(name = "SUBSCRIBER_ID", referencedColumnName = "ID",
			foreignKey = @ForeignKey(name = "FK_WHITELIST_SUBSCRIBER",
					foreignKeyDefinition = "FOREIGN KEY (SUBSCRIBER_ID) REFERENCES SUBSCRIBER (ID) ON DELETE CASCADE"))
	private Subscriber subscriber;

	public WhiteList() {
	}

	// Argument order is subscriber then service, the reverse of getId and WhiteListId.
	public WhiteList(Subscriber subscriber, Service service) {
		this.subscriber = subscriber;
		this.service = service;
	}

	// Builds a new key on each call from the current associations. Both must be set, since
	// WhiteListId reads getId() from each.
	@Override
	public WhiteListId getId() {
		return new WhiteListId(this.service, this.subscriber);
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public Subscriber getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	// Also dereferences both associations, so it fails while either is null.
	@Override
	public String toString() {
		return MessageFormat.format("{0}[serviceId={1}, subscriberId={2}]",
				this.getClass().getSimpleName(), this.service.getId(), this.subscriber.getId());
	}
}
