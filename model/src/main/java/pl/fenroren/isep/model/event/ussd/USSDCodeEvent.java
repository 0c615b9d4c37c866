/*
 * Records a USSD code dialled by a subscriber, keeping the raw code in USSD_CODE of the shared
 * EVENT_USSD table and deriving a service code and supplementary segments from it. The
 * constructor, the setter and the PostLoad callback all go through parseUssdCode, so once any of
 * them has run, the transient fields match the stored string. Until then the discriminator and
 * regex getters throw IllegalStateException.
 */
package pl.fenroren.isep.model.event.ussd;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.PostLoad;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue(USSDCodeEvent.EVENT_TYPE_USSD_CODE)
public class USSDCodeEvent extends USSDEvent {

	/**
	 * Whole-string match: a star, a 2–3 digit service code (group 2), any number of star-led
	 * segments containing no * or # (group 3), then #. For "*123*45*6#", group 2 is "123" and
	 * group 3 is "*45*6".
	 */
	public static final Pattern PATTERN_USSD_CODE = Pattern.compile("(\\*(\\d{2,3})((?:\\*[^*#]*)*)#)");

	@Column(name="USSD_CODE")
	private String ussdCode;

	@Transient
	private String serviceCode;

	@Transient
	private List<String> supplementaryInfo;

	public USSDCodeEvent() {
		eventType = EVENT_TYPE_USSD_CODE;
	}

	public USSDCodeEvent(LocalDateTime eventDate, String msisdn, String ussdCode) throws IllegalArgumentException {
		this();
		this.eventDate = eventDate;
		this.msisdn = msisdn;
		parseUssdCode(ussdCode);
	}

	public String getUssdCode() {
		return ussdCode;
	}

	public void setUssdCode(String ussdCode) throws IllegalArgumentException {
		parseUssdCode(ussdCode);
	}

	@Override
	public String getDiscriminator() throws IllegalStateException {
		// A null serviceCode means no code has been parsed yet; for "*123*45*6#" the result is the
		// event type, a colon and 123.
		if (null == serviceCode) {
			throw new IllegalStateException("USSD code is not set");
		}
		return String.format("%s:%s", getEventType(), serviceCode);
	}

	@Override
	public String getRegexString() {
		if (null == supplementaryInfo) {
			throw new IllegalStateException("USSD code is not set");
		}
		// Joins the segments with colons: "*123*45*6#" gives "45:6", and "*12#" gives "".
		return supplementaryInfo.stream().collect(Collectors.joining(":"));
	}

	@Override
	public Map<String, String> getOperationParameters() {
		return Collections.emptyMap();
	}

	void parseUssdCode(String ussdCode) {
		// Both checks run before any field is assigned, so a rejected code leaves the previous
		// code and its derived fields untouched.
		if (null == ussdCode) {
			throw new IllegalArgumentException("USSD code cannot be null");
		}
		Matcher matcher = PATTERN_USSD_CODE.matcher(ussdCode);
		if (!matcher.matches()) {
			throw new IllegalArgumentException("Invalid USSD code: " + ussdCode);
		}
		serviceCode = matcher.group(2);
		// Splitting "*45*6" yields a leading empty string, and "**4" yields two. Dropping blank
		// segments turns both into plain value lists, so empty positions between stars are not
		// preserved.
		supplementaryInfo = Arrays.asList(matcher.group(3).split("\\*")).stream()
				.filter(si -> !si.trim().isEmpty())
				.collect(Collectors.toList());
		this.ussdCode = ussdCode;
	}

	@PostLoad
	void postLoad() {
		// Rebuilds the transient fields from the loaded column, so a row whose USSD_CODE is null
		// or does not match the pattern throws here while loading.
		parseUssdCode(ussdCode);
	}
}
