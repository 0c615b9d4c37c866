/*
 * Records selection of a named operation within a named USSD service, stored in SERVICE_NAME and
 * OPERATION_NAME of the shared EVENT_USSD table. The service name feeds the discriminator and the
 * operation name feeds the regex string.
 */
package pl.fenroren.isep.model.event.ussd;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(USSDMenuEvent.EVENT_TYPE_USSD_MENU)
public class USSDMenuEvent extends USSDEvent {

	@Column(name = "SERVICE_NAME")
	private String serviceName;

	@Column(name = "OPERATION_NAME")
	private String operationName;

	public USSDMenuEvent() {
		eventType = EVENT_TYPE_USSD_MENU;
	}

	public USSDMenuEvent(LocalDateTime eventDate, String msisdn, String serviceName, String operationName) {
		this();
		this.eventDate = eventDate;
		this.msisdn = msisdn;
		this.serviceName = serviceName;
		this.operationName = operationName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	@Override
	public String getDiscriminator() {
		// Produces the event type, a colon and the service name; a null service name is formatted
		// as the text "null".
		return String.format("%s:%s", getEventType(), serviceName);
	}

	@Override
	public String getRegexString() {
		// A null operation name gives "", in line with the other events returning an empty string
		// rather than null.
		return null == operationName ? "" : operationName;
	}

	@Override
	public Map<String, String> getOperationParameters() {
		return Collections.emptyMap();
	}
}
