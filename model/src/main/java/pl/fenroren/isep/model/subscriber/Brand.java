/*
 * Lists the four brand values held in the brand field of Profile.
 */
package pl.fenroren.isep.model.subscriber;

public enum Brand {
    POSTPAID, HYBRYDA, POP, PREPOP
}
