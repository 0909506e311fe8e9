package cipher;

/**
 * One step of a signature scramble, applied to the characters with the call's argument.
 */
public interface CipherFunction {
    char[] apply(String argument, char[] chars);
}
