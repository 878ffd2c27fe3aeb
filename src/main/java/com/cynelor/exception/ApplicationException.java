/*
 * Unchecked exception after which the current activity cannot go on; ExceptionHandler shows its
 * message (and cause) in a dialog whose close button finishes the activity.
 */
package com.cynelor.exception;

public class ApplicationException extends RuntimeException {

	public ApplicationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ApplicationException(String detailMessage) {
		super(detailMessage);
	}

}
