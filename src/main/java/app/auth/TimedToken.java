package app.auth;

public final class TimedToken {
    public final long time;
    public final String token;

    public TimedToken(long time, String token) {
        this.time = time;
        this.token = token;
    }
}
