/*
 * Creates a Context for a given EN; any failure surfaces as a checked Exception.
 */
package pl.fenroren.isep.model.context;

import pl.fenroren.isep.en.EN;

public interface ContextBuilder {
    Context getContext(EN en) throws Exception;
}
