/*
 * Declares a reader and writer of typed values addressed by integer field ids. A writer picks a
 * field with setOutputField, writes into it and ends with closeField; a reader seeks with
 * skipToField and then reads with the matching typed read call. Three lookup maps are passed in,
 * not created here.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of a field-based parcel reader and writer. The caches are shared with sub-writers.
 */
public abstract class VersionedParcelBase {
    /**
     * The maps are held by reference, so a sub-writer built with the same maps sees entries added
     * by its parent.
     */
    protected final ArrayMap<String, Method> readMethodCache;
    protected final ArrayMap<String, Method> writeMethodCache;
    protected final ArrayMap<String, Class> parcelizerCache;

    public VersionedParcelBase(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> parcelizerCache) {
        this.readMethodCache = readMethodCache;
        this.writeMethodCache = writeMethodCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void closeField();

    public abstract VersionedParcelBase createSubWriter();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /**
     * Starts the field that the following write calls fill, identified by fieldId.
     */
    public abstract void setOutputField(int fieldId);

    /**
     * The test for ParcelVersionedParcel expects false for an id that is absent or that lies
     * behind the current position.
     */
    public abstract boolean skipToField(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] bytes);

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable parcelable);

    public abstract void writeString(String value);
}
