/*
 * An error type with no message or cause, identified by class alone.
 */
package com.brabetix.files.data.exceptions

class FileDeletedException : Throwable()
