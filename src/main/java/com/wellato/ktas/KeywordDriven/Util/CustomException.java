package com.wellato.ktas.KeywordDriven.Util;

/**
 * The checked exception every keyword step throws on failure; its message tells what failed.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomException(String message) {
		super(message);
	}
}
