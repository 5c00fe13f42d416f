/*
 * Has no message or fields, and extends Throwable directly, so a handler catching Exception never
 * sees it.
 */
package com.brabetix.core.exception

class HasInactiveButNoStavkaInDocumentException : Throwable()
