package pl.fenroren.isep;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Channel result extended with path, channel and free-form params, also bindable to XML as
 * "result".
 */
@XmlRootElement(name = "result")
public class Result extends ChannelResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared mapper; the static block registers the LocalDateTime serializer before any instance
	 * can be built.
	 */
	public static final ObjectMapper RESULT_JSON_MAPPER = new ObjectMapper();

	static {
		SimpleModule resultSerializers = new SimpleModule("ResultSerializers", new Version(1, 0, 0, null));
		resultSerializers.addSerializer(LocalDateTime.class, new JsonSerializer<LocalDateTime>() {

			@Override
			public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider serializers)
					throws IOException, JsonProcessingException {
				// Writes dates as ISO strings, e.g. 2020-01-02T03:04:05, instead of Jackson's
				// default form.
				gen.writeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
			}
		});
		RESULT_JSON_MAPPER.registerModule(resultSerializers);
	}

	// available code definitions for result {
	public static final int SUCCESS = 0; // -< 0: OK >-
	public static final int SERVICE_ALREADY_ACTIVE = 10001; // -< 10001: Service already active >-
	public static final int SERVICE_ALREADY_INACTIVE = 10002; // -< 10002: Service already inactive >-
	public static final int SERVICE_SUBSCRIPTION_STATUS_NOT_ALLOWED_FOR_OPERATION = 10003; // -< 10003: Operation not
																							// allowed due to
																							// subscription status. >-
	public static final int SERVICE_INVALID_OPERATOR = 10004; // -< 10004: Operation not allowed for given operator.
																// >-
	public static final int SERVICE_INVALID_BRAND = 10005; // -< 10005: Operation not allowed for given brand. >-
	public static final int SERVICE_INVALID_TARIFF_PLAN = 10006; // -< 10006: Operation not allowed for given tariff
																	// plan. >-
	public static final int SERVICE_EXCLUSION_ERROR = 10007; // -< 10007: Operation not performed due to exclusive
																// services. >-
	public static final int SERVICE_NOT_IN_TEST_MODE = 10008; // -< 10008: Operation not performed because service is
																// not in test mode. >-
	public static final int SUBSCRIBER_MSISDN_NOT_A_TEST_NUMBER = 10009; // -< 10009: Operation not performed because
																			// subscriber is not a test user. >-
	public static final int SUBSCRIPTION_NOT_FOUND = 10010; // -< 10010: Subscription not found. >-
	public static final int PARAMETER_VALIDATION_ERROR = 10011; // -< 10011: Parameter validation error. >-
	public static final int SUBSCRIBER_SENIORITY_NOT_FULFILLED = 10012; // -< 10012: Subscriber seniority criteria not
																		// fulfilled. >-
	public static final int SUBSCRIBER_IN_Y_PERIOD = 10013; // -< 10013: Subscription not allowed. Still within a "Y"
															// period after n-th subscription. >-
	public static final int PARAMETER_DUPLICATION_ERROR = 10014; // -< 10014: Duplicated parameter. >-
	public static final int PARAMETER_INVALID = 10015; // -< 10015: One or more invalid parameters. >-
	public static final int SERVICE_NOT_ACTIVE = 10016; // -< 10016: Service not active. >-
	public static final int OPERATION_NOT_VALID_NOW = 10017; // -< 10017: Operation not allowed now. >-
	public static final int SCRIPT_VALIDATION_CONDITION_NOT_SATISFIED = 10018; // -< 10018: Script validation condition
																				// not satisfied. >-
	public static final int ZETAFON_VALIDATION_VIOLATION = 10019; // -< 10019: ZetaFon validation violation operation
																	// not performed. >-
	public static final int FNF_VALIDATION_FAILED = 10020; // -< 10020: Validation provided by FNF module failed. >-
	public static final int INSUFFICIENT_FUNDS = 20001; // -< 20001: Insufficient funds >-
	public static final int SMS_SEND_EXCEPTION = 20002; // -< 20002: Could not send SMS >-
	public static final int PARAMETER_NOT_FOUND = 20003; // -< 20003: Parameter %s not found >-
	public static final int PARAMETER_CONVERSION_ERROR = 20004; // -< 20004: Could not parse value '%s' for parameter %s
																// >-
	public static final int INVALID_OPERATION = 20005; // -< 20005: Invalid status for operation >-
	public static final int NO_EXECUTION_FUNCTION_IN_SCRIPT = 20006; // -< 20006: No function 'execution' in script >-
	public static final int SCRIPT_EVALUATION_ERROR = 20007;
	public static final int BALANCE_DOES_NOT_EXIST = 20008; // -< 20008: Balance %s does not exist >-
	public static final int BALANCE_EXPIRED = 20009; // -< 20009: Balance '% s' is expired since '%s' >-
	public static final int ILLEGAL_ARGUMENT_EXCEPTION = 20010; // -< 20010: Invalid parameter '%s', reason: %s >-
	public static final int OPERATION_NOT_SUPPORTED = 20011; // -< 20011: Operation '%s' does not support %s operator
																// >-
	public static final int SUBSCRIBER_IS_A_SPAMMER = 20012; // -< 20012: Subscriber %s is a spammer >-
	public static final int VOUCHER_DOES_NOT_EXIST = 20013; // -< 20013: Voucher %s does not exist >-
	public static final int VOUCHER_ALREADY_USED = 20014; // -< 20014: Voucher %s is already used >-
	public static final int VOUCHER_FROM_LIMITED_SERIES = 20015; // -< 20015: Voucher %s is from limited series >-
	public static final int VOUCHER_VALUE_TOO_SMALL = 20016; // -< 20016: %s voucher to MSISDN %s minimum value is %s.
																// Provided value is %s >-
	public static final int MSISDN_DOES_NOT_EXIST = 20017; // -< 20017: MSISDN %s does not exist >-
	public static final int UNSATISFIED_ACTIVATION_CONDITION = 20018; // -< 20018: Unsatisfied activation condition >-
	public static final int TAG_NOT_FOUND = 20019; // -< 20019: %s not found for flag: %s >-
	public static final int TAG_NOT_CREATED = 20020; // -< 20020: %s not created for flag: %s >-
	public static final int TAG_NOT_REMOVED = 20021; // -< 20021: %s not removed for flag: %s >-
	public static final int IN_ACCOUNT_STATUS_INVALID = 20022; // -< 20022: (status) %s for balance account %s does not
																// allow for modification >-
	public static final int UNSUPPORTED_SERVICE_MODIFICATION = 20023; // -< 20023: Unsupported service modification >-
	public static final int LOAN_DECREASED = 20024; // -< 20024: Previous loan of %s [%s] decreased from %s to %s >-
	public static final int LOAN_INCREASED = 20025; // -< 20025: Previous loan of %s [%s] increased from %s to %s >-
	public static final int INSUFFICIENT_FUNDS_LOAN_PROPOSED = 20026; // -< 20026: Insufficient funds, loan of %s [%s]
																		// proposed >-
	public static final int OPERATION_NOT_APPLICABLE = 30000; // -< 30000: Operation not applicable >-
	public static final int CLIENT_ERROR = 40000;
	public static final int INVALID_EVENT_CONFIGURATION = 40003; // -< 40003: Invalid event configuration' >-
	public static final int BAD_REQUEST_ERROR = 40005; // -< 40005: Bad request >-
	public static final int READ_TIMEOUT_ERROR = 40007; // -< 40007: Read timed out >-
	public static final int CLIENT_REQUEST_CONFLICT_ERROR = 40009; // -< 40009: The request has failed because it
																	// conflicts with another request >-
	public static final int SERVER_ERROR = 50000; // -< 50000: Server error >-
	public static final int GENERAL_ERROR = 50001; // -< 50001: General Error >-
	public static final int EXTERNAL_SYSTEM_CONNECTION_ERROR = 50002; // -< 50002: External system connection error >-
	public static final int SCRIPT_ERROR = 50003; // -< 50003: Script error >-
	public static final int CONNECTION_ERROR = 50004; // -< 50004: Connection error >-
	public static final int OPERATION_ROLLEDBACK = 50005; // -< 50005: Operation has been rolledback >-
	public static final int NOT_FOUND_ERROR = 50006; // -< 50006: Not found error >-

	/**
	 * Shared mutable instance; withCode, setters and addParam on it change it for every caller.
	 */
	public static final Result OK = new Result(SUCCESS); // }

	private String path;
	private Channel channel;

	/**
	 * Reassigned in the no-arg constructor, so every constructor ends with a fresh empty map.
	 */
	private Map<String, Object> params = new HashMap<>();

	public Result() {
		params = new HashMap<>();
	}

	public Result(int code) {
		this();
		this.code = code;
	}

	public Result(int code, String message) {
		this(code);
		this.message = message;
	}

	public Result(String transactionId, Long operationId, int code, String message) {
		this(code, message);
		this.transactionId = transactionId;
		this.operationId = operationId;
	}

	/**
	 * Copy constructor; msisdn is not copied, and params are copied one level deep, so value
	 * objects are shared.
	 */
	public Result(Result result) {
		this();

		transactionId = result.getTransactionId();
		operationId = result.getOperationId();
		channel = result.getChannel();
		code = result.getCode();
		extCode = result.getExtCode();
		message = result.getMessage();
		path = result.getPath();

		// Throws NullPointerException if the source's params were set to null.
		params.putAll(result.getParams());
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final Channel getChannel() {
		return channel;
	}

	public final void setChannel(Channel channel) {
		this.channel = channel;
	}

	public final Map<String, Object> getParams() {
		return params;
	}

	/**
	 * Stores the given map itself, so later changes by the caller show here; null makes addParam
	 * fail.
	 */
	public final void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public final void addParam(String name, Object value) {
		params.put(name, value);
	}

	/**
	 * Drops path, channel and params, leaving only the ChannelResult fields.
	 */
	public ChannelResult asChannelResult() {
		return new ChannelResult(getMsisdn(), getTransactionId(), getOperationId(), getCode(), getMessage(),
				getExtCode());
	}

	@Override
	public String toString() {
		// Leaves out msisdn, operationId and params.
		return String.format("Result[transactionId=%s, channel=%s, code=%s, extCode=%s, message=%s, path=%s]",
				transactionId, channel, code, extCode, message, path);
	}

	@Override
	public String toJSON() {
		try {
			// Unlike the base class, wraps the checked exception in a RuntimeException, so callers
			// need no throws clause.
			return RESULT_JSON_MAPPER.writer().withDefaultPrettyPrinter().writeValueAsString(this);
		} catch (JsonProcessingException ex) {
			throw new RuntimeException(String.format("Could not transform %s to JSON", toString()), ex);
		}
	}

	public String toAudit() {
		return toJSON();
	}

	@Override
	public String getMsisdn() {
		return msisdn;
	}

	@Override
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	/**
	 * Changes this instance in place and returns it for chaining; it does not copy.
	 */
	public Result withCode(int code) {
		this.code = code;
		return this;
	}
}
