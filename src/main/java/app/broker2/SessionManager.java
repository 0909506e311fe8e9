/*
 * Process-wide session and broker bookkeeping, kept entirely in static fields guarded by the
 * monitor object; operations that also touch ChannelSnapshot take stateLock first. Every
 * invalidation goes through advanceGeneration, which bumps generationCounter and sequence. Callers
 * capture those numbers together with a session and later pass them back to matches, checkSession
 * or requireCurrent, so work begun under an older generation or sequence is rejected. activate
 * moves to phase 2 and queues a PlaybackStartTask, commit and install record the AuthToken, and
 * release ends a run. Broker teardown goes through stopBroker, which records a pendingStop future
 * that awaitPreviousStop and confirmStop wait on.
 */
package app.broker2;

import app.auth.AuthManager;
import app.auth.BackgroundTask2;
import app.auth.SessionState;
import app.broker.NamedThreadFactory;
import app.broker.StopRequestCallable;
import app.channel.ChannelSnapshot;
import app.launch.LaunchRequest;
import app.live.callback.HistoryHelper;
import app.playback.PlaybackStartTask;

import com.tornerix.android.tv.App;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public abstract class SessionManager {

    /**
     * Guards every static field below; ChannelSnapshot calls and waits on stop futures are made
     * outside it.
     */
    public static final Object monitor = new Object();
    /**
     * Serialises state changes that pair a field update with ChannelSnapshot work; wherever both
     * locks are held, this one is taken before monitor.
     */
    public static final ReentrantLock stateLock = new ReentrantLock();
    /**
     * Current session epoch; in this class only advanceGeneration increments it.
     */
    public static final AtomicLong generationCounter = new AtomicLong();
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(5));
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
    /**
     * Phase number: advanceGeneration resets it to 1, activate, claimLaunch and StartTask set 2,
     * commit sets 4 and release sets 5; claimLaunch and StartTask act only when it is 3.
     */
    public static int state = 1;
    public static int attemptCount;
    /**
     * SystemClock.elapsedRealtime in milliseconds at the last claimLaunch; 0 means none since the
     * last reset.
     */
    public static long lastAttemptAt;
    /**
     * Outstanding stop: first holds the SessionMetadata being stopped, and second holds a
     * FutureTask of Boolean that yields true once the stop is confirmed.
     */
    public static HistoryHelper pendingStop;
    /**
     * Backed by an IdentityHashMap, so two metadata objects with equal ids stay distinct entries.
     */
    public static final Set stoppingBrokers = Collections.newSetFromMap(new IdentityHashMap());
    public static StartTask pendingStart;
    /**
     * Current broker; postBrokerEvent, invalidateBroker and confirmStop compare it by reference,
     * while sameBroker compares it by ids.
     */
    public static volatile SessionMetadata broker;
    /**
     * Bumped on every transition, so a sequence captured before the change fails matches.
     */
    public static long sequence;
    public static volatile SessionState activeSession;
    public static volatile AuthToken mode;

    /**
     * Caller must hold monitor. Cancels a queued StartTask, resets phase and counters, bumps
     * sequence and generation, and drops the token and active session; broker is left for
     * clearIfCurrent to drop after revokeAuthorization.
     */
    public static long advanceGeneration() {
        if (pendingStart != null) {
            App.removeSerial(pendingStart);
            pendingStart = null;
        }
        state = 1;
        attemptCount = 0;
        lastAttemptAt = 0;
        sequence++;
        long value = generationCounter.incrementAndGet();
        mode = null;
        activeSession = null;
        return value;
    }

    public static boolean isCurrent(long generation, SessionState session, long sequence) {
        synchronized (monitor) {
            return matches(generation, session, sequence);
        }
    }

    /**
     * Caller must hold monitor. True only when the generation, the exact session object and the
     * sequence all still match, the device is current and the phase is 2; once commit sets phase 4
     * it no longer holds.
     */
    public static boolean matches(long generation, SessionState session, long sequence) {
        return generationCounter.get() == generation
                && activeSession == session
                && AuthManager.isCurrentDevice(session)
                && state == 2
                && SessionManager.sequence == sequence;
    }

    /**
     * Looser than matches: phase and sequence are ignored, so it still passes after commit; a null
     * session always fails.
     */
    public static void checkSession(long generation, SessionState session) {
        if (session == null || generationCounter.get() != generation || activeSession != session || !AuthManager.isCurrentDevice(session)) {
            throw new SecurityException("HSJC 会话已切换");
        }
    }

    public static void requireCurrent(long generation, SessionState session, long sequence) {
        synchronized (monitor) {
            if (!matches(generation, session, sequence)) {
                throw new SecurityException("HSJC 目录请求已失效");
            }
        }
    }

    /**
     * Compares ids rather than references, so a re-parsed copy of the same broker counts as equal;
     * a null on either side gives false.
     */
    public static boolean sameBroker(SessionMetadata left, SessionMetadata right) {
        return left != null && right != null && left.nativeId.equals(right.nativeId) && left.leaseId.equals(right.leaseId);
    }

    public static void invalidateSession() {
        stateLock.lock();
        try {
            long generation;
            synchronized (monitor) {
                generation = advanceGeneration();
            }
            // Authorization is revoked outside monitor; clearIfCurrent then drops the broker only
            // if no other invalidation advanced the generation in the meantime.
            ChannelSnapshot.revokeAuthorization();
            clearIfCurrent(generation);
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Takes no stateLock, so it can interleave with activate, commit or install; those methods
     * recheck the generation after their unlocked steps.
     */
    public static void invalidateIfCurrent(long generation) {
        long next;
        synchronized (monitor) {
            if (generationCounter.get() != generation) return;
            next = advanceGeneration();
        }
        ChannelSnapshot.revokeAuthorization();
        clearIfCurrent(next);
    }

    public static void invalidateBroker(long generation, SessionMetadata failed) {
        long next;
        synchronized (monitor) {
            // Does nothing unless both the generation and the exact broker object are still
            // current, so a report about a replaced broker is ignored.
            if (generationCounter.get() != generation || broker != failed) return;
            next = advanceGeneration();
        }
        ChannelSnapshot.revokeAuthorization();
        clearIfCurrent(next);
    }

    /**
     * Ends the run without a new generation: the broker stays, but the sequence bump and phase 5
     * make every outstanding request for this run fail matches.
     */
    public static void release(long generation, SessionState session, long sequence) {
        stateLock.lock();
        try {
            synchronized (monitor) {
                if (!matches(generation, session, sequence)) return;
                mode = null;
                pendingStart = null;
                attemptCount = 0;
                state = 5;
                SessionManager.sequence++;
            }
            ChannelSnapshot.revokeAuthorization();
        } finally {
            stateLock.unlock();
        }
    }

    public static void clearIfCurrent(long generation) {
        synchronized (monitor) {
            if (generationCounter.get() != generation) return;
            broker = null;
            stoppingBrokers.clear();
        }
    }

    public static void activate(SessionState session) {
        if (session == null) {
            invalidateSession();
            return;
        }
        // A session for another device is ignored rather than invalidating the current one.
        if (!AuthManager.isCurrentDevice(session)) return;

        long generation;
        long sequence;
        stateLock.lock();
        try {
            synchronized (monitor) {
                // Rechecked under monitor because isCurrentDevice may answer differently by now.
                if (!AuthManager.isCurrentDevice(session)) return;
                // An active session for the current device is kept; activation does not replace
                // it.
                if (activeSession != null && AuthManager.isCurrentDevice(activeSession)) return;
                generation = advanceGeneration();
            }
            ChannelSnapshot.revokeAuthorization();

            synchronized (monitor) {
                // Another invalidation may have run while monitor was released for
                // revokeAuthorization; in that case this activation stops here.
                if (generationCounter.get() != generation) return;
                broker = null;
                stoppingBrokers.clear();
                // After the reset, a session lacking either authentication flag leaves the manager
                // at phase 1 with no active session.
                if (!AuthManager.isCurrentDevice(session) || !session.authenticated || !session.playbackPolicyAuthenticated) return;
                activeSession = session;
                state = 2;
                attemptCount = 0;
                // The local sequence shadows the field. For example, a field value of 7 becomes 8
                // in advanceGeneration and 9 here, and 9 is passed to the PlaybackStartTask.
                sequence = ++SessionManager.sequence;
            }
            ChannelSnapshot.setSession(new SessionRecord(generation, session));
        } finally {
            stateLock.unlock();
        }
        // Queued only after stateLock is released and only when no early return fired; the task
        // carries attempt 0.
        App.executeSerial(new PlaybackStartTask(generation, session, sequence, 0));
    }

    public static void commit(AuthToken auth, long generation, SessionState session, long sequence) {
        if (auth.isExpired()) {
            throw new SecurityException("频道快照已过期");
        }
        stateLock.lock();
        try {
            // Checked before loading, so a stale request never installs its snapshot.
            requireCurrent(generation, session, sequence);
            ChannelSnapshot.loadSnapshot(auth.snapshot, true);
            synchronized (monitor) {
                // Rechecked after the unlocked load because invalidateIfCurrent and
                // invalidateBroker take no stateLock and may have run meanwhile.
                if (!matches(generation, session, sequence)) {
                    throw new SecurityException("HSJC 目录请求已失效");
                }
                mode = auth;
                attemptCount = 0;
                pendingStart = null;
                // Phase 4 also makes later matches calls for this run fail.
                state = 4;
            }
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Returns false for a broker whose nativeId and leaseId equal the one still pending stop.
     * Otherwise the new broker replaces the old one, and the pending stop record and the stopping
     * set are discarded.
     */
    public static boolean replaceBroker(SessionMetadata next) {
        synchronized (monitor) {
            HistoryHelper pending = pendingStop;
            if (pending != null && sameBroker((SessionMetadata) pending.first, next)) return false;
            broker = next;
            pendingStop = null;
            stoppingBrokers.clear();
            return true;
        }
    }

    public static void awaitPreviousStop(long generation, SessionState session, SessionMetadata stableBroker) throws IOException, InterruptedException {
        // When a stableBroker is passed, the barrier is skipped entirely.
        if (stableBroker != null) return;
        HistoryHelper pending;
        synchronized (monitor) {
            checkSession(generation, session);
            pending = pendingStop;
            // A current broker with no pending stop blocks the start with an IOException; with
            // neither, there is nothing to wait for.
            if (pending == null && broker != null) {
                throw new IOException("HSJC 上一频道仍在停止");
            }
        }
        if (pending == null) return;

        boolean stopped;
        try {
            // Waits up to 35 seconds outside monitor; an interruption propagates as
            // InterruptedException.
            stopped = (Boolean) ((FutureTask) pending.second).get(35, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new IOException("HSJC 上一频道停止确认超时", e);
        } catch (ExecutionException e) {
            throw new IOException("HSJC 上一频道停止确认失败", e.getCause());
        }
        checkSession(generation, session);
        // A future result of false, such as the pre-completed one stopBroker records on failure,
        // gets one synchronous retry through confirmStop.
        if (!stopped) {
            stopped = confirmStop((SessionMetadata) pending.first, "cold_start_barrier");
            checkSession(generation, session);
        }
        synchronized (monitor) {
            checkSession(generation, session);
            // If another thread replaced or cleared pendingStop meanwhile, that newer state wins
            // and this call returns without error.
            if (pendingStop != pending) return;
            if (!stopped) throw new IOException("HSJC 上一频道停止尚未确认");
            pendingStop = null;
        }
    }

    /**
     * Takes no lock itself. The queued StartTask is handed over and cleared, the phase returns to
     * 2, and the bumped sequence is embedded in the request.
     */
    public static LaunchRequest claimLaunch() {
        if (state != 3 || activeSession == null || !AuthManager.isCurrentDevice(activeSession)) return null;
        long now = SystemClock.elapsedRealtime();
        // Allows one launch per 30 seconds: with lastAttemptAt at 100000 and now at 120000, the
        // gap of 20000 is under 30000, so null is returned.
        if (lastAttemptAt != 0 && now - lastAttemptAt < 30000) return null;
        lastAttemptAt = now;
        StartTask task = pendingStart;
        pendingStart = null;
        state = 2;
        return new LaunchRequest(generationCounter.get(), activeSession, ++sequence, attemptCount, task);
    }

    public static void install(AuthToken auth, String currentLease, long generation, SessionState session) throws InterruptedException {
        if (auth.isExpired()) {
            throw new SecurityException("频道快照已过期");
        }
        // Fails at once instead of blocking when another state change holds stateLock.
        if (!stateLock.tryLock()) {
            throw new InterruptedException("VSTC 频道快照正在安装");
        }
        try {
            Object lock = monitor;
            boolean load;
            synchronized (lock) {
                checkSession(generation, session);
                // Loading is skipped when the snapshot id equals currentLease or equals the one
                // already installed in mode.
                load = !auth.snapshotId.equals(currentLease) && !(mode != null && auth.snapshotId.equals(mode.snapshotId));
            }
            if (load) {
                try {
                    // Loaded outside monitor; a runtime failure is rethrown as SecurityException,
                    // so callers see a single failure type.
                    ChannelSnapshot.loadSnapshot(auth.snapshot, false);
                } catch (RuntimeException e) {
                    throw new SecurityException("频道快照无法安装", e);
                }
            }
            synchronized (lock) {
                // Rechecked after the load, so mode is never set for a session replaced meanwhile.
                checkSession(generation, session);
                mode = auth;
            }
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Acts only when checkSession fails. The broker described by metadata is made current and then
     * stopped with reason authorization_replaced, runtime errors from parsing are swallowed, and
     * the original SecurityException is always rethrown.
     */
    public static void handleSecurityFailure(String metadata, long generation, SessionState session) {
        try {
            checkSession(generation, session);
        } catch (SecurityException e) {
            try {
                SessionMetadata prepared = SessionMetadata.parse(metadata);
                if (SessionManager.replaceBroker(prepared)) {
                    SessionManager.stopBroker(prepared, "authorization_replaced");
                }
            } catch (RuntimeException ignored) {
            }
            throw e;
        }
    }

    /**
     * Queues a BackgroundTask2 only while metadata is still the current broker by reference,
     * tagged with the current generation and session.
     */
    public static void postBrokerEvent(SessionMetadata metadata, String reason) {
        synchronized (monitor) {
            if (broker != metadata) return;
            App.executeSerial(new BackgroundTask2(generationCounter.get(), activeSession, metadata, reason));
        }
    }

    public static void stopBroker(SessionMetadata metadata, String reason) {
        if (metadata == null) return;
        SessionMetadata removed;
        SessionState session;
        boolean exactBroker;
        synchronized (monitor) {
            // Skips a repeated request for an older object whose same-id replacement is current,
            // when that older object is in stoppingBrokers.
            if (broker != null && broker != metadata && stoppingBrokers.contains(metadata) && sameBroker(broker, metadata)) return;
            removed = broker;
            session = activeSession;
            // exactBroker is true when metadata is the current broker by reference or by ids; only
            // then is broker cleared and a pendingStop recorded.
            exactBroker = removed == metadata || (removed != null && sameBroker(removed, metadata));
        }
        HistoryHelper helper;
        try {
            // Built outside monitor; any Exception or LinkageError is handled in the catch block
            // that follows.
            helper = BrokerProtocol.createReleaseTask(metadata, reason, session);
        } catch (Exception | LinkageError e) {
            synchronized (monitor) {
                // broker is cleared only if it is still the snapshot taken above or metadata
                // itself, so a broker installed meanwhile survives.
                if (exactBroker && (broker == removed || broker == metadata)) {
                    SessionManager.broker = null;
                    stoppingBrokers.clear();
                    // An already completed future returning false is recorded, so
                    // awaitPreviousStop sees an unconfirmed stop and falls back to confirmStop.
                    FutureTask<Boolean> failed = new FutureTask<>(new FalseCallable());
                    failed.run();
                    pendingStop = new HistoryHelper(21, metadata, failed, false);
                }
            }
            return;
        }
        FutureTask<Boolean> stop = new FutureTask<>(new StopRequestCallable(helper, 2));
        synchronized (monitor) {
            if (exactBroker && (broker == removed || broker == metadata)) {
                SessionManager.broker = null;
                stoppingBrokers.clear();
                pendingStop = new HistoryHelper(21, metadata, stop, false);
            }
        }
        // The stop request runs on the cached pool whether or not it was recorded as pendingStop.
        cachedExecutor.execute(stop);
    }

    /**
     * Returns true once a stop is confirmed. It first waits up to 35 seconds on a matching
     * pendingStop future; otherwise it sends a fresh release request and requires the response to
     * verify and report stopped.
     */
    public static boolean confirmStop(SessionMetadata metadata, String reason) {
        if (metadata == null) return false;
        HistoryHelper helper;
        SessionState session;
        synchronized (monitor) {
            helper = pendingStop;
            session = activeSession;
            // Metadata that is neither the current broker nor the subject of the pending stop is
            // rejected without any request.
            if (broker != metadata && (helper == null || helper.first != metadata)) return false;
        }
        if (helper != null && helper.first == metadata) {
            try {
                if ((Boolean) ((FutureTask) helper.second).get(35, TimeUnit.SECONDS)) {
                    synchronized (monitor) {
                        if (pendingStop == helper) pendingStop = null;
                    }
                    return true;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
                return false;
            } catch (ExecutionException | TimeoutException ignored) {
            }
        }
        // Reached after a failed, timed-out or false future, or when no pendingStop matches.
        try {
            // This HistoryHelper has a different layout from pendingStop: first is the
            // SignedRequest, and second is the SessionMetadata used to verify the response
            // binding.
            helper = BrokerProtocol.createReleaseTask(metadata, reason, session);
            JSONObject response = BrokerProtocol.sendRequest((SignedRequest) helper.first);
            BrokerProtocol.verifyBinding(response, (SessionMetadata) helper.second);
            if (!response.optBoolean("stopped")) throw new IOException("Broker 未确认停止");
        } catch (Exception | LinkageError e) {
            return false;
        }
        synchronized (monitor) {
            // Clears broker and pendingStop only while they still refer to metadata, leaving any
            // newer broker in place.
            if (broker == metadata) {
                broker = null;
                stoppingBrokers.clear();
            }
            HistoryHelper confirmed = pendingStop;
            if (confirmed != null && confirmed.first == metadata) {
                pendingStop = null;
            }
        }
        return true;
    }
}
