package com.brabetix.android.ui.feed;

import com.brabetix.android.helpers.view.ImageViewRadioButton;

/**
 * Lets a filter list hand the radio buttons it builds to the screen that groups them.
 */
public interface IFilterButtons {
    void addButton(ImageViewRadioButton button);
}
