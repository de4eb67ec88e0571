/*
 * Immutable holder for a response payload with its numeric code, message and server time, compared
 * and hashed by value over all four fields.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

import util.StringBuilderHelper;

public final class ApiResponse<T> {
    public final T data;
    public final int code;
    public final String message;
    public final long serverTime;

    /**
     * Arguments come in the order data, serverTime, code, message, which differs from the field
     * order.
     */
    public ApiResponse(T t, long serverTime, int code, String message) {
        this.data = t;
        this.serverTime = serverTime;
        this.code = code;
        this.message = message;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) obj;
                // Intrinsics.areEqual compares data and message null-safely, so two responses with
                // null data are equal when the other fields match.
                if (!Intrinsics.areEqual(this.data, response.data) || this.serverTime != response.serverTime || this.code != response.code || !Intrinsics.areEqual(this.message, response.message)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        T t = this.data;
        int messageHash = 0;
        int hashCode = t != null ? t.hashCode() : 0;
        long time = this.serverTime;
        // Fields are folded with multiplier 31, and serverTime is first folded to an int from its
        // high and low halves. For null data, serverTime 0, code 1 and a null message, the result
        // is ((0*31+0)*31+1)*31 = 31.
        int result = (((((hashCode * 31) + ((int) (time ^ (time >>> 32)))) * 31) + this.code) * 31) + 0;

        String str = this.message;

        if (str != null) {
            messageHash = str.hashCode();
        }

        return result + messageHash;
    }

    public String toString() {
        StringBuilder builder = StringBuilderHelper.newBuilder("ASMRResponse(data=");
        builder.append(this.data);
        builder.append(", serverTime=");
        builder.append(this.serverTime);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", message=");
        return StringBuilderHelper.appendAndBuild(builder, this.message, ")");
    }
}
