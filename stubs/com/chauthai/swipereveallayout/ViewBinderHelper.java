// Stands in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout, not served): remembers the
// open/closed state of each row by id, so a recycled SwipeRevealLayout shows the state of the row it now binds,
// and with setOpenOnlyOne(true) opening one row closes the others.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = (view, opened) -> {
            if (opened) {
                openIds.add(id);
                if (openOnlyOne) closeOthers(id);
            } else {
                openIds.remove(id);
            }
        };
        if (openIds.contains(id)) layout.open(false); else layout.close(false);
    }

    public void openLayout(String id) {
        openIds.add(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.open(true);
        if (openOnlyOne) closeOthers(id);
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
    }

    private void closeOthers(String id) {
        for (String other : new HashSet<>(openIds)) {
            if (!other.equals(id)) closeLayout(other);
        }
    }
}
