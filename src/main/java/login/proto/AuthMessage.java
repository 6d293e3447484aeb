/*
 * Holds a protobuf-micro message with four optional scalar fields and one repeated string field,
 * reads it from wire-format input and writes it back. Each scalar setter also sets a has-flag, and
 * getSerializedSize and writeTo include a scalar only when that flag is set. So a field set to 0
 * or false is still written, while one never set is not. mergeFrom dispatches on raw tags, each
 * being field number times 8 plus wire type: field 5 as length-delimited (type 2) gives 5*8+2 =
 * 42, and every tag-42 string is appended to the items.
 */
package login.proto;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class AuthMessage extends MessageMicro {
    private boolean hasCode;
    private int code = 0;

    private boolean hasFlag;
    private boolean flag = false;

    private boolean hasCount;
    private int count = 0;

    private boolean hasActive;
    private boolean active = false;

    /**
     * Starts as the shared immutable empty list, whose add would throw
     * UnsupportedOperationException; addItem swaps in an ArrayList on the first append.
     */
    private List<String> items = Collections.emptyList();

    /**
     * Stores the last value computed by getSerializedSize; it stays -1 until that method has run.
     */
    private int serializedSize = -1;

    public static AuthMessage parseFrom(byte[] data) {
        return (AuthMessage) new AuthMessage().mergeFrom(data);
    }

    public static AuthMessage parseFrom(CodedInputStreamMicro input) {
        return new AuthMessage().mergeFrom(input);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasCode()) {
            // Field 1 uses zigzag sint32, so small negatives stay short: -1 encodes as 1, which is
            // one byte plus a one-byte tag, where int32 would spend ten bytes on it.
            size += CodedOutputStreamMicro.computeSInt32Size(1, getCode());
        }
        if (hasFlag()) {
            size += CodedOutputStreamMicro.computeBoolSize(2, getFlag());
        }
        if (hasCount()) {
            size += CodedOutputStreamMicro.computeInt32Size(3, getCount());
        }
        if (hasActive()) {
            size += CodedOutputStreamMicro.computeBoolSize(4, getActive());
        }

        for (String s : getItems()) {
            size += CodedOutputStreamMicro.computeStringSizeNoTag(s);
        }
        // Adds the one-byte tag 42 for each item, because computeStringSizeNoTag counts only the
        // length prefix and the UTF-8 bytes; for example, the single item ab costs 1 + 1 + 2 = 4
        // bytes.
        size += getItems().size() * 1;

        return serializedSize = size;
    }

    public MessageMicro a(CodedInputStreamMicro input) {
        return mergeFrom(input);
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasCode()) {
            output.writeSInt32(1, getCode());
        }
        if (hasFlag()) {
            output.writeBool(2, getFlag());
        }
        if (hasCount()) {
            output.writeInt32(3, getCount());
        }
        if (hasActive()) {
            output.writeBool(4, getActive());
        }

        // Items are written in list order, each with its own field-5 tag, matching the one tag
        // byte per item counted in getSerializedSize.
        for (String s : getItems()) {
            output.writeString(5, s);
        }
    }

    public AuthMessage setCode(int code) {
        this.hasCode = true;
        this.code = code;
        return this;
    }

    public AuthMessage addItem(String value) {
        Objects.requireNonNull(value);
        if (this.items.isEmpty()) {
            this.items = new ArrayList<>();
        }
        this.items.add(value);
        return this;
    }

    public AuthMessage setFlag(boolean flag) {
        this.hasFlag = true;
        this.flag = flag;
        return this;
    }

    public AuthMessage setCount(int count) {
        this.hasCount = true;
        this.count = count;
        return this;
    }

    public AuthMessage mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop and returns this
            // message with every field read so far.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setCode(input.readSInt32());
                    break;
                }
                case 16: {
                    setFlag(input.readBool());
                    break;
                }
                case 24: {
                    setCount(input.readInt32());
                    break;
                }
                case 32: {
                    setActive(input.readBool());
                    break;
                }
                case 42: {
                    addItem(input.readString());
                    break;
                }
                default: {
                    // Tags not listed above go to parseUnknownField; when it returns false,
                    // parsing stops early and keeps what was already merged.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public AuthMessage setActive(boolean active) {
        this.hasActive = true;
        this.active = active;
        return this;
    }

    public int getCode() {
        return code;
    }

    public boolean hasCode() {
        return hasCode;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean hasFlag() {
        return hasFlag;
    }

    public int getCount() {
        return count;
    }

    public boolean hasCount() {
        return hasCount;
    }

    public boolean getActive() {
        return active;
    }

    public boolean hasActive() {
        return hasActive;
    }

    public List<String> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }
}
