package app.auth;

public interface SessionCheck { boolean isLoggedIn(); }
