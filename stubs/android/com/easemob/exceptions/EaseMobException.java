// Stand-in for the Easemob chat SDK 2.x (the chat service): thrown when the service refuses a call (e.g. an account that already exists).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
