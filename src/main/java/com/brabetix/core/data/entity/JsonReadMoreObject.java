/*
 * Wraps one AnketaPredupis value in the single field predupisAnkete.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.AnketaPredupis;

public class JsonReadMoreObject {
    public AnketaPredupis predupisAnkete;
}
