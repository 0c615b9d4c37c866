/*
 * Holds when a request should next run, an optional schedule string and an optional expiry time,
 * mapped to the JSON keys nextRun, schedule and expires. Null fields are left out of the output,
 * and both times go through the project's own LocalDateTime serializer and deserializer rather
 * than Jackson's defaults.
 */
package pl.fenroren.isep.en;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.time.LocalDateTime;

import pl.fenroren.isep.en.util.LocalDateTimeDeserializer;
import pl.fenroren.isep.en.util.LocalDateTimeSerializer;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExecutionSchedule implements Serializable {

	private static final long serialVersionUID = -2209119968899987372L;

	@JsonProperty("nextRun") @JsonSerialize(using = LocalDateTimeSerializer.class) @JsonDeserialize(using = LocalDateTimeDeserializer.class) private LocalDateTime nextRun;
	@JsonProperty("schedule") private String schedule;
	@JsonProperty("expires") @JsonSerialize(using = LocalDateTimeSerializer.class) @JsonDeserialize(using = LocalDateTimeDeserializer.class) private LocalDateTime expires;

	/**
	 * Jackson uses this no-argument constructor to create the object before it fills the fields
	 * from JSON.
	 */
	public ExecutionSchedule() {
	}

	public ExecutionSchedule(final LocalDateTime nextRun) {
		this.nextRun = nextRun;
	}

	public ExecutionSchedule(final LocalDateTime nextRun, final String schedule) {
		this.nextRun = nextRun;
		this.schedule = schedule;
	}

	/**
	 * Passes nextRun and schedule to the two-argument constructor, then sets expires; any of the
	 * three may be null, and null values are simply omitted when written.
	 */
	public ExecutionSchedule(final LocalDateTime nextRun, final String schedule, final LocalDateTime expires) {
		this(nextRun, schedule);
		this.expires = expires;
	}

	public LocalDateTime getNextRun() {
		return nextRun;
	}

	public void setNextRun(LocalDateTime nextRun) {
		this.nextRun = nextRun;
	}

	public LocalDateTime getExpires() {
		return expires;
	}

	public void setExpires(LocalDateTime expires) {
		this.expires = expires;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" +
			"nextRun=" + nextRun +
			", schedule=" + schedule +
			", expires=" + expires +
			"}";
	}
}
