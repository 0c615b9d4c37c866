/*
 * Persists a named parameter for several owner kinds in one PARAMETER table, with the TYPE column
 * choosing the subclass, and keeps its value in two forms: the stored string and a transient
 * object produced by the attached Converter. Constructors, setters and the post-load callback keep
 * the two forms in step: writing an object stores its string form, and writing a string converts
 * it to an object. Script values are kept as raw text and are not converted here; getValue refuses
 * them, and RuntimeParameter evaluates them instead. Values equal to RUNTIME are also left
 * unconverted on load.
 */
package pl.fenroren.isep.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PostLoad;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import pl.fenroren.isep.model.converter.Converter;
import pl.fenroren.isep.model.util.jpa.BooleanConverter;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE")
@Table(name = "PARAMETER")
@NamedQueries({
        // Each owner-specific query selects only its own subclass and matches the owner's id bound
        // to :id. The name-value-service query uses LIKE, so the caller's :value may carry %
        // wildcards, and it left-joins subscription and service to filter by service name.
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME, query = "SELECT p FROM BaseParameter p WHERE p.name=:name"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_SERVICE, query = "SELECT p FROM ServiceParameter p WHERE p.name=:name AND p.service.id=:id"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_OPERATION, query = "SELECT p FROM OperationParameter p WHERE p.name=:name AND p.operation.id=:id"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_SUBSCRIBER, query = "SELECT p FROM SubscriberParameter p WHERE p.name=:name AND p.subscriber.id=:id"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_SUBSCRIPTION, query = "SELECT p FROM SubscriptionParameter p WHERE p.name=:name AND p.subscription.id=:id"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_VALUE_AND_SERVICE, query = "SELECT p FROM SubscriptionParameter p LEFT JOIN p.subscription s LEFT JOIN s.service srv WHERE p.name=:name AND p.value LIKE :value AND srv.name=:serviceName"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_VALIDATOR, query = "SELECT p FROM ValidatorParameter p WHERE p.name=:name AND p.validator.id=:id"),
        @NamedQuery(name = BaseParameter.QRY_FIND_BY_NAME_AND_COMMAND_LOGIC_STEP, query = "SELECT p FROM CommandLogicStepParameter p WHERE p.name=:name AND p.step.id=:id") })
public abstract class BaseParameter implements Parameter, Identifiable<Long>, Serializable {
	/*
	 *  ************************************
	 *  Constants
	 *  ************************************
	 */
	public static final String QRY_FIND_BY_NAME = "Parameter.findByName";
	// These strings are the JPA query names that callers pass when creating the named queries
	// declared above.
	public static final String QRY_FIND_BY_NAME_AND_COMMAND_LOGIC_STEP = "Parameter.findByNameAndCommandLogicStep";
	public static final String QRY_FIND_BY_NAME_AND_SERVICE = "Parameter.findByNameAndService";
	public static final String QRY_FIND_BY_NAME_AND_OPERATION = "Parameter.findByNameAndOperation";
	public static final String QRY_FIND_BY_NAME_AND_SUBSCRIBER = "Parameter.findByNameAndSubscriber";
	public static final String QRY_FIND_BY_NAME_AND_SUBSCRIPTION = "Parameter.findByNameAndSubscription";
	public static final String QRY_FIND_BY_NAME_AND_VALUE_AND_SERVICE = "Parameter.findByNameAndValueAndService";
	public static final String QRY_FIND_BY_NAME_AND_VALIDATOR = "Parameter.findByNameAndValidator";

	// A stored value with this text marks a parameter whose value is supplied at run time, so
	// postLoad skips converting it.
	public static final String PARAM_VALUE_RUNTIME = "RUNTIME";

	private static final long serialVersionUID = 6077040305365619699L;

	/*
	 *  ************************************
	 *  Fields
	 *  ************************************
	 */
	@Id
	@SequenceGenerator(name = "ParameterIdGenerator", allocationSize = 1, sequenceName = "SEQ_PARAMETER_ID")
	@GeneratedValue(generator = "ParameterIdGenerator", strategy = GenerationType.SEQUENCE)
	@Column(name = "ID", nullable = false, precision = 20)
	protected Long id;

	// Maps the same TYPE column that serves as the discriminator, so it reads back the subclass's
	// discriminator value.
	@Column(name = "TYPE", nullable = false, length = 30)
	protected String type;

	@Column(name = "NAME")
	protected String name;

	// Persisted string form of the value, or the script text when script is true.
	@Lob
	@Column(name = "VALUE", nullable = false)
	protected String value;

	// Object form of value, never persisted. It is filled by the constructors, postLoad, setValue
	// or convertAndSetValue, or lazily by getValue.
	@Transient
	protected Object convertedValue;

