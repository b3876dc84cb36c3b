package com.pelvatix.autodesktop.helpers;

/**
 * The order of the index decides the customer sort and the positions in dealList.
 */
public class AutoItConstants {
	/** The letters of the customer list's side index, in Danish alphabetical order. */
	public static final String[] INDEX_SIDE_LIST = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Æ", "Ø", "Å" };
}
