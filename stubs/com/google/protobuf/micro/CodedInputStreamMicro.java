// Stand-in for the protobuf "micro" runtime (com.google.protobuf.micro.CodedInputStreamMicro): reads
// protocol-buffer wire data from a byte array. Malformed data throws InvalidProtocolBufferMicroException
// (unchecked here).
package com.google.protobuf.micro;

import java.nio.charset.StandardCharsets;

/**
 * Reads only from a flat array and keeps no size or recursion limits, with no pushLimit or
 * popLimit, so unlike the library stream it cannot bound the reading of a nested message.
 */
public final class CodedInputStreamMicro {

    private final byte[] buffer;
    private final int bufferSize;
    private int bufferPos;
    private int lastTag;

    private CodedInputStreamMicro(final byte[] buffer, final int off, final int len) {
        this.buffer = buffer;
        this.bufferSize = off + len;
        this.bufferPos = off;
    }

    public static CodedInputStreamMicro newInstance(final byte[] buf) {
        return newInstance(buf, 0, buf.length);
    }

    public static CodedInputStreamMicro newInstance(final byte[] buf, final int off, final int len) {
        return new CodedInputStreamMicro(buf, off, len);
    }

    /** @return the next tag, or 0 at the end of the data */
    public int readTag() {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw new InvalidProtocolBufferMicroException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    public void checkLastTagWas(final int value) {
        if (lastTag != value) {
            throw new InvalidProtocolBufferMicroException("Protocol message end-group tag did not match expected tag.");
        }
    }

    public boolean skipField(final int tag) {
        switch (WireFormatMicro.getTagWireType(tag)) {
            case WireFormatMicro.WIRETYPE_VARINT:
                readInt32();
                return true;
            case WireFormatMicro.WIRETYPE_FIXED64:
                skipRawBytes(8);
                return true;
            case WireFormatMicro.WIRETYPE_LENGTH_DELIMITED:
                skipRawBytes(readRawVarint32());
                return true;
            case WireFormatMicro.WIRETYPE_START_GROUP:
                skipMessage();
                checkLastTagWas(WireFormatMicro.makeTag(WireFormatMicro.getTagFieldNumber(tag),
                        WireFormatMicro.WIRETYPE_END_GROUP));
                return true;
            case WireFormatMicro.WIRETYPE_END_GROUP:
                return false;
            case WireFormatMicro.WIRETYPE_FIXED32:
                skipRawBytes(4);
                return true;
            default:
                throw new InvalidProtocolBufferMicroException("Protocol message tag had invalid wire type.");
        }
    }

    public void skipMessage() {
        while (true) {
            final int tag = readTag();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    public boolean readBool() {
        return readRawVarint32() != 0;
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public int readUInt32() {
        return readRawVarint32();
    }

    public long readUInt64() {
        return readRawVarint64();
    }

    public int readSInt32() {
        int n = readRawVarint32();
        return (n >>> 1) ^ -(n & 1);
    }

    public long readSInt64() {
        long n = readRawVarint64();
        return (n >>> 1) ^ -(n & 1);
    }

    public int readEnum() {
        return readRawVarint32();
    }

    public String readString() {
        final int size = readRawVarint32();
        if (size < 0 || size > bufferSize - bufferPos) {
            throw new InvalidProtocolBufferMicroException("While parsing a protocol message, the input ended unexpectedly.");
        }
        final String result = new String(buffer, bufferPos, size, StandardCharsets.UTF_8);
        bufferPos += size;
        return result;
    }

    public byte readRawByte() {
        if (bufferPos == bufferSize) {
            throw new InvalidProtocolBufferMicroException("While parsing a protocol message, the input ended unexpectedly.");
        }
        return buffer[bufferPos++];
    }

    public int readRawVarint32() {
        return (int) readRawVarint64();
    }

    public long readRawVarint64() {
        int shift = 0;
        long result = 0;
        while (shift < 64) {
            final byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw new InvalidProtocolBufferMicroException("CodedInputStream encountered a malformed varint.");
    }

    public void skipRawBytes(final int size) {
        if (size < 0 || size > bufferSize - bufferPos) {
            throw new InvalidProtocolBufferMicroException("While parsing a protocol message, the input ended unexpectedly.");
        }
        bufferPos += size;
    }

    public boolean isAtEnd() {
        return bufferPos == bufferSize;
    }
}
