package pl.fenroren.isep.model.event.balance;

/**
 * An interface for marking an {@link pl.fenroren.isep.model.event.Event} as a balance charged event
 */
public interface BalanceChargedEvent {
}
