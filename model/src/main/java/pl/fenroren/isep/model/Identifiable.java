/*
 * Exposes an entity's key of type K, such as Long for parameters or String for operators.
 */
package pl.fenroren.isep.model;

public interface Identifiable<K> {
    K getId();
}
