package pl.fenroren.isep.model.service.logic;

/**
 * Represents type of Business Logic Revision
 */
public enum BusinessLogicType {
	/**
	 * Its names are stored in the TYPE column, which holds at most 30 characters.
	 */
	COMMAND
}
