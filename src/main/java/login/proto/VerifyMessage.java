/*
 * Holds a protobuf-micro message with four optional fields: a bool on field 1 and int32 values on
 * fields 3, 4 and 5. It follows the same has-flag rule as AuthMessage: setters mark a field
 * present, and only present fields are sized and written, in ascending field order. No field 2
 * exists, so mergeFrom sends its tag to parseUnknownField. Declaration order differs from wire
 * order, since status is declared first but travels as field 3.
 */
package login.proto;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class VerifyMessage extends MessageMicro {
    private boolean hasStatus;
    private int status = 0;
    private boolean hasVerified;
    private boolean verified = false;
    private boolean hasRetryCount;
    private int retryCount = 0;
    private boolean hasLevel;
    private int level = 0;

    /**
     * Holds the last result of getSerializedSize; it stays -1 until that method has run.
     */
    private int cachedSize = -1;

    public static VerifyMessage parseFrom(byte[] data) {
        return (VerifyMessage) new VerifyMessage().mergeFrom(data);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasVerified()) {
            size += CodedOutputStreamMicro.computeBoolSize(1, isVerified());
        }
        if (hasStatus()) {
            // All ints use plain int32, so a negative value takes ten bytes plus its one-byte tag;
            // for example, status -1 adds 11 bytes while status 1 adds 2.
            size += CodedOutputStreamMicro.computeInt32Size(3, getStatus());
        }
        if (hasRetryCount()) {
            size += CodedOutputStreamMicro.computeInt32Size(4, getRetryCount());
        }
        if (hasLevel()) {
            size += CodedOutputStreamMicro.computeInt32Size(5, getLevel());
        }
        cachedSize = size;
        return cachedSize;
    }

    public MessageMicro a(CodedInputStreamMicro input) {
        return mergeFrom(input);
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasVerified()) {
            output.writeBool(1, isVerified());
        }
        if (hasStatus()) {
            output.writeInt32(3, getStatus());
        }
        if (hasRetryCount()) {
            output.writeInt32(4, getRetryCount());
        }
        if (hasLevel()) {
            output.writeInt32(5, getLevel());
        }
    }

    public VerifyMessage setStatus(int status) {
        this.hasStatus = true;
        this.status = status;
        return this;
    }

    public VerifyMessage setVerified(boolean verified) {
        this.hasVerified = true;
        this.verified = verified;
        return this;
    }

    public VerifyMessage setRetryCount(int retryCount) {
        this.hasRetryCount = true;
        this.retryCount = retryCount;
        return this;
    }

    public VerifyMessage mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // Tags 8, 24, 32 and 40 are fields 1, 3, 4 and 5 with wire type 0 (varint); a tag of
            // 16 for field 2 falls to the default branch, and 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setVerified(input.readBool());
                    break;
                }
                case 24: {
                    setStatus(input.readInt32());
                    break;
                }
                case 32: {
                    setRetryCount(input.readInt32());
                    break;
                }
                case 40: {
                    setLevel(input.readInt32());
                    break;
                }
                default: {
                    // When parseUnknownField returns false, parsing stops and the fields already
                    // set are kept.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Like the other setters, this also sets the has-flag, so a level of 0 set here is still
     * written, unlike a level that was never set.
     */
    public VerifyMessage setLevel(int level) {
        this.hasLevel = true;
        this.level = level;
        return this;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean hasVerified() {
        return hasVerified;
    }

    public int getStatus() {
        return status;
    }

    public boolean hasStatus() {
        return hasStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean hasRetryCount() {
        return hasRetryCount;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasLevel() {
        return hasLevel;
    }
}
