/*
 * An unchecked exception type with no extra state, told apart only by its class.
 */
package com.cynelor.exception;

public class NoSDCardException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
