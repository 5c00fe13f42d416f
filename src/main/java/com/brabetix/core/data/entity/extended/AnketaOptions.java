/*
 * Holds a question's selectable options as two public string arrays, id and name, both starting
 * empty, and finds an option's index by exact name match.
 */
package com.brabetix.core.data.entity.extended;

import java.io.Serializable;

public class AnketaOptions implements Serializable {

	public AnketaOptions() {
		id = new String[0];
		name = new String[0];
	}

	public String id[];
	public String name[];

    /**
     * Returns -1 when either array is null or empty or no name matches; only name is searched, and
     * a null optionText throws once name has entries.
     */
    public int getOptionIdPosition(String optionText) {
        // position of the option whose name matches optionText
        if (id != null && name != null && id.length > 0 && name.length > 0) {
            for (int i = 0; i < name.length; i++) {
                if (optionText.equals(name[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

}
