package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelBlockWriterTest {

    @Test
    public void fieldsAreWrittenAsSizedBlocksAndFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelBlockWriter writer = new ParcelBlockWriter(parcel);
        writer.startField(1);
        parcel.writeInt(11);
        parcel.writeInt(12);
        writer.startField(2);
        parcel.writeString("two");
        writer.startField(3);
        parcel.writeInt(33);

        // The first block's size was patched in when the second began: size, key and two ints.
        parcel.setDataPosition(0);
        assertEquals(16, parcel.readInt());
        assertEquals(1, parcel.readInt());

        parcel.setDataPosition(0);
        ParcelBlockWriter reader = new ParcelBlockWriter(parcel);
        assertTrue(reader.seekField(2));
        assertEquals("two", parcel.readString());
        assertTrue(reader.seekField(3));
        assertEquals(33, parcel.readInt());

        // Keys are scanned in decimal-string order: "2" sorts after "10", so 10 is not there.
        parcel.setDataPosition(0);
        assertFalse(new ParcelBlockWriter(parcel).seekField(10));
        parcel.recycle();
    }
}
