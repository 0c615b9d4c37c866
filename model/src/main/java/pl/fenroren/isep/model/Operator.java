/*
 * Dictionary entity stored in DICT_OPERATOR whose only column, the operator code, is also its
 * String key, so getId and getOperator return the same value. It is the inverse side of a
 * many-to-many with Service through Service's allowedOperators field, so the join rows are written
 * from the Service side.
 */
package pl.fenroren.isep.model;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import pl.fenroren.isep.model.service.Service;

/**
 * Entity class representing Mobile network operator
 * 
 */
@Entity
@Table(name = "DICT_OPERATOR")
public class Operator implements Identifiable<String>, Serializable {

	/*
	 * Constants
	 */
	public static final String OPERATOR_ORANGE = "ORANGE";
	public static final String OPERATOR_NJUMOBILE = "SUN";

	/*
	 * Fields
	 */
	@Id
	@Column(name = "OPERATOR", nullable = false)
	private String operator;

	@ManyToMany(mappedBy = "allowedOperators")
	private List<Service> services;

	/*
	 * Initializers and constructors
	 */
	public Operator() {
	}

	public Operator(String operator) {
		this.operator = operator;
	}

	/*
	 * Getters and setters
	 */
	@Override
	public String getId() {
		return operator;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
