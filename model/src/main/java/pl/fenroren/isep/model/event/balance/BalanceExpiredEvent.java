package pl.fenroren.isep.model.event.balance;

/**
 * An interface for marking an {@link pl.fenroren.isep.model.event.Event} as a balance expired event
 */
public interface BalanceExpiredEvent {
}
