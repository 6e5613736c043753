package org.pritazo.mARICa.ioXML;

/**
 * A file or a stream that cannot be read, or that holds no valid data.
 */
public class ReaderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ReaderException(String message) {
		super(message);
	}
}
