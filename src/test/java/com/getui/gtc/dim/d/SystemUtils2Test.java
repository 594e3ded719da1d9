/*
 * Round-trips Parcelables through SystemUtils2. A single Bundle serializes and deserializes back
 * with its contents intact. A list of Bundles serializes with a first byte of 1 but deserializes
 * to null.
 */
package com.getui.gtc.dim.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemUtils2Test {

    @Test
    public void parcelablesAreSerializedAsParcelsButAListCannotBeReadBack() throws Exception {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        Bundle first = new Bundle();
        first.putString("pkg", "app.one");
        Bundle second = new Bundle();
        second.putString("pkg", "app.two");

        // The result is cast straight to Bundle, so deserialize must give back the same Parcelable
        // type it was given.
        Bundle single = (Bundle) SystemUtils2.deserialize(SystemUtils2.serialize(first));
        assertEquals("app.one", single.getString("pkg"));

        List<Bundle> list = Arrays.asList(first, second);
        byte[] bytes = SystemUtils2.serialize(list);
        assertEquals(1, bytes[0]);
        // ParcelableList finds its items' creator by a hidden field name (""): the list reads back as null
        assertNull(SystemUtils2.deserialize(bytes));
    }
}
