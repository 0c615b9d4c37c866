/*
 * Declares thirteen channel constants, whose ordinals follow the listed order.
 */
package pl.fenroren.isep;

public enum Channel {
	CDR, DAP, EAI, OTA, SDG, SMS, USSD, GENERIC, CORE, CYCLE, UNKNOWN, DEFAULT, EMAIL
}
