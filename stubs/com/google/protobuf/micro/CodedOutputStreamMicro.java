// Stand-in for the protobuf "micro" runtime (com.google.protobuf.micro.CodedOutputStreamMicro): writes
// protocol-buffer wire data into a byte array and computes encoded sizes.
package com.google.protobuf.micro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes only scalar, enum and string fields: there is no writeMessage, writeBytes, writeFloat or
 * writeDouble as in the library stream, so a nested message cannot be written through it.
 */
public final class CodedOutputStreamMicro {

    private final byte[] buffer;
    private final int limit;
    private int position;

    private CodedOutputStreamMicro(final byte[] buffer, final int offset, final int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static CodedOutputStreamMicro newInstance(final byte[] flatArray) {
        return newInstance(flatArray, 0, flatArray.length);
    }

    public static CodedOutputStreamMicro newInstance(final byte[] flatArray, final int offset, final int length) {
        return new CodedOutputStreamMicro(flatArray, offset, length);
    }

    // ------------------------------------------------------------------ writing

    public void writeTag(final int fieldNumber, final int wireType) throws IOException {
        writeRawVarint32(WireFormatMicro.makeTag(fieldNumber, wireType));
    }

    public void writeBool(final int fieldNumber, final boolean value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    public void writeInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_VARINT);
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeInt64(final int fieldNumber, final long value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeUInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_VARINT);
        writeRawVarint32(value);
    }

    public void writeSInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_VARINT);
        writeRawVarint32((value << 1) ^ (value >> 31));
    }

    public void writeEnum(final int fieldNumber, final int value) throws IOException {
        writeInt32(fieldNumber, value);
    }

    public void writeString(final int fieldNumber, final String value) throws IOException {
        writeTag(fieldNumber, WireFormatMicro.WIRETYPE_LENGTH_DELIMITED);
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeRawByte(final int value) throws IOException {
        if (position == limit) {
            // This throws a plain IOException, where the library throws its OutOfSpaceException, a
            // subclass of IOException, so a caller that catches that subclass will not see this
            // one.
            throw new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(final byte[] value) throws IOException {
        for (byte b : value) {
            writeRawByte(b);
        }
    }

    public void writeRawVarint32(int value) throws IOException {
        while (true) {
            if ((value & ~0x7F) == 0) {
                writeRawByte(value);
                return;
            }
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    public void writeRawVarint64(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeRawByte((int) value);
                return;
            }
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    public int spaceLeft() {
        return limit - position;
    }

    public void checkNoSpaceLeft() {
        if (spaceLeft() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    // ------------------------------------------------------------------ sizes

    public static int computeTagSize(final int fieldNumber) {
        return computeRawVarint32Size(WireFormatMicro.makeTag(fieldNumber, 0));
    }

    public static int computeBoolSize(final int fieldNumber, final boolean value) {
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(final int fieldNumber, final long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeUInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value);
    }

    public static int computeSInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size((value << 1) ^ (value >> 31));
    }

    public static int computeEnumSize(final int fieldNumber, final int value) {
        return computeInt32Size(fieldNumber, value);
    }

    public static int computeStringSize(final int fieldNumber, final String value) {
        return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    public static int computeInt32SizeNoTag(final int value) {
        return value >= 0 ? computeRawVarint32Size(value) : 10;
    }

    public static int computeStringSizeNoTag(final String value) {
        final int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint32Size(length) + length;
    }

    public static int computeRawVarint32Size(final int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    public static int computeRawVarint64Size(final long value) {
        int size = 1;
        long v = value;
        while ((v & ~0x7FL) != 0) {
            size++;
            v >>>= 7;
        }
        return size;
    }
}
