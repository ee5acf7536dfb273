/*
 * Checks under Robolectric that a user JSON string and an access token saved through one
 * PrefManager are read by a second PrefManager built on the same application context. It also
 * checks that after clear() a third instance sees empty strings for both and a null login root.
 */
package com.melvavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start routes on the stored user; it must outlive the instance that stored it. */
@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void keepsUserAndTokenAcrossInstancesUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PrefManager writer = new PrefManager(context);
        writer.saveJsonKey("{\"id\":\"u1\"}");
        writer.saveAccessToken("token-1");

        PrefManager reader = new PrefManager(context);
        assertEquals("{\"id\":\"u1\"}", reader.getJsonKey());
        assertEquals("token-1", reader.getAccessToken());

        reader.clear();
        // The check reads through a new instance rather than reader, so a value kept only inside
        // reader could not make it pass.
        PrefManager after = new PrefManager(context);
        assertEquals("", after.getJsonKey());
        assertEquals("", after.getAccessToken());
        assertNull(after.getLOGINRoot());
    }
}
