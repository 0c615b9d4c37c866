package pl.fenroren.isep.en;

import java.io.Serializable;

/**
 * The operation a request names; only its name travels with the request.
 */
public class Operation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public Operation() {
    }

    public Operation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only the bare name, or null when none was set, so a request's text shows
     * operation=activate.
     */
    @Override
    public String toString() {
        return name;
    }
}
