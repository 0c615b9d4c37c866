/*
 * Replaces each Polish letter that has a diacritic with the plain ASCII letter at the same
 * position in the second string.
 */
package pl.fenroren.isep.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Removes hooks from Polish dialect characters.
 * 
 */
public class PlCharsRemover {

	private static final String plChars = "żółćęśąźńŻÓŁĆĘŚĄŹŃ";
	private static final String asciiChars = "zolcesaznZOLCESAZN";

	public static String remove(String content) {
		return StringUtils.replaceChars(content, plChars, asciiChars);
	}

}
