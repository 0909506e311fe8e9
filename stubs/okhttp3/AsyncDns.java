// Stand-in for OkHttp 5's AsyncDns (okhttp3.AsyncDns, not in okhttp-jvm 5.3): an asynchronous resolver, and Companion.toDns, a blocking Dns over several of them.
package okhttp3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public interface AsyncDns {
    Companion Companion = new Companion();

    void query(String hostname, Callback callback);

    interface Callback {
        void onResponse(String hostname, List<InetAddress> addresses);

        void onFailure(String hostname, IOException e);
    }

    final class Companion {
        // A Dns whose lookup asks every resolver and waits for all; the addresses of all answers
        // together, or the first failure when none answered.
        public Dns toDns(AsyncDns... resolvers) {
            return hostname -> {
                List<InetAddress> addresses = new ArrayList<>();
                List<IOException> failures = new ArrayList<>();
                CountDownLatch latch = new CountDownLatch(resolvers.length);
                for (AsyncDns resolver : resolvers) {
                    resolver.query(hostname, new Callback() {
                        @Override
                        public void onResponse(String host, List<InetAddress> result) {
                            synchronized (addresses) {
                                addresses.addAll(result);
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(String host, IOException e) {
                            synchronized (addresses) {
                                failures.add(e);
                            }
                            latch.countDown();
                        }
                    });
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new UnknownHostException("Interrupted while resolving " + hostname);
                }
                if (addresses.isEmpty()) {
                    UnknownHostException error = new UnknownHostException(hostname);
                    if (!failures.isEmpty()) {
                        error.initCause(failures.get(0));
                    }
                    throw error;
                }
                return addresses;
            };
        }
    }
}
