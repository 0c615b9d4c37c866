package pl.fenroren.isep;

/**
 * Declares three interaction styles: SYNC, ASYNC and FIRE_FORGET.
 */
public enum InterfaceType {
	SYNC, ASYNC, FIRE_FORGET
}
