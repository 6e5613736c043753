package org.pritazo.mARICa.ioXML;

/**
 * A document that cannot be written.
 */
public class WriterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WriterException(String message) {
		super(message);
	}
}
