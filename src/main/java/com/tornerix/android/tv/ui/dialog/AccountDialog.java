/*
 * AccountDialog plays one of two roles, depending on which constructor built it. The
 * three-argument constructor inflates the registration or reset layout and wraps it in an
 * AlertDialog; show() then wires the listeners and displays it. After that, the click listeners,
 * AccountCallback and CodeCountDownTimer share its busy, counting and DismissFlag state and call
 * refreshViews after each change. The listener-set constructors reuse the same fields for listener
 * holders, two event queues, a handler and a thread-check flag. enqueue followed by flush (or
 * dispatch, which does both) delivers events, and release or removeListener retire holders.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomEditText;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

import app.ui.binding.EditFormBinding;
import app.player.EventRunnable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import util.LoginCallback;

/**
 * Email-code form dialog. The last two constructors reuse the same fields
 * as a thread-bound listener set.
 */
public final class AccountDialog {

    /**
     * Form: true while a send-code request is pending. Listener set: set by release under the lock
     * so that addListener stops adding.
     */
    public boolean busy;
    /**
     * 1 selects the reset layout and listeners, any other value registration; the listener-set
     * constructor stores 2.
     */
    public int mode;
    public final Object state;
    public final Object activity;
    public final Object callback;
    public final Object binding;
    public final Object dialog;
    /**
     * Form: the running CountDownTimer, replaced after each successful send. Listener set: the
     * queue that flush is running.
     */
    public Object timer;
    public Object pendingEvents;
    /**
     * Form: true during the 60-second countdown after a code is sent, which keeps sendCode
     * disabled. Listener set: whether checkThread asserts the thread.
     */
    public boolean counting;
    // The e-mail domain watcher on email; the dismiss teardown stops it.
    public Object pending;

