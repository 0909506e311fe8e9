package cipher;

/**
 * One call of the player script's scramble routine: object.function(a, argument).
 */
public final class JsCall {
    public final String objectName;
    public final String functionName;
    public final String argument;

    public JsCall(String objectName, String functionName, String argument) {
        this.objectName = objectName;
        this.functionName = functionName;
        this.argument = argument;
    }
}
