/*
 * Checked exception, since it extends Exception, with no state beyond an optional message.
 */
package org.priviren.collections;

public class DuplicateKeyException extends Exception {

	private static final long serialVersionUID = -812785710320694113L;

	public DuplicateKeyException() {
		super();
	}

	public DuplicateKeyException(String message) {
		super(message);
	}

}
