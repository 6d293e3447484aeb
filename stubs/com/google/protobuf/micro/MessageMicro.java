// Stand-in for the protobuf "micro" runtime (com.google.protobuf.micro.MessageMicro): the base of the
// generated message classes (size, write, merge, byte-array helpers).
package com.google.protobuf.micro;

import java.io.IOException;

public abstract class MessageMicro {

    public int getCachedSize() {
        // Recomputes the size on every call, where the library returns the size stored by the last
        // getSerializedSize call without walking the fields again.
        return getSerializedSize();
    }

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input);

    public void toByteArray(byte[] data, int offset, int length) {
        try {
            CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(data, offset, length);
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public byte[] toByteArray() {
        final byte[] result = new byte[getSerializedSize()];
        toByteArray(result, 0, result.length);
        return result;
    }

    public MessageMicro mergeFrom(final byte[] data) {
        return mergeFrom(data, 0, data.length);
    }

    public MessageMicro mergeFrom(final byte[] data, final int off, final int len) {
        final CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data, off, len);
        mergeFrom(input);
        input.checkLastTagWas(0);
        return this;
    }

    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) {
        return input.skipField(tag);
    }
}
