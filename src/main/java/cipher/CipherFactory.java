package cipher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * What is needed to decipher stream signatures: the patterns that find the scramble routine in a
 * player script, the three kinds of scramble step, and one Cipher per script URL.
 */
public final class CipherFactory {
    // A call inside the routine: obj.fn(a,1) or obj["fn"](a,1).
    public static final List<Pattern> CALL_PATTERNS = Arrays.asList(
            Pattern.compile("[$\\w]+\\.([$\\w]+)\\(\\w+,(\\d+)\\)"),
            Pattern.compile("[$\\w]+\\[\"([$\\w]+)\"\\]\\(\\w+,(\\d+)\\)"));

    public final HashMap cache = new HashMap();
    public final Object downloader;
    public final List<Pattern> initialPatterns = new ArrayList<>();
    public final Map functionPatterns = new LinkedHashMap();

    public CipherFactory(Object downloader) {
        this.downloader = downloader;
        this.initialPatterns.add(Pattern.compile("\\b([a-zA-Z0-9$]{2,})\\s*=\\s*function\\(\\s*a\\s*\\)\\s*\\{\\s*a\\s*=\\s*a\\.split\\(\\s*\"\"\\s*\\)"));
        this.initialPatterns.add(Pattern.compile("(?:\\b|[^a-zA-Z0-9$])([a-zA-Z0-9$]{2,})\\s*=\\s*function\\(\\s*a\\s*\\)\\s*\\{\\s*a\\s*=\\s*a\\.split\\(\\s*\"\"\\s*\\)"));
        this.initialPatterns.add(Pattern.compile("([\\w$]+)\\s*=\\s*function\\((\\w+)\\)\\{\\s*\\2=\\s*\\2\\.split\\(\"\"\\)\\s*;"));
        // reverse: a.reverse()
        this.functionPatterns.put(Pattern.compile("\\{\\w\\.reverse\\(\\)\\}"), (CipherFunction) (argument, chars) -> {
            char[] result = new char[chars.length];
            for (int i = 0; i < chars.length; i++) {
                result[i] = chars[chars.length - 1 - i];
            }
            return result;
        });
        // swap: the first char with the one at argument mod length
        this.functionPatterns.put(Pattern.compile("\\{var\\s\\w=\\w\\[0\\];\\w\\[0\\]=\\w\\[\\w%\\w.length\\];\\w\\[\\w%\\w.length\\]=\\w\\}"), (CipherFunction) (argument, chars) -> {
            char[] result = chars.clone();
            int position = Integer.parseInt(argument) % result.length;
            char first = result[0];
            result[0] = result[position];
            result[position] = first;
            return result;
        });
        // splice: drop the first argument chars
        this.functionPatterns.put(Pattern.compile("\\{\\w\\.splice\\(0,\\w\\)\\}"), (CipherFunction) (argument, chars) -> Arrays.copyOfRange(chars, Integer.parseInt(argument), chars.length));
    }
}
