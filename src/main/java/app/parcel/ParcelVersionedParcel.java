/*
 * Stores versioned fields in an Android Parcel, each framed as a size int and an id int followed
 * by the payload. Writers call setOutputField to open a field, which first closes the previous one
 * by writing its size back into its header; readers call skipToField to hop from header to header
 * between startPosition and endPosition. Typed reads and writes map straight onto Parcel calls,
 * with booleans stored as ints and byte arrays length-prefixed. createSubWriter hands a nested
 * instance the same parcel and the same method caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcelBase {
    /**
     * Maps a field id to the parcel offset of its header, so closeField can find the size slot to
     * patch.
     */
    public final SparseIntArray headerPositions = new SparseIntArray();
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    /**
     * Id of the field open for writing, -1 before any; closeField does nothing while it is
     * negative.
     */
    public int headerPosition = -1;
    /**
     * Offset of the next header to read, starting at startPosition and advanced by each header's
     * size.
     */
    public int readPosition = 0;
    /**
     * Id from the last header read, -1 until skipToField reads one.
     */
    public int currentKey = -1;

    @Override
    public void closeField() {
        int headerPos = this.headerPosition;
        if (headerPos >= 0) {
            // Despite the name, this is the header's start offset, not a size.
            int size = this.headerPositions.get(headerPos);
            int position = this.parcel.dataPosition();
            this.parcel.setDataPosition(size);
            // The stored size counts from the header start to the current position, so it includes
            // the 8 header bytes: a header at 100 and payload ending at 120 stores 20, and adding
            // it to a read position lands on the next header.
            this.parcel.writeInt(position - size);
            // Restores the position so later writes continue after the payload instead of
            // overwriting it.
            this.parcel.setDataPosition(position);
        }
    }

    @Override
    public VersionedParcelBase createSubWriter() {
        Parcel parcel = this.parcel;
        // The child starts writing at the current position; its end is endPosition while nothing
        // has been read yet, otherwise the current read position.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), this.readPosition == this.startPosition ? this.endPosition : this.readPosition, this.prefix + "  ", this.readMethodCache, this.writeMethodCache, this.parcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int length = this.parcel.readInt();
        // A negative length is the null marker written by writeByteArray.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closing first patches the size of the field that is still open; the last field opened
        // keeps size 0 until closeField is called.
        closeField();
        this.headerPosition = fieldId;
        this.headerPositions.put(fieldId, this.parcel.dataPosition());
        // Placeholder for the size, overwritten by closeField once the payload is written.
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    // Each field is stored as [size][id][payload]; walk the headers until the id is found or passed.
    @Override
    public boolean skipToField(int fieldId) {
        while (true) {
            int position = this.readPosition;
            if (position >= this.endPosition) {
                // Past the end, the answer depends only on whether the last header read matched.
                return this.currentKey == fieldId;
            } else if (this.currentKey == fieldId) {
                return true;
            } else if (String.valueOf(this.currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                this.parcel.setDataPosition(this.readPosition);
                int size = this.parcel.readInt();
                // After this read the parcel sits at this field's payload, so a matching return
                // leaves it ready for the typed reads.
                this.currentKey = this.parcel.readInt();
                this.readPosition += size;
            }
        }
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String value) {
        this.parcel.writeString(value);
    }

    public ParcelVersionedParcel(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> parcelizerCache) {
        super(readMethodCache, writeMethodCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    /**
     * Covers the parcel from its current position to its data size, with fresh empty caches.
     */
    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
}
