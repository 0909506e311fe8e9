/*
 * Runs one of three deferred channel actions chosen by mode, each tied to the generation captured
 * when the task was built. Modes 0 and 1 lock the ChannelSnapshot class and act only if that
 * generation still equals sessionSeq, so a task queued before a newer session started does
 * nothing. Mode 0 drops the HSJC and VSTC sites from the shared app state, and mode 1 merges the
 * current channel. Any other mode passes the generation to invalidateIfCurrent while holding
 * SessionManager's stateLock.
 */
package app.channel;

import app.broker2.SessionManager;
import app.event.CacheFlusher;
import app.task.AppState;
import app.task.ChannelGroup;
import com.tornerix.android.tv.bean.Site;

import java.util.concurrent.locks.ReentrantLock;

public final class ChannelResetTask implements Runnable {
    public final int mode;
    public final long generation;

    public ChannelResetTask(int mode, long generation) {
        this.mode = mode;
        this.generation = generation;
    }

    /**
     * Reading sessionSeq and merging inside one class lock means other code synchronized on
     * ChannelSnapshot.class cannot run between the check and the merge.
     */
    private void mergeIfCurrent() {
        long generation = this.generation;
        synchronized (ChannelSnapshot.class) {
            if (generation == ChannelSnapshot.sessionSeq.get()) {
                ChannelSnapshot.mergeCurrentChannel(AppState.instance);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                long generation = this.generation;
                synchronized (ChannelSnapshot.class) {
                    if (generation == ChannelSnapshot.sessionSeq.get()) {
                        ChannelGroup appState = AppState.instance;
                        // Records whether the current selection comes from a source being removed
                        // here; only then is the current selection replaced below.
                        boolean wasVstc = ChannelSnapshot.isHsjcSource(appState.getCurrent().getKey());
                        appState.getSites().remove(Site.forKey("HSJC"));
                        appState.getSites().remove(Site.forKey("VSTC"));
                        // The removed source was selected, so fall back to the first remaining one.
                        if (wasVstc) {
                            // An empty site list sets current to null rather than failing on
                            // get(0).
                            appState.setCurrent(appState.getSites().isEmpty() ? null : appState.getSites().get(0), false);
                        }
                        CacheFlusher.flush();
                    }
                }
                break;
            }
            case 1: {
                mergeIfCurrent();
                break;
            }
            // Any mode other than 0 or 1 lands here; unlocking in finally keeps an exception from
            // invalidateIfCurrent from leaving stateLock held.
            default: {
                long generation = this.generation;
                ReentrantLock lock = SessionManager.stateLock;
                lock.lock();
                try {
                    SessionManager.invalidateIfCurrent(generation);
                } finally {
                    lock.unlock();
                }
                break;
            }
        }
    }
}
