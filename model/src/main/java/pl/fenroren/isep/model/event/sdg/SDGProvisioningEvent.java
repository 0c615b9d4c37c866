/*
 * Represents an SDG provisioning request stored in EVENT_SDG under SDG_PROV, with content, service
 * name and a map of extra parameters that StringMapConverter turns into one large-object
 * PARAMETERS column. The discriminator combines both strings, and the operation parameters merge
 * MSISDN, the extra map and the two strings in a fixed order.
 */
package pl.fenroren.isep.model.event.sdg;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Lob;

import pl.fenroren.isep.model.util.jpa.StringMapConverter;

@Entity
@DiscriminatorValue(SDGProvisioningEvent.EVENT_TYPE_PROVISIONING)
public class SDGProvisioningEvent extends SDGEvent implements Serializable {

	public static final String DISCRIMINATOR = "PROV";

	private static final String SERVICE_NAME_STRING = "SERVICE_NAME";
	
	private static final String CONTENT_NAME_STRING = "CONTENT";
	
	private static final String SEPARATOR = "_";

	@Column(name = "CONTENT")
	private String content;

	@Column(name ="SERVICE_NAME")
	private String service_name;

	@Lob
	@Convert(converter = StringMapConverter.class)
	@Column(name = "PARAMETERS")
	private Map<String, String> additionalParams;

	public SDGProvisioningEvent() {
		eventType = EVENT_TYPE_PROVISIONING;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	
	public Map<String, String> getAdditionalParams() {
	    // Never returns null, so callers such as getOperationParameters can iterate without a
	    // check; the empty map returned here cannot be modified.
	    if (additionalParams == null) {
	        return Collections.emptyMap();
	    }
		return additionalParams;
	}

	public void setAdditionalParams(Map<String, String> additionalParams) {
		this.additionalParams = additionalParams;
	}

	@Override
	public String getDiscriminator() {
		// Service "VOICE" with content "ON" gives "PROV_VOICE_ON", and a null part appears as
		// "null".
		return SDGProvisioningEvent.DISCRIMINATOR + SEPARATOR + getService_name()
		+ SEPARATOR + getContent();
	}

    @Override
    public String getRegexString() {
        return toString();
    }

	@Override
	public String toString() {
		return String.format("SDGProvisioningEvent [content=%s, service_name=%s, additionalParams=%s]", 
				content, service_name, additionalParams);
	}
	
	@Override
	public Map<String, String> getOperationParameters() {
		Map<String, String> operationParameters = super.getOperationParameters();
		// Put after MSISDN and before the two fixed keys, so an extra entry named MSISDN replaces
		// the msisdn, while extra entries named SERVICE_NAME or CONTENT are overwritten.
		operationParameters.putAll(getAdditionalParams());
		operationParameters.put(SERVICE_NAME_STRING, service_name);
		operationParameters.put(CONTENT_NAME_STRING, content);
		return operationParameters;
	}
}
