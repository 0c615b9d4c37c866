package pl.fenroren.isep.en;

import java.io.Serializable;

/**
 * Fields shared by every request: who it is for, which system sent it and which service
 * operation it asks for.
 */
public class GenericRequest implements Serializable {

    /**
     * Kept at 1L; changing it stops requests serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All four fields start null, and the setters store whatever they are given, null included.
     */
    private String msisdn;

    private String system;

    private Service service;

    private Operation operation;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }
}
