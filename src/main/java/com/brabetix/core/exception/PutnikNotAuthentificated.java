/*
 * Checked exception with a fixed serial version and no other members.
 */
package com.brabetix.core.exception;

public class PutnikNotAuthentificated extends Exception {

	private static final long serialVersionUID = -341599089785338387L;
}
