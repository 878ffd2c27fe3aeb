/*
 * Unchecked exception for a condition the user can recover from; ExceptionHandler shows its
 * message (and cause) in a dialog and lets the activity go on.
 */
package com.cynelor.exception;

public class BusinessException extends RuntimeException {

	public BusinessException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BusinessException(String detailMessage) {
		super(detailMessage);
	}

}
