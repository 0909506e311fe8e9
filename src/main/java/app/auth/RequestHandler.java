package app.auth;

import com.bumptech.glide.manager.u_2;

import java.io.IOException;

public interface RequestHandler {
    void handle(u_2 response) throws IOException;
}
