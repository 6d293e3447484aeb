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

    private int cachedSize = -1;

    public static VerifyMessage parseFrom(byte[] data) {
        return (VerifyMessage) new VerifyMessage().a(data);
    }

    @Override
    public int a() {
        int size = 0;
        if (hasVerified()) {
            size += CodedOutputStreamMicro.b(1, isVerified());
        }
        if (hasStatus()) {
            size += CodedOutputStreamMicro.c(3, getStatus());
        }
        if (hasRetryCount()) {
            size += CodedOutputStreamMicro.c(4, getRetryCount());
        }
        if (hasLevel()) {
            size += CodedOutputStreamMicro.c(5, getLevel());
        }
        cachedSize = size;
        return cachedSize;
    }

    @Override
    public MessageMicro a(CodedInputStreamMicro input) {
        return mergeFrom(input);
    }

    @Override
    public void a(CodedOutputStreamMicro output) throws IOException {
        if (hasVerified()) {
            output.a(1, isVerified());
        }
        if (hasStatus()) {
            output.a(3, getStatus());
        }
        if (hasRetryCount()) {
            output.a(4, getRetryCount());
        }
        if (hasLevel()) {
            output.a(5, getLevel());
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
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setVerified(input.d());
                    break;
                }
                case 24: {
                    setStatus(input.c());
                    break;
                }
                case 32: {
                    setRetryCount(input.c());
                    break;
                }
                case 40: {
                    setLevel(input.c());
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
