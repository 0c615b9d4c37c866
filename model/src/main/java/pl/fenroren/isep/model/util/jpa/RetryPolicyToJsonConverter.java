/*
 * Stores RetryPolicy attributes as JSON text using RetryPolicy.toJSON and RetryPolicy.fromJSON. A
 * null value maps to null in both directions, and a failure in either direction is logged at warn
 * level through SLF4J.
 */
package pl.fenroren.isep.model.util.jpa;

import java.io.IOException;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.slf4j.LoggerFactory;

import pl.fenroren.isep.en.RetryPolicy;

/**
 * Converter to convert {@link RetryPolicy} to JSON.
 *
 */
@Converter
public class RetryPolicyToJsonConverter implements AttributeConverter<RetryPolicy, String> {

    @Override
    public String convertToDatabaseColumn(final RetryPolicy attribute) {
        if (attribute != null) {
            try {
                return attribute.toJSON();
            } catch (IOException e) {
                // The exception is not rethrown, so the column is written as NULL and the policy
                // is lost on the next read.
                LoggerFactory.getLogger(RetryPolicyToJsonConverter.class).warn("Exception thrown", e);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public RetryPolicy convertToEntityAttribute(final String dbData) {
        if (dbData != null) {
            try {
                return RetryPolicy.fromJSON(dbData);
            } catch (IOException e) {
                // Invalid JSON yields null, which cannot be told apart from a NULL column except
                // by this warning.
                LoggerFactory.getLogger(RetryPolicyToJsonConverter.class).warn("Exception thrown", e);
                return null;
            }
        } else {
            return null;
        }
    }

}
