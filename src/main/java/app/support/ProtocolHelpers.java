/*
 * Static helpers turn small one-based codes into protocol and policy names or into table indexes,
 * scale integers, and supply a fixed main-dispatcher factory list. The shared INSTANCE serves as a
 * Callback that unwraps ResultWrapper responses. The methods share no state and can be called in
 * any order.
 */
package app.support;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import callback.Callback;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import result.ResultWrapper;

public final class ProtocolHelpers implements Callback {
    /**
     * Single shared instance, so callers can pass this class wherever a Callback is expected.
     */
    public static final ProtocolHelpers INSTANCE = new ProtocolHelpers();

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Ordinal 4 maps to 3 but ordinal 5 jumps to 7, so indexes 4 to 6 are never produced.
     */
    public static int toCodeIndex(int http2ErrorCode) {
        switch (http2ErrorCode) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
            // throw null raises a NullPointerException for any code outside 1 to 11.
            default: throw null;
        }
    }

    public static String tlsVersionName(int version) {
        switch (version) {
            case 1: return "TLSv1.3";
            case 2: return "TLSv1.2";
            case 3: return "TLSv1.1";
            case 4: return "TLSv1";
            case 5: return "SSLv3";
            default: throw null;
        }
    }

    /**
     * Integer division truncates before the offset is added: value 7, factor 3, divisor 2, offset
     * 1 gives 21 / 2 = 10, then 11. A divisor of zero throws ArithmeticException, and a large
     * product wraps around.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        int result = (value * factor) / divisor;
        return result + offset;
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable cause) {
            throw new ServiceConfigurationError(cause.getMessage(), cause);
        }
    }

    public static String limitModeName(int mode) {
        switch (mode) {
            case 1: return "LIMIT_TO_FIRST";
            case 2: return "LIMIT_TO_LAST";
            default: throw null;
        }
    }

    public static String http2ErrorName(int errorCode) {
        switch (errorCode) {
            case 1: return "NO_ERROR";
            case 2: return "PROTOCOL_ERROR";
            case 3: return "INTERNAL_ERROR";
            case 4: return "FLOW_CONTROL_ERROR";
            case 5: return "REFUSED_STREAM";
            case 6: return "CANCEL";
            case 7: return "COMPRESSION_ERROR";
            case 8: return "CONNECT_ERROR";
            case 9: return "ENHANCE_YOUR_CALM";
            case 10: return "INADEQUATE_SECURITY";
            case 11: return "HTTP_1_1_REQUIRED";
            // Unknown codes yield the four-character string "null", not a null reference, unlike
            // the throwing switches above.
            default: return "null";
        }
    }

    public static String workRequestPolicyName(int policy) {
        switch (policy) {
            case 1: return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
            case 2: return "DROP_WORK_REQUEST";
            default: return "null";
        }
    }

    @Override // callback.Callback
    public Object extractResult(Object rawResponse) {
        // Casts without checking, so any argument that is not a ResultWrapper throws
        // ClassCastException.
        return ((ResultWrapper) rawResponse).getResult();
    }
}
