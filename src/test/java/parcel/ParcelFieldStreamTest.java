/*
 * Round-trips a Parcel through ParcelFieldStream under Robolectric. One stream interleaves calls
 * to h with 1, 3 and 5 between a string and an int. A second stream over the rewound parcel is
 * then checked for which numbers e accepts and for the offsets of the stream that a returns.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelFieldStreamTest {
    @Test
    public void fieldsAreWrittenAndFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelFieldStream out = new ParcelFieldStream(parcel);
        out.h(1);
        parcel.writeString("one");
        out.h(3);
        parcel.writeInt(42);
        out.h(5);
        // Rewinding is needed so the reading stream starts at the data the writing stream left.
        parcel.setDataPosition(0);

        ParcelFieldStream in = new ParcelFieldStream(parcel);
        assertTrue(in.e(3));
        assertEquals(42, parcel.readInt());
        ParcelFieldStream nested = in.a();
        assertEquals(parcel.dataPosition(), nested.startOffset);
        assertEquals(in.nextFieldOffset, nested.endOffset);
        assertFalse(in.e(4));

        parcel.setDataPosition(0);
        assertFalse(new ParcelFieldStream(parcel).e(2));
        parcel.recycle();
    }
}
