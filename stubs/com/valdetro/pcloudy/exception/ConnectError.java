// Stand-in for the pCloudy Java connector (stubs/): an error answered by the device cloud.
package com.valdetro.pcloudy.exception;

public class ConnectError extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectError(String message) {
		super(message);
	}
}
