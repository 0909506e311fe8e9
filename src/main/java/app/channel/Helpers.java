/*
 * Standalone helpers with no shared state: lookups that turn small integer codes into fixed names,
 * shortcuts that build strings with StringBuilder, two that log Media3 warnings, and a few
 * arithmetic and map conveniences. Each method works only on its arguments. Unknown codes differ
 * by lookup: decodeStageName returns the text null, while the other lookups throw
 * NullPointerException.
 */
package app.channel;

import androidx.media3.common.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import okio.Path;

/** 零散的共享辅助方法。 */
public abstract class Helpers {

    /**
     * Codes 1 to 6 map to stage names; any other value returns the four-letter string null, not a
     * null reference.
     */
    public static String decodeStageName(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    /**
     * The argument is a position in this list, not an HTTP status number: 1 to 47 each return a
     * fixed reason phrase, e.g. 4 gives OK.
     */
    public static String httpStatusText(int status) {
        switch (status) {
            case 1:
                return "Continue";
            case 2:
                return "Switching Protocols";
            case 3:
                return "Processing";
            case 4:
                return "OK";
            case 5:
                return "Created";
            case 6:
                return "Accepted";
            case 7:
                return "Non Authoritative Information";
            case 8:
                return "No Content";
            case 9:
                return "Reset Content";
            case 10:
                return "Partial Content";
            case 11:
                return "Multi-Status";
            case 12:
                return "Multiple Choices";
            case 13:
                return "Moved Permanently";
            case 14:
                return "Moved Temporarily";
            case 15:
                return "Found";
            case 16:
                return "See Other";
            case 17:
                return "Not Modified";
            case 18:
                return "Use Proxy";
            case 19:
                return "Temporary Redirect";
            case 20:
                return "Bad Request";
            case 21:
                return "Unauthorized";
            case 22:
                return "Payment Required";
            case 23:
                return "Forbidden";
            case 24:
                return "Not Found";
            case 25:
                return "Method Not Allowed";
            case 26:
                return "Not Acceptable";
            case 27:
                return "Proxy Authentication Required";
            case 28:
                return "Request Timeout";
            case 29:
                return "Conflict";
            case 30:
                return "Gone";
            case 31:
                return "Length Required";
            case 32:
                return "Precondition Failed";
            case 33:
                return "Request Entity Too Large";
            case 34:
                return "Request-URI Too Long";
            case 35:
                return "Unsupported Media Type";
            case 36:
                return "Requested Range Not Satisfiable";
            case 37:
                return "Expectation Failed";
            case 38:
                return "Unprocessable Entity";
            case 39:
                return "Locked";
            case 40:
                return "Failed Dependency";
            case 41:
                return "Server Error";
            case 42:
                return "Not Implemented";
            case 43:
                return "Bad Gateway";
            case 44:
                return "Service Unavailable";
            case 45:
                return "Gateway Timeout";
            case 46:
                return "HTTP Version Not Supported";
            case 47:
                return "Insufficient Storage";
            default:
                // throw null raises NullPointerException for any code outside 1 to 47.
                throw null;
        }
    }

    /**
     * Int arithmetic wraps on overflow; a null text throws NullPointerException.
     */
    public static int scaledHash(int offset, int factor, String text) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * Counts from the end: distance 1 gives the last element, while 0 or more than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object fromEnd(int distance, ArrayList list) {
        return list.get(list.size() - distance);
    }

    /**
     * The prefix comes first, e.g. 7 with id= gives id=7.
     */
    public static String appendInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String appendLong(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Appends the exception's toString, which holds its class name and message.
     */
    public static String appendException(String prefix, Exception e) {
        return new StringBuilder(prefix).append(e).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Writes into the caller's builder, which keeps the added text after the call.
     */
    public static String finishWithInt(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String finishWithStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The path is appended by its string form after the prefix.
     */
    public static String appendPath(Path path, String prefix) {
        return new StringBuilder(prefix).append(path).toString();
    }

    /**
     * Returns the builder itself so the caller can keep appending.
     */
    public static StringBuilder builderWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Logged at warning level under the Media3 tag.
     */
    public static void reportWithInt(int value, String prefix) {
        Log.w("Media3", new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Both values are boxed to Integer; equal keys leave only the second value.
     */
    public static void putTwo(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void reportWithString(String prefix, String suffix) {
        Log.w("Media3", new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * Plain int addition that wraps on overflow.
     */
    public static int sumOfFour(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    /**
     * Codes 1 to 4 map to health state names; any other value throws NullPointerException.
     */
    public static String healthStateName(int state) {
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        throw null;
                    }
                    return "LISTENER_UNAVAILABLE";
                }
                return "STALLED";
            }
            return "TERMINAL";
        }
        return "HEALTHY";
    }

    /**
     * Codes 1 to 9 map to anchor names starting with NONE; other values throw
     * NullPointerException.
     */
    public static String anchorTypeName(int type) {
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }
}
