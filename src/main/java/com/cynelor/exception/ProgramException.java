/*
 * Unchecked exception whose constructors pass message and cause straight to RuntimeException;
 * ExceptionHandler sends instances to its program dialog unless they also match BusinessException.
 */
package com.cynelor.exception;

/**
 * Touchtype program Exception root.
 * 
 * This class represents all exceptions occurred at program usage flow.
 * 
 */
public class ProgramException extends RuntimeException {

	public ProgramException() {
	}

	public ProgramException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ProgramException(String detailMessage) {
		super(detailMessage);
	}

	public ProgramException(Throwable throwable) {
		super(throwable);
	}

}
