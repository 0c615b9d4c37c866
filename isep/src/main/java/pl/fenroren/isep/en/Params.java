/*
 * Wraps a string-to-string map so that its entries appear as top-level JSON fields. The any-getter
 * writes each entry as its own key, and because the map itself is ignored, the any-setter receives
 * every key found when reading. toJSON and fromJSON round-trip this flat form.
 */
package pl.fenroren.isep.en;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Params implements Serializable {
	@JsonIgnore private final Map<String, String> additionalProperties = new HashMap<>();

	@JsonCreator public Params() {
	}

	/**
	 * Copies the given entries, so later changes to props do not affect this object; a null map
	 * makes putAll throw NullPointerException.
	 */
	public Params(final Map<String, String> props) {
		additionalProperties.putAll(props);
	}

	/**
	 * Returns the live map, so a caller that modifies it changes this object's content.
	 */
	@JsonAnyGetter public Map<String, String> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * A repeated key overwrites the earlier value, so the last one read wins.
	 */
	@JsonAnySetter public void setAdditionalProperty(String name, String value) {
		this.additionalProperties.put(name, value);
	}

	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	@JsonIgnore public String getParam(String name) {
		return this.additionalProperties.get(name);
	}

	@Override public String toString() {
		return String.format("Params %s", this.additionalProperties);
	}

	public final String toJSON() throws IOException {
		SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.serializeAllExcept();
		FilterProvider filters = new SimpleFilterProvider().addFilter("cycleFilter", filter);
		return new ObjectMapper().writer(filters).withDefaultPrettyPrinter().writeValueAsString(this);
	}

	public static Params fromJSON(final String json) throws IOException {
		return new ObjectMapper().readValue(json, Params.class);
	}
}
