/*
 * Stand-in for the UC game SDK's error for a call made before initSdk.
 */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {

	public AliNotInitException() {
		super("SDK not initialised");
	}
}
