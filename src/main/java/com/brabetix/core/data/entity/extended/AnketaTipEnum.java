/*
 * Enumerates the six form kinds as plain constants with no extra data.
 */
package com.brabetix.core.data.entity.extended;

public enum AnketaTipEnum {
	
	anketa, 
	radniNalogInput, 
	radniNalogOutput, 
	extraInfo,
	globalnaAnketa,
    dokumentAnketa;

}