	// The boolean flags here and below are stored through BooleanConverter in one-character
	// columns that the schema defaults to 'F'.
	@Convert(converter = BooleanConverter.class)
	@Column(name = "REQUIRED", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean required;

	@Convert(converter = BooleanConverter.class)
	@Column(name = "SCRIPT", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean script;

	@Convert(converter = BooleanConverter.class)
	@Column(name = "AUDITABLE", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean auditable;

	@Lob
	@Column(name = "DESCRIPTION")
	protected String description;

	@Column(name = "DEFAULT_VALUE")
	protected String defaultValue;

	@Column(name = "ALLOWED_VALUES")
	protected String allowedValues;

	@Column(name = "PARAMETER_TYPE")
	protected String parameterType;

	@Column(name = "MIN_VAL")
	protected int min;

	@Column(name = "MAX_VAL")
	protected int max;

	@Convert(converter = BooleanConverter.class)
	@Column(name = "OVERRIDE", columnDefinition = "CHAR(1) DEFAULT 'F' NOT NULL")
	protected boolean override;

	// Required link to the DICT_CONVERTER row that turns value into an object and back. getValue,
	// setValue and convertAndSetValue throw IllegalStateException while it is null.
	@ManyToOne
	@JoinColumn(
			name = "CONVERTER_ID",
			referencedColumnName = "CONVERTER_ID",
			nullable = false,
			foreignKey = @ForeignKey(
					name = "FK_PARAMETER_DICT_CONVERTER",
					foreignKeyDefinition = "FOREIGN KEY (CONVERTER_ID) REFERENCES DICT_CONVERTER (CONVERTER_ID)"
			)
	)
	protected Converter converter;

	/*
	 * ********************************
	 * Constructors and initializers
	 * ********************************
	 */
	public BaseParameter() {}

	public BaseParameter(Converter converter) {
		this.converter = converter;
	}

	// Takes an already typed value: it stores the converter's string form and keeps the object as
	// the cached converted value, so no parse is needed later; converter must be non-null.
	public BaseParameter(Converter converter, String name, Object value) {
		this.value = converter.getAsString(value);
		this.converter = converter;
		this.name = name;
		this.convertedValue = value;
	}

	public BaseParameter(Converter converter, String name, String value) {
		this(converter, name, value, false);
	}

	// For scripts only the raw text is kept and convertedValue stays null, because script text is
	// not passed to the converter.
	public BaseParameter(Converter converter, String name, String value, boolean script) {
		if( !script ){	// do not convert scripted parameters!
			this.convertedValue = converter.getAsObject(value);
		}
		this.script = script;
		this.converter = converter;
		this.name = name;
		this.value = value;
	}

	/*
	 * ********************************
	 * Entity lifecycle callbacks
	 * ********************************
	 */
	@PostLoad
	protected void postLoad(){
		// Runs after the entity is loaded to rebuild the unpersisted object form. The null check
		// keeps loading from failing when no converter is present.
		if( null!=converter && !script && !PARAM_VALUE_RUNTIME.equals(value)){ // Scripted and runtime parameters will be evaluated later
			convertedValue = converter.getAsObject(value);
		}
	}

	/*
	 * ********************************
	 * Getters and setters
	 * ********************************
	 */

	@Override
	public final Long getId() {
		return id;
	}

	@Override
	public Converter getConverter() {
		return converter;
	}

	@Override
	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getValue() throws UnsupportedOperationException, IllegalStateException {
		// Scripts are rejected before the converter check. A null cache triggers conversion, so a
		// value that postLoad skipped, such as RUNTIME, is converted on first access.
		if (script) {
			throw new UnsupportedOperationException("Script evaluation is not supported by class " + getClass().getSimpleName());
		}
		if (null == converter) {
			throw new IllegalStateException("Converter is not set");
		}
		if (null==convertedValue){
			convertedValue = converter.getAsObject(value);
		}
		return convertedValue;
	}

	@Override
	public void setValue(Object value) throws IllegalStateException {
		if (null == converter) {
			throw new IllegalStateException("Converter is not set");
		}
		// Writing an object replaces any script, so the script flag is cleared after the converter
		// produces the stored string.
		this.value = converter.getAsString(value);
		this.convertedValue = value;
		script = false;
	}

	@Override
	public boolean isScript() {
		return script;
	}

	@Override
	public String getScript() {
		if (!script) {
			throw new IllegalStateException("Parameter value is not a script");
		}
		return value;
	}

	@Override
	public void setScript(String script) throws IllegalArgumentException {
		// The converter is not consulted, so any text is accepted as the script.
		this.value = script;
		this.script = true;
	}

	@Override
	public void convertAndSetValue(String value) throws IllegalStateException, IllegalArgumentException {
		if (converter == null) {
			throw new IllegalStateException("Converter not set");
		}
		// Conversion happens before any field is assigned, so if getAsObject throws on bad input,
		// neither value nor script changes.
		this.convertedValue = converter.getAsObject(value);
		this.value = value;
		this.script = false;
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public void setRequired(boolean required) {
		this.required = required;
	}

	@Override
	public boolean isAuditable() {
		return auditable;
	}

	@Override
	public void setAuditable(boolean auditable) {
		this.auditable = auditable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getAllowedValues() {
		return allowedValues;
	}

	public void setAllowedValues(String allowedValues) {
		this.allowedValues = allowedValues;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	@Override
	public String toJson() {
		return "";
	}

	@Override
	public String toString() {
		// Shows the stored string value, not the converted object.
		return String.format("%s[id=%s, name=%s, value=%s, script=%s, auditable=%s]",
				this.getClass().getSimpleName(), id, name, value, script, auditable);
	}
}
