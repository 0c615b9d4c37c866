/*
 * Serializable record of one channel outcome: MSISDN, transaction and operation ids, a numeric
 * code, a message and an external code. Jackson maps each field to the JSON key named in its
 * annotation and uses the no-argument constructor when reading. toJSON writes the whole object as
 * pretty-printed JSON, and toString gives a one-line form for logs.
 */
package pl.fenroren.isep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;

public class ChannelResult implements Serializable {

	private static final long serialVersionUID = -5096443411993888173L;
	@JsonProperty(value = "msisdn")
	protected String msisdn;
	@JsonProperty(value = "transactionId")
	protected String transactionId;
	@JsonProperty(value = "operationId")
	protected Long operationId;
	@JsonProperty(value = "code")
	protected int code;
	@JsonProperty(value = "message")
	protected String message;
	@JsonProperty(value = "extCode")
	protected String extCode;

	public ChannelResult() {
		// jackson
	}

	/**
	 * The code arrives boxed and is unboxed on assignment, so passing null throws
	 * NullPointerException; msisdn stays null here.
	 */
	public ChannelResult(Integer code, String tId, Long oId, String extCode, String msg) {
		this.code = code;
		this.transactionId = tId;
		this.operationId = oId;
		this.extCode = extCode;
		this.message = msg;
	}

	public ChannelResult(String msisdn, String transactionId, Long operationId, int code, String message,
			String extCode) {
		this.msisdn = msisdn;
		this.transactionId = transactionId;
		this.operationId = operationId;
		this.code = code;
		this.message = message;
		this.extCode = extCode;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Long getOperationId() {
		return operationId;
	}

	public void setOperationId(Long operationId) {
		this.operationId = operationId;
	}

	public String getExtCode() {
		return extCode;
	}

	public void setExtCode(String extCode) {
		this.extCode = extCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Final, so subclasses cannot change how the code is read or written.
	 */
	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public String toJSON() throws IOException {
		// Builds a new ObjectMapper on every call and lets serialization failures surface as
		// IOException.
		return new ObjectMapper().writer().withDefaultPrettyPrinter().writeValueAsString(this);
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so a subclass shows its own name unless it overrides this
		// method.
		return this.getClass().getSimpleName() + "[msisdn=" + msisdn + ", transactionId=" + transactionId
				+ ", operationId=" + operationId + ", code=" + code + ", extCode=" + extCode + ", message=" + message
				+ "]";
	}
}
