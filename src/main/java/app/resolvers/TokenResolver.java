package app.resolvers;

/**
 * The chain's token links (kind 0 or 1 picks its variant); their hosts are not known in this build
 * either, so they behave as {@link HostResolver} and accept no URL.
 */
public final class TokenResolver extends HostResolver {

    public TokenResolver(int kind) {
        super(kind);
    }
}
