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

    private List<String> items = Collections.emptyList();

    private int serializedSize = -1;

    public static AuthMessage parseFrom(byte[] data) {
        return (AuthMessage) new AuthMessage().a(data);
    }

    public static AuthMessage parseFrom(CodedInputStreamMicro input) {
        return new AuthMessage().mergeFrom(input);
    }

    @Override
    public int a() {
        int size = 0;
        if (hasCode()) {
            size += CodedOutputStreamMicro.d(1, getCode());
        }
        if (hasFlag()) {
            size += CodedOutputStreamMicro.b(2, getFlag());
        }
        if (hasCount()) {
            size += CodedOutputStreamMicro.c(3, getCount());
        }
        if (hasActive()) {
            size += CodedOutputStreamMicro.b(4, getActive());
        }

        for (String s : getItems()) {
            size += CodedOutputStreamMicro.b(s);
        }
        size += getItems().size() * 1;

        return serializedSize = size;
    }

    @Override
    public MessageMicro a(CodedInputStreamMicro input) {
        return mergeFrom(input);
    }

    @Override
    public void a(CodedOutputStreamMicro output) throws IOException {
        if (hasCode()) {
            output.b(1, getCode());
        }
        if (hasFlag()) {
            output.a(2, getFlag());
        }
        if (hasCount()) {
            output.a(3, getCount());
        }
        if (hasActive()) {
            output.a(4, getActive());
        }

        for (String s : getItems()) {
            output.a(5, s);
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
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setCode(input.f());
                    break;
                }
                case 16: {
                    setFlag(input.d());
                    break;
                }
                case 24: {
                    setCount(input.c());
                    break;
                }
                case 32: {
                    setActive(input.d());
                    break;
                }
                case 42: {
                    addItem(input.e());
                    break;
                }
                default: {
                    if (!a(input, tag)) {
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
