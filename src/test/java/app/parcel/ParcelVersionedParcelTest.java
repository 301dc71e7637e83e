/*
 * Writes three fields into a Parcel and reads them back by id, checking which seeks succeed.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedParcelTest {
    @Test
    public void fieldsReadBackById() {
        Parcel p = Parcel.obtain();
        ParcelVersionedParcel w = new ParcelVersionedParcel(p);
        w.setOutputField(1);
        w.writeInt(42);
        w.setOutputField(2);
        w.writeString("waist");
        w.setOutputField(3);
        w.writeBoolean(true);
        // Ends the last open field before reading starts.
        w.closeField();

        // Rewinds so the reader starts at the first field.
        p.setDataPosition(0);
        ParcelVersionedParcel r = new ParcelVersionedParcel(p);
        assertTrue(r.skipToField(1));
        assertEquals(42, r.readInt());
        assertTrue(r.skipToField(3));
        assertTrue(r.readBoolean());
        // Field 2 lies behind field 3, so this seek fails.
        assertFalse(r.skipToField(2));
        // No field 4 was written.
        assertFalse(r.skipToField(4));

        p.setDataPosition(0);
        r = new ParcelVersionedParcel(p);
        assertTrue(r.skipToField(1));
        // A failed seek to an earlier id still leaves field 2 reachable.
        assertFalse(r.skipToField(0));
        assertTrue(r.skipToField(2));
        assertEquals("waist", r.readString());
        p.recycle();
    }

}
