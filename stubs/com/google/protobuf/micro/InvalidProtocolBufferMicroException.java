// Stand-in for the protobuf "micro" runtime (com.google.protobuf.micro.InvalidProtocolBufferMicroException):
// thrown for malformed data. Unchecked here, because the generated messages in the tree call the reading
// methods without declaring exceptions.
package com.google.protobuf.micro;

public class InvalidProtocolBufferMicroException extends RuntimeException {
    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}
