package pl.fenroren.isep.model.service;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import pl.fenroren.isep.model.BaseParameter;
import pl.fenroren.isep.model.converter.Converter;

/**
 * Operation listener parameter implementation.
 */
@Entity
@DiscriminatorValue("OPERATION_LISTENER")
public class OperationListenerParameter extends BaseParameter {

    /**
     * All parameter kinds share the parameter table; the discriminator value identifies rows owned
     * by operation listeners.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Deleting the listener row also deletes its parameters through the database cascade.
     */
    @ManyToOne
    @JoinColumn(name = "OPERATION_LISTENER_ID",
            referencedColumnName = "ID",
            foreignKey = @ForeignKey(name = "FK_PARAMETER_OP_LISTENER",
                    foreignKeyDefinition = "FOREIGN KEY (OPERATION_LISTENER_ID) " +
                            "REFERENCES OPERATION_LISTENER (ID) ON DELETE CASCADE"))
    private OperationListener listener;

    /**
     * Basic constructor.
     */
    public OperationListenerParameter() {
    }

    /**
     * Constructs operation listener parameter for given operation listener.
     * @param listener operation listener.
     */
    public OperationListenerParameter(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor sets the owning listener after the base class is initialised; the other
     * values go to BaseParameter.
     */
    public OperationListenerParameter(final OperationListener listener, final Converter<?> converter) {
        super(converter);
        this.listener = listener;
    }

    public OperationListenerParameter(final OperationListener listener, final Converter<?> converter,
                                      final String name, final Object value) {
        super(converter, name, value);
        this.listener = listener;
    }

    /**
     * The script flag is passed on to BaseParameter, which decides how the value is interpreted.
     */
    public OperationListenerParameter(final OperationListener listener, final Converter<?> converter,
                                      final String name, final String value, final boolean script) {
        super(converter, name, value, script);
        this.listener = listener;
    }

    /**
     * Returns parent operation listener for this parameter.
     * @return parent operation listener for this parameter.
     */
    public OperationListener getListener() {
        return this.listener;
    }

    /**
     * Sets parent operation listener for this parameter.
     * @param listener parent operation listener for this parameter.
     */
    public void setListener(OperationListener listener) {
        this.listener = listener;
    }
}
