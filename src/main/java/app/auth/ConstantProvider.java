/*
 * Holds one fixed string. get returns it, and handle passes it to AuthApi.validateOrderResponse as
 * the third argument, with false, empty strings and zero for the others.
 */
package app.auth;

import com.bumptech.glide.manager.u_2;

import java.io.IOException;

import loader.Generator;

public final class ConstantProvider implements RequestHandler, Generator {
    public final String value;

    public ConstantProvider(String value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public void handle(u_2 response) throws IOException {
        AuthApi.validateOrderResponse(response, false, value, "", 0, "");
    }
}
