package com.teltavia.beibei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference store that login, comments and the H5 bridge keep their values in. */
@RunWith(RobolectricTestRunner.class)
public class SPreferencesmyyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesEachSupportedTypeAndReadsItBackByTheDefaultsType() {
        assertTrue(SPreferencesmyy.setData(context, "isAuthenticed", "已认证"));
        assertTrue(SPreferencesmyy.setData(context, "listdatatypecount", 7));
        assertTrue(SPreferencesmyy.setData(context, "flag", true));

        assertEquals("已认证", SPreferencesmyy.getData(context, "isAuthenticed", ""));
        assertEquals(7, SPreferencesmyy.getData(context, "listdatatypecount", 0));
        assertEquals(true, SPreferencesmyy.getData(context, "flag", false));
        assertEquals("none", SPreferencesmyy.getData(context, "missing", "none"));
    }

    @Test
    public void refusesNullAndUnsupportedValuesAndAMissingContext() {
        assertFalse(SPreferencesmyy.setData(context, "k", null));
        assertFalse(SPreferencesmyy.setData(context, "k", 1.5d));
        assertFalse(SPreferencesmyy.setData(null, "k", "v"));
        assertNull(SPreferencesmyy.getData(context, "k", 1.5d));
        assertNull(SPreferencesmyy.getData(null, "k", "v"));
    }
}
