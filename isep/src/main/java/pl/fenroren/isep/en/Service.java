package pl.fenroren.isep.en;

import java.io.Serializable;

/**
 * The service a request names; only its name travels with the request.
 */
public class Service implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public Service() {
    }

    public Service(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
