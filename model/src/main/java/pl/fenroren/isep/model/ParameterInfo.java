package pl.fenroren.isep.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

import pl.fenroren.isep.model.util.jpa.BooleanConverter;

/**
 * Holds parameterId and optionally flag with information about parameter
 * requirement (if flag == true ==> parameter is required; if flag == false
 * ==> parameter is not mandatory)
 */
@Embeddable
public class ParameterInfo implements Serializable {

	/**
	 * Stores the parameter id as a String, unlike the Long id of BaseParameter.
	 */
	@Column(name = "PARAMETER_ID", nullable = false)
	private String parameterId;

	@Convert(converter = BooleanConverter.class)
	@Column(name = "REQUIRED", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	private Boolean required;

	public ParameterInfo() {

	}

	public ParameterInfo(String parameterId, Boolean required) {
		this.parameterId = parameterId;
		this.required = required;
	}

	public String getParameterId() {
		return parameterId;
	}

	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

}
