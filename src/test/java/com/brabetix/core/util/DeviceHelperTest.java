package com.brabetix.core.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceHelperTest {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(DeviceHelper.localVersionIsGreater("5.10.0", "5.9.3"));
        assertFalse(DeviceHelper.localVersionIsGreater("5.9.3", "5.10.0"));
        assertFalse(DeviceHelper.localVersionIsGreater("5.2", "5.2.0"));
        assertTrue(DeviceHelper.localVersionIsGreater("5.2.1-beta", "5.2"));
        // no published version: the local one counts as newer; an unknown local one never does
        assertTrue(DeviceHelper.localVersionIsGreater("1.0", ""));
        assertFalse(DeviceHelper.localVersionIsGreater("", "1.0"));
    }
}