    /**
     * Wires the form (send code, submit, cancel, IME actions, e-mail domain list, dismiss
     * teardown) and shows it. Mode 1 is the password reset form, any other mode registration.
     */
    public void show() {
        EditFormBinding b = (EditFormBinding) this.binding;
        boolean reset = this.mode == 1;
        // The index picks each button's branch: 0 sends the code, 1 submits, and 2 falls to the
        // cancel branch.
        b.sendCode.setOnClickListener(reset ? new ResetClickListener(this, 0) : new AccountClickListener(this, 0));
        b.submit.setOnClickListener(reset ? new ResetClickListener(this, 1) : new AccountClickListener(this, 1));
        b.formCancel.setOnClickListener(reset ? new ResetClickListener(this, 2) : new AccountClickListener(this, 2));
        // The editor indexes follow field order, so NEXT moves focus from email to code to
        // password to confirmation, and DONE on the confirmation field submits.
        b.email.setOnEditorActionListener(reset ? new ResetEditorActionListener(this, 0) : new AccountEditorActionListener(this, 0));
        b.emailCode.setOnEditorActionListener(reset ? new ResetEditorActionListener(this, 1) : new AccountEditorActionListener(this, 1));
        b.password.setOnEditorActionListener(reset ? new ResetEditorActionListener(this, 2) : new AccountEditorActionListener(this, 2));
        b.passwordConfirm.setOnEditorActionListener(reset ? new ResetEditorActionListener(this, 3) : new AccountEditorActionListener(this, 3));
        InputWatcher watcher = new InputWatcher(b.email);
        b.email.addTextChangedListener(watcher);
        this.pending = watcher;
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) this.dialog;
        alert.setOnDismissListener(new app.auth.SwitchDismissListener(this, reset ? 4 : 3));
        // Runs before the dialog is first drawn, so the enabled states already match the current
        // flags.
        this.refreshViews();
        alert.show();
        b.email.requestFocus();
    }

    /**
     * Starts with an empty listener set and with thread checks on, because releaseLooper is true.
     */
    public AccountDialog(Looper handlerLooper, n0.Clock handlerFactory, ListenerSet.IterationFinishedEvent invoker) {
        this(new CopyOnWriteArraySet(), handlerLooper, handlerFactory, invoker, true);
    }

    /**
     * True only while the DismissFlag is clear and the host activity is neither finishing nor
     * destroyed; AccountCallback checks it before touching any view.
     */
    public static boolean isActive(AccountDialog dialog) {
        Activity activity = (androidx.appcompat.app.AppCompatActivity) dialog.activity;
        boolean finishing = activity.isFinishing();
        boolean destroyed = activity.isDestroyed();
        return !((DismissFlag) dialog.state).dismissed && !finishing && !destroyed;
    }

    /**
     * Applies the same three conditions as isActive.
     */
    public static boolean isAttached(AccountDialog dialog) {
        Activity activity = (androidx.appcompat.app.AppCompatActivity) dialog.activity;
        boolean finishing = activity.isFinishing();
        boolean destroyed = activity.isDestroyed();
        return !((DismissFlag) dialog.state).dismissed && !finishing && !destroyed;
    }

    public void addListener(Object listener) {
        // getClass() throws NullPointerException for a null listener before the lock is taken.
        listener.getClass();
        synchronized (this.state) {
            // Once release has set busy, new listeners are dropped without notice.
            if (!this.busy) {
                ((CopyOnWriteArraySet) this.dialog).add(new n0.ListenerHolder(listener));
                return;
            }
        }
    }

    public void flush() {
        // Moves the waiting events into the running queue and runs them in order on the calling
        // thread.
        this.checkThread();
        ArrayDeque pending = (ArrayDeque) this.pendingEvents;
        if (pending.isEmpty()) {
            return;
        }
        n0.SystemHandlerWrapper handler = (n0.SystemHandlerWrapper) this.callback;
        // Message 0 goes to the front of the handler queue only if none is already waiting, so
        // repeated flushes add at most one.
        if (!handler.handler.hasMessages(0)) {
            n0.SystemHandlerWrapper.SystemMessage message = n0.SystemHandlerWrapper.obtainSystemMessage();
            message.message = handler.handler.obtainMessage(0);
            handler.handler.sendMessageAtFrontOfQueue(message.message);
            message.recycle();
        }
        ArrayDeque running = (ArrayDeque) this.timer;
        boolean alreadyFlushing = !running.isEmpty();
        // Events are appended behind any still running, so their order is kept across nested
        // flushes.
        running.addAll(pending);
        pending.clear();
        // A flush already running further up the stack will drain the queue.
        if (alreadyFlushing) {
            return;
        }
        // Each runnable is removed only after it has run, so the queue is non-empty during the
        // call and a nested flush sees alreadyFlushing as true.
        while (!running.isEmpty()) {
            ((Runnable) running.peekFirst()).run();
            running.removeFirst();
        }
    }

    public void enqueue(int eventFlag, ListenerSet.Event event) {
        this.checkThread();
        // The listener set is copied at enqueue time, so listeners added or removed later don't
        // change who receives this event.
        CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>((CopyOnWriteArraySet) this.dialog);
        ((ArrayDeque) this.pendingEvents).add(new EventRunnable(listeners, eventFlag, event, 2));
    }

    public void refreshViews() {
        boolean interactive;
        EditFormBinding binding;
        switch (this.mode) {
            case 0: {
                // Both mode branches apply the same rules. While submitting, every control is
                // disabled and the dialog can't be cancelled. busy also disables email and submit,
                // and sendCode additionally needs counting to be false. Example: with busy false,
                // counting true and submitting false, every control is enabled except sendCode.
                interactive = !((DismissFlag) this.state).submitting;
                ((androidx.appcompat.app.AlertDialog) this.dialog).setCancelable(interactive);
                binding = (EditFormBinding) this.binding;
                binding.email.setEnabled(interactive && !this.busy);
                binding.emailCode.setEnabled(interactive);
                binding.password.setEnabled(interactive);
                binding.passwordConfirm.setEnabled(interactive);
                binding.sendCode.setEnabled(interactive && !this.busy && !this.counting);
                binding.submit.setEnabled(interactive && !this.busy);
                binding.formCancel.setEnabled(interactive);
                return;
            }
            default: {
                interactive = !((DismissFlag) this.state).submitting;
                ((androidx.appcompat.app.AlertDialog) this.dialog).setCancelable(interactive);
                binding = (EditFormBinding) this.binding;
                binding.email.setEnabled(interactive && !this.busy);
                binding.emailCode.setEnabled(interactive);
                binding.password.setEnabled(interactive);
                binding.passwordConfirm.setEnabled(interactive);
                binding.sendCode.setEnabled(interactive && !this.busy && !this.counting);
                binding.submit.setEnabled(interactive && !this.busy);
                binding.formCancel.setEnabled(interactive);
                return;
            }
        }
    }

    public void release() {
        // When thread checks are on, release must run on the handler's looper thread.
        this.checkThread();
        synchronized (this.state) {
            // Every holder is flagged before the set is cleared. Where its
            // needsIterationFinishedEvent flag is set, the flag is cleared and one
            // flagsBuilder.build() result goes to the invoker.
            this.busy = true;
        }
        // From here on addListener adds nothing, so the loop and the clear see a set that no
        // longer grows.
        for (n0.ListenerHolder holder : (CopyOnWriteArraySet<n0.ListenerHolder>) this.dialog) {
            ListenerSet.IterationFinishedEvent invoker = (ListenerSet.IterationFinishedEvent) this.binding;
            holder.released = true;
            if (holder.needsIterationFinishedEvent) {
                holder.needsIterationFinishedEvent = false;
                FlagSet eventPayload = holder.flagsBuilder.build();
                invoker.invoke(holder.listener, eventPayload);
            }
        }
        ((CopyOnWriteArraySet) this.dialog).clear();
    }

    public void removeListener(Object listener) {
        // Every holder whose listener equals the argument is retired, not just the first. A
        // listener that was never added leaves the set unchanged.
        this.checkThread();
        CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) this.dialog;
        // Removing during the loop is allowed because the set's iterator walks a snapshot.
        for (n0.ListenerHolder holder : (CopyOnWriteArraySet<n0.ListenerHolder>) listeners) {
            if (!holder.listener.equals(listener)) {
                continue;
            }
            holder.released = true;
            // The flag is cleared before the invoke, so the iteration-finished event reaches this
            // listener at most once.
            if (holder.needsIterationFinishedEvent) {
                holder.needsIterationFinishedEvent = false;
                FlagSet eventState = holder.flagsBuilder.build();
                ((ListenerSet.IterationFinishedEvent) this.binding).invoke(holder.listener, eventState);
            }
            listeners.remove(holder);
        }
    }

    /**
     * Called outside a running flush, the event runs before dispatch returns. Called inside one,
     * it runs after the current event finishes.
     */
    public void dispatch(int eventFlag, ListenerSet.Event event) {
        this.enqueue(eventFlag, event);
        this.flush();
    }

    public void checkThread() {
        // With counting false no check is made. Otherwise a caller off the handler looper's thread
        // makes checkState throw IllegalStateException.
        if (!this.counting) {
            return;
        }
        Assertions.checkState(Thread.currentThread() == ((n0.SystemHandlerWrapper) this.callback).handler.getLooper().getThread());
    }

    /**
     * 邮箱验证码表单弹窗, mode 1 与其他值使用不同布局。
     * email 邮箱 / emailCode 验证码 / password 密码 / passwordConfirm 确认密码 / submit 主操作按钮 / sendCode 计时与发码。
     */
    public AccountDialog(androidx.appcompat.app.AppCompatActivity hostActivity, LoginCallback callback, int mode) {
        // Stored before inflation; show and refreshViews read it later to choose listeners and
        // branches.
        this.mode = mode;
        switch (mode) {
            case 1: {
                this.state = new DismissFlag();
                this.activity = hostActivity;
                this.callback = callback;
                // Inflated without a parent, then set as the dialog's content view.
                View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_reset, null, false);
                // id tracks the view being looked up, so the exception names the first missing view.
                int id = R.id.formCancel;
                TextView formCancel = (TextView) ViewBindings.findChildViewById(view, R.id.formCancel);
                if (formCancel != null) {
                    id = R.id.email;
                    CustomEditText email = (CustomEditText) ViewBindings.findChildViewById(view, R.id.email);
                    if (email != null) {
                        id = R.id.emailCode;
                        CustomEditText emailCode = (CustomEditText) ViewBindings.findChildViewById(view, R.id.emailCode);
                        if (emailCode != null) {
                            id = R.id.password;
                            CustomEditText password = (CustomEditText) ViewBindings.findChildViewById(view, R.id.password);
                            if (password != null) {
                                id = R.id.passwordConfirm;
                                CustomEditText passwordConfirm = (CustomEditText) ViewBindings.findChildViewById(view, R.id.passwordConfirm);
                                if (passwordConfirm != null) {
                                    id = R.id.sendCode;
                                    TextView sendCode = (TextView) ViewBindings.findChildViewById(view, R.id.sendCode);
                                    if (sendCode != null) {
                                        id = R.id.submit;
                                        TextView submit = (TextView) ViewBindings.findChildViewById(view, R.id.submit);
                                        if (submit != null) {
                                            LinearLayout layout = (LinearLayout) view;
                                            this.binding = new EditFormBinding(layout, formCancel, email, emailCode, password, passwordConfirm, sendCode, submit, 1);
                                            // The dialog is only created here; show() attaches the
                                            // listeners and displays it.
                                            this.dialog = new MaterialAlertDialogBuilder(hostActivity).setView(layout).create();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null. getResourceName turns the last id tried
                // into the name used in the message.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
            default: {
                this.state = new DismissFlag();
                this.activity = hostActivity;
                this.callback = callback;
                // Same lookup chain as the reset branch, run against the registration layout.
                View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_register, null, false);
                int id = R.id.formCancel;
                TextView formCancel = (TextView) ViewBindings.findChildViewById(view, R.id.formCancel);
                if (formCancel != null) {
                    id = R.id.email;
                    CustomEditText email = (CustomEditText) ViewBindings.findChildViewById(view, R.id.email);
                    if (email != null) {
                        id = R.id.emailCode;
                        CustomEditText emailCode = (CustomEditText) ViewBindings.findChildViewById(view, R.id.emailCode);
                        if (emailCode != null) {
                            id = R.id.password;
                            CustomEditText password = (CustomEditText) ViewBindings.findChildViewById(view, R.id.password);
                            if (password != null) {
                                id = R.id.passwordConfirm;
                                CustomEditText passwordConfirm = (CustomEditText) ViewBindings.findChildViewById(view, R.id.passwordConfirm);
                                if (passwordConfirm != null) {
                                    id = R.id.sendCode;
                                    TextView sendCode = (TextView) ViewBindings.findChildViewById(view, R.id.sendCode);
                                    if (sendCode != null) {
                                        id = R.id.submit;
                                        TextView submit = (TextView) ViewBindings.findChildViewById(view, R.id.submit);
                                        if (submit != null) {
                                            LinearLayout layout = (LinearLayout) view;
                                            this.binding = new EditFormBinding(layout, formCancel, email, emailCode, password, passwordConfirm, sendCode, submit, 0);
                                            this.dialog = new MaterialAlertDialogBuilder(hostActivity).setView(layout).create();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
    }

    /**
     * In the listener-set form, dialog holds the listeners, binding the invoker, state a lock,
     * timer the queue being run, pendingEvents the waiting events, callback the
     * handler, and counting the thread-check flag.
     */
    public AccountDialog(CopyOnWriteArraySet set, Looper handlerLooper, n0.Clock handlerFactory, ListenerSet.IterationFinishedEvent invoker, boolean releaseLooper) {
        // Fixed at 2 in this form; none of the listener-set methods read it.
        this.mode = 2;
        this.activity = handlerFactory;
        this.dialog = set;
        this.binding = invoker;
        this.state = new Object();
        this.timer = new ArrayDeque<>();
        this.pendingEvents = new ArrayDeque<>();
        // The handler is created on handlerLooper; flush posts message 0 to it, and checkThread
        // compares against its looper's thread.
        this.callback = handlerFactory.createHandler(handlerLooper, new L0.m_2(this, 1));
        // releaseLooper is stored as counting, so it turns checkThread on or off.
        this.counting = releaseLooper;
    }
}
