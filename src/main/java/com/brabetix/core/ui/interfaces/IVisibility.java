/*
 * Callback contract for reporting that something became visible or hidden.
 */
package com.brabetix.core.ui.interfaces;

public interface IVisibility {

    void visibilityChange(boolean visible);
}
