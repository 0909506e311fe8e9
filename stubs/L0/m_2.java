// Stand-in for an R8-merged Handler.Callback lambda (R8 name L0.m_2): kind 1 is the ListenerSet iteration-finished callback of AccountDialog's listener-set form.
package L0;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

import com.tornerix.android.tv.ui.dialog.AccountDialog;

public class m_2 implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public m_2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        AccountDialog set = (AccountDialog) this.owner;
        // Each holder with events since the last iteration gets one iteration-finished event,
        // until another flush message is already waiting.
        for (n0.ListenerHolder holder : (CopyOnWriteArraySet<n0.ListenerHolder>) set.dialog) {
            if (!holder.released && holder.needsIterationFinishedEvent) {
                FlagSet flags = holder.flagsBuilder.build();
                holder.flagsBuilder = new FlagSet.Builder();
                holder.needsIterationFinishedEvent = false;
                ((ListenerSet.IterationFinishedEvent) set.binding).invoke(holder.listener, flags);
            }
            if (((n0.SystemHandlerWrapper) set.callback).handler.hasMessages(0)) {
                break;
            }
        }
        return true;
    }
}
