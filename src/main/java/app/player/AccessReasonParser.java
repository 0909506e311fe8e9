package app.player;

/**
 * Parses the state names the auth server sends (access reasons, order payment and fulfilment
 * states) into their codes. An unknown name throws, as Enum.valueOf does.
 */
public class AccessReasonParser {

    // Payment state name -> 1..7 (PENDING, PAID, CLOSED, FAILED, REFUNDING, REFUNDED, UNKNOWN).
    public static int parsePaymentState(String name) {
        switch (name) {
            case "PENDING": return 1;
            case "PAID": return 2;
            case "CLOSED": return 3;
            case "FAILED": return 4;
            case "REFUNDING": return 5;
            case "REFUNDED": return 6;
            case "UNKNOWN": return 7;
            default: throw new IllegalArgumentException("No enum constant " + name);
        }
    }

    // Fulfillment state name -> 1..6 (PENDING, PROCESSING, FULFILLED, FAILED, REVOKED, UNKNOWN).
    public static int parseFulfillmentState(String name) {
        switch (name) {
            case "PENDING": return 1;
            case "PROCESSING": return 2;
            case "FULFILLED": return 3;
            case "FAILED": return 4;
            case "REVOKED": return 5;
            case "UNKNOWN": return 6;
            default: throw new IllegalArgumentException("No enum constant " + name);
        }
    }


    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    // Access reason name (LoginActivity.startWithReason) -> code 1..10; throws on null or unknown.
    public static int parse(String name) {
        switch (name) {
            case "ALLOW": return 1;
            case "LOGIN_REQUIRED": return 2;
            case "DEVICE_UNBOUND": return 3;
            case "SUBSCRIPTION_REQUIRED": return 4;
            case "SUBSCRIPTION_EXPIRED": return 5;
            case "DEVICE_DISABLED": return 6;
            case "LOGOUT_PENDING": return 7;
            case "CONTENT_UNAVAILABLE": return 8;
            case "NETWORK_ERROR": return 9;
            case "SERVER_ERROR": return 10;
            default: throw new IllegalArgumentException("No enum constant " + name);
        }
    }
}
