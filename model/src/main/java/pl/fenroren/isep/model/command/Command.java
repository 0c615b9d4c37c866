/*
 * Describes a unit of work. It receives a Context and a parameter map in init, produces a Result
 * from execute, and may undo its effect through rollback, which declares IllegalStateException and
 * UnsupportedOperationException for the cases where undoing is not possible.
 */
package pl.fenroren.isep.model.command;

import java.util.Map;

import pl.fenroren.isep.Result;
import pl.fenroren.isep.model.context.Context;

public interface Command {
    String PARAM_MSISDN = "msisdn";

    String PARAM_AMOUNT = "amount";
    String PARAM_MAX_AMOUNT = "maxAmount";
    String PARAM_MIN_AMOUNT = "minAmount";

    String PARAM_SERVICE_NAME = "serviceName";

    String PARAM_NEW_FNF_NUMBER = "newFNFNumber";

    void init(Context context, Map<String, Object> parameters) throws IllegalArgumentException;

    Result execute();

    @Deprecated
    boolean isRollbackSupported();

    boolean rollback() throws IllegalStateException, UnsupportedOperationException;
}
