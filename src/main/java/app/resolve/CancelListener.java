package app.resolve;

import loader.Generator;

/**
 * Cancellation context of one resolve: prepare() and fetch() fail with InterruptedException once
 * the resolve has been superseded.
 */
public interface CancelListener {

    void prepare() throws InterruptedException;

    Object fetch(Generator generator) throws InterruptedException;
}
