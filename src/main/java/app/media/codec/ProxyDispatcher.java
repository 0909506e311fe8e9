/*
 * A single class that stands in for many callback interfaces. Each instance holds a target object
 * and a kind code. Each interface method casts target to the type it needs and forwards to it or
 * acts on it, so an instance works only through the interface that matches its target. A wrong
 * pairing fails with ClassCastException. Methods that switch on kind have dedicated branches for
 * kinds 9, 10, 13, 14 and 26 only; every other kind takes the default branch.
 */
package app.media.codec;

import android.app.Dialog;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import android.support.v4.media.session.q_2;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.C;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.textfield.TextInputEditText;

import collect.Checks;
import collect.CollectionBuilder;
import collect.FrozenCollection;
import collect.FrozenList;
import collect.ListBuilder;
import collect.ListCursor;

import com.tornerix.android.tv.bean.ListResult;
import com.tornerix.android.tv.bean.VideoItem;
import com.tornerix.android.tv.ui.activity.CollectActivity;
import com.tornerix.android.tv.ui.activity.SettingCustomActivity;
import com.tornerix.android.tv.ui.adapter.OptionAdapter;
import com.tornerix.android.tv.ui.custom.MouseVodGridView;
import com.tornerix.android.tv.ui.dialog.ChoiceDialog;
import com.tornerix.android.tv.ui.dialog.ImportDialog;
import com.tornerix.android.tv.ui.dialog.PresetText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import media.FormatGroup;
import media.PlaybackInfo;
import media.PlaybackListener;

import okhttp3.AsyncDns;

import recycler.SpaceDecoration;

public final class ProxyDispatcher implements
Scorer, app.auth.RequestHandler, selection.TrackInfoFactory, player.ResultSupplier, extractor.ExtractorSource, androidx.lifecycle.Observer, permission.PermissionCallback, extractor.SeekTimeConverter, event.SelectionCallback, recycler.ItemSelectListener, recycler.ItemEventListener, util.ValueConsumer,
callback.ImportCallback, decoder.OutputBufferOwner, widget.MenuItemClickListener, util.ListenerEvent, okhttp3.Dns, okhttp3.EventListener.Factory
{
    /**
     * kind picks the branch in methods that switch on it; target is never reassigned, so one
     * instance serves one purpose for its lifetime.
     */
    public final int kind; public final Object target;

    /**
     * The Extra argument is not stored; this form always uses kind 17, which falls into default
     * branches.
     */
    public ProxyDispatcher(event.EventSource target, com.tornerix.android.tv.bean.Extra extra) {
        this.kind = 17;
        this.target = target;
    }

    public ProxyDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores the factory and returns this unchanged.
     */
    @Override
    public extractor.ExtractorSource configure(com.bumptech.glide.manager.j_2 subtitleParserFactory) {
        return this;
    }

    @Override
    public extractor.ExtractorSource self() {
        switch (kind) {
            default:
                return this;
        }
    }

    /**
     * Returns the input element unchanged; the cast and getClass only make a wrong or null target
     * fail here.
     */
    @Override
    public Object apply(Object input) {
        switch (kind) {
            default:
                transform.Element element = (transform.Element) input;
                ((transform.Transformer) target).getClass();
                return element;
        }
    }

    @Override
    public void accept(Object timedCues) {
        switch (kind) {
            // Kind 26 turns each cue batch into an encoded sample on a CueTranscoder target.
            case 26:
                subtitle.EncodedSample sample;
                subtitle.TimedCues cues = (subtitle.TimedCues) timedCues;
                subtitle.CueTranscoder transcoder = (subtitle.CueTranscoder) target;
                transcoder.getClass();
                long startTimeUs = cues.startTimeUs;
                transcoder.encoder.getClass();
                FrozenList cueList = cues.cues;
                // The encoded bytes hold both the cue list and the batch duration.
                byte[] encoded = new CueEncoder().encode(cueList, cues.durationUs);
                sample = new subtitle.EncodedSample(startTimeUs, encoded);
                // The sample is kept in samples whether or not it is output below.
                transcoder.samples.add(sample);
                long outputStartTimeUs = transcoder.outputStartTimeUs;
                // Example: with outputStartTimeUs at 5,000,000, a batch starting at 4,000,000 is
                // only stored, while one at 5,000,000 or later is output at once; with
                // C.TIME_UNSET every batch is output.
                if (outputStartTimeUs == C.TIME_UNSET || cues.startTimeUs >= outputStartTimeUs) {
                    transcoder.outputSample(sample);
                }
                return;
            default:
                ((ListBuilder) target).add((subtitle.TimedCues) timedCues);
                return;
        }
    }

    @Override
    public void handle(com.bumptech.glide.manager.u_2 u) throws IOException {
        switch (kind) {
            default:
                // Throws before delegating when the argument's k field is false, so the wrapped
                // handler only sees arguments where it is true.
                if (!u.k) {
                    throw new IOException("会员服务响应未认证");
                }
                ((app.auth.RequestHandler) target).handle(u);
                return;
        }
    }

    @Override
    public okhttp3.EventListener create(okhttp3.Call call) {
        switch (kind) {
            default:
                // The same listener instance is returned for every call.
                return (okhttp3.EventListener) target;
        }
    }

    /**
     * Builds one TrackInfo per track in the group, all sharing the SelectionParams target;
     * supports must have at least group.length entries.
     */
    @Override
    public FrozenCollection createInfos(int rendererIndex, FormatGroup group, int[] supports) {
        switch (kind) {
            default:
                ListCursor cursor = FrozenList.EMPTY_CURSOR;
                Checks.checkNonNegative(4, "initialCapacity");
                // Starts with room for 4; the fifth track triggers one copy to an expanded array
                // before being stored at index 4.
                Object[] infos = new Object[4];
                int count = 0;
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    int support = supports[trackIndex];
                    selection.SelectionParams params = (selection.SelectionParams) target;
                    selection.TrackInfo info = new selection.TrackInfo(rendererIndex, group, trackIndex, params, support);
                    count++;
                    if (count > infos.length) {
                        infos = Arrays.copyOf(infos, CollectionBuilder.expandedCapacity(infos.length, count));
                    }
                    infos[count - 1] = info;
                }
                // Only the first count slots are wrapped, so an empty group gives an empty list.
                return FrozenList.wrap(count, infos);
        }
    }

    @Override
    public void onSelected(com.tornerix.android.tv.bean.Choice choice) {
        switch (kind) {
            default:
                ChoiceDialog dialog = (ChoiceDialog) target;
                // When restricted, re-selecting the current choice is not applied; any other
                // choice, or any choice while unrestricted, is applied. The dialog closes in every
                // case.
                if (!dialog.host.restricted || !choice.isCurrent()) {
                    dialog.host.apply(choice);
                }
                dialog.dismiss();
        }
    }

    @Override
    public long toTargetTime(long timeUs) {
        switch (kind) {
            default:
                extractor.StreamInfo info = (extractor.StreamInfo) target;
                // Microseconds to sample index, multiplying before dividing to keep precision:
                // 1,500,000 µs at 44,100 Hz gives 66,150, then clamped to 0 through totalSamples -
                // 1.
                return util.MathUtil.constrain(timeUs * info.sampleRate / 1000000, 0, info.totalSamples - 1);
        }
    }

    @Override
    public void releaseOutputBuffer(decoder.OutputBuffer buffer) {
        switch (kind) {
            default: {
                // The buffer must be a PooledCueBuffer, or the cast throws.
                subtitle.CueOutputBuffer outputBuffer = (cuedecoder.PooledCueBuffer) buffer;
                cuedecoder.CueDecoder cueDecoder = (cuedecoder.CueDecoder) target;
                cueDecoder.getClass();
                // Cleared before it goes back on freeBuffers, so no old cue data is left in it.
                outputBuffer.clear();
                cueDecoder.freeBuffers.add(outputBuffer);
                return;
            }
        }
    }

    @Override
    public Object get() {
        ((player.Stoppable) target).stop();
        // Stops the target and always returns null, whatever the kind.
        return null;
    }

    @Override
    public int score(Object candidate) {
        switch (kind) {
            default:
                DecoderInfo info = (DecoderInfo) candidate;
                info.getClass();
                media.TrackFormat format = (media.TrackFormat) target;
                String mimeType = format.sampleMimeType;
                String codecMime = info.mimeType;
                boolean matches = true;
                // A decoder matches if its MIME equals the format's sample MIME or the format's
                // alternative MIME.
                if (!codecMime.equals(mimeType) && !codecMime.equals(DecoderUtil.alternativeMimeType(format))) {
                    matches = false;
                }
                if (matches) {
                    // Scores 1 only for a matching decoder that supports the format; everything
                    // else scores 0, so ScoreComparator puts supporting decoders first.
                    return info.supportsFormat(format, false) ? 1 : 0;
                }
                return 0;
        }
    }

    @Override
    public void onResult(boolean granted, ArrayList grantedList, ArrayList deniedList) {
        switch (kind) {
            // Kind 10 opens a list dialog on the settings screen only when permission is granted;
            // a denial does nothing.
            case 10: {
                SettingCustomActivity settingCustomActivity = (SettingCustomActivity) target;
                settingCustomActivity.getClass();
                if (granted) {
                    popup.GridListDialog listDialog = new popup.GridListDialog(settingCustomActivity, 2);
                    databinding.DialogListBinding binding = (databinding.DialogListBinding) listDialog.binding;
                    binding.recycler.setAdapter((OptionAdapter) listDialog.adapter);
                    com.tornerix.android.tv.ui.custom.CustomRecyclerView customRecyclerView = binding.recycler;
                    customRecyclerView.setHasFixedSize(true);
                    customRecyclerView.setItemAnimator(null);
                    customRecyclerView.addDecoration(new SpaceDecoration(1, 16));
                    Dialog dialog = (appdialog.BaseDialog) listDialog.dialog;
                    dialog.getContext();
                    customRecyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 1));
                    // Posted to the recycler's message queue, so it runs later rather than during
                    // this setup.
                    customRecyclerView.post(new fragment.DeferredAction(listDialog, 8));
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // The factor evaluates to 0.7, so the dialog spans 70% of screen width, for
                    // example 1344 px on a 1920 px display.
                    attributes.width = (int) ((0 * 0.2f + 0.7f) * screen.ScreenUtil.metrics().widthPixels);
                    dialog.getWindow().setAttributes(attributes);
                    dialog.getWindow().setDimAmount(0.45f);
                    // Shown only after width and dim amount are applied to the window attributes.
                    dialog.show();
                }
                return;
            }
            case 13:
                // Kind 13 passes the result to the mic widget's static handler.
                com.tornerix.android.tv.ui.custom.CustomMic.onPermissionResult((com.tornerix.android.tv.ui.custom.CustomMic) target, granted);
                return;
            // The hint shows only while permission is denied.
            default: {
                ((com.tornerix.android.tv.ui.dialog.ConfigDialog) target).binding.storageButton.setVisibility(granted ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).onPlaybackInfo((PlaybackInfo) target);
    }

    @Override
    public extractor.ContainerExtractor[] createExtractors(Uri uri, Map map) {
        return buildExtractors();
    }

    public extractor.ContainerExtractor[] buildExtractors() {
        // Builds a fresh array on every call, with an HLS-mode stream extractor at index 0
        // followed by all of the registry's extractors in their order.
        extractor.ContainerExtractor[] defaults = ((extractor.ExtractorRegistry) target).createAll();
        extractor.ContainerExtractor[] extractors = new extractor.ContainerExtractor[defaults.length + 1];
        extractors[0] = new ts.StreamExtractor(TsExtractor.MODE_HLS, new util.TimeAdjuster(0L), new DefaultTsPayloadReaderFactory(64), 1128000);
        System.arraycopy(defaults, 0, extractors, 1, defaults.length);
        return extractors;
    }

    @Override
    public List lookup(String hostname) throws java.net.UnknownHostException {
        switch (kind) {
            default: {
                // Merges the AsyncDns array into one blocking Dns on every lookup; a failed
                // resolution surfaces as UnknownHostException.
                return AsyncDns.Companion.toDns((AsyncDns[]) target).lookup(hostname);
            }
        }
    }

    @Override
    public void onChanged(Object listResult) {
        switch (kind) {
            // Kind 9 adds a loaded result to the collection screen: the store, the visible page
            // when active, and a new group.
            case 9:
                ListResult result = (ListResult) listResult;
                CollectActivity activity = (CollectActivity) target;
                activity.store.items().addAll(result.getList());
                fragment.ResultListFragment current = activity.pagerAdapter.current;
                if (current != null) {
                    List items = result.getList();
                    if (current.active) {
                        current.addItems(items);
                    }
                }
                listing.ItemListAdapter groupAdapter = activity.groupAdapter;
                List<VideoItem> groupItems = result.getList();
                // The group key comes from the first item, so this branch needs a non-empty list.
                groupAdapter.add(new com.tornerix.android.tv.bean.ItemGroup(groupItems.get(0).getGroupKey(), groupItems));
                activity.pagerAdapter.refresh();
                return;
            case 14:
                ListResult pageResult = (ListResult) listResult;
                fragment.ResultListFragment listFragment = ((fragment.ResultListFragment) target);
                // Paging state is updated before the items are appended.
                listFragment.paging.update(pageResult);
                listFragment.addItems(pageResult.getList());
                return;
            default:
                ListResult gridResult = (ListResult) listResult;
                fragment.GridFragment gridFragment = (fragment.GridFragment) target;
                int changed = 0;
                // ceil is 1 only while on page 1; later it allows focusing the first item when
                // nothing is being restored.
                int ceil = gridFragment.paging.page == 1 ? 1 : 0;
                int size = gridResult.getList().size();
                if (size > 0) {
                    boolean folder = gridFragment.arguments.getBoolean("folder");
                    // Folder views use the folder style. Otherwise the site's style wins, falling
                    // back to the style argument when no folder is open, else to the last opened
                    // folder's style.
                    com.tornerix.android.tv.bean.DisplayStyle style = gridResult.getStyle(folder
                            ? com.tornerix.android.tv.bean.DisplayStyle.folder()
                            : app.task.Config.config.getSite(gridFragment.siteKey())
                            .styleOr(gridFragment.folders.isEmpty() ? (com.tornerix.android.tv.bean.DisplayStyle) gridFragment.arguments.getParcelable("style")
                            : ((com.tornerix.android.tv.bean.FolderEntry) common.CommonUtil.fromEnd(1, gridFragment.folders)).style()));
                    // List styles append after the existing items, at index changed; other styles
                    // add the whole page as one group.
                    if (style.isList()) {
                        listing.ItemListAdapter adapter = gridFragment.adapter;
                        changed = ((ArrayList) adapter.items).size();
                        adapter.insertAll(changed, gridResult.getList());
                    } else {
                        List<VideoItem> groupList = gridResult.getList();
                        gridFragment.addGroup(groupList, style);
                    }
                }
                gridFragment.paging.update(gridResult);
                com.tornerix.android.tv.bean.FolderEntry entry = gridFragment.restoreEntry;
                // Restoring to a position past the first hides the header views so they don't take
                // focus or space first.
                if (entry != null && entry.position() > 0) {
                    List headers = ((MouseVodGridView) gridFragment.binding.grid).headerViews;
                    if (headers != null) {
                        for (View view : (List<View>) headers) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                // A restore target at position 0 resets scrolling instead.
                if (gridFragment.restoreEntry != null && gridFragment.restoreEntry.position() < 1) {
                    ((MouseVodGridView) gridFragment.binding.grid).resetScroll();
                }
                entry = gridFragment.restoreEntry;
                // A pending restore sets the selection; otherwise, on page 1 and when the fragment
                // is not already focused, the first item gets focus.
                if (entry != null) {
                    ((MouseVodGridView) gridFragment.binding.grid).setSelectedPosition(gridFragment.restoreEntry.position());
                }
                else if ((ceil != 0) && !gridFragment.focused) {
                    ((MouseVodGridView) gridFragment.binding.grid).focusFirst();
                }
                // Cleared so the restore is applied only once.
                gridFragment.restoreEntry = null;
                // Auto-loads the next page when more exist, this page was non-empty, and fewer
                // than 5 items are shown. For example, page 1 returning 3 items sets page to 2 and
                // loads it.
                if (gridFragment.paging.hasMore && (size != 0) && (((ArrayList) gridFragment.adapter.items).size() < 5)) {
                    int nextPage = gridFragment.paging.page + 1;
                    gridFragment.paging.page = nextPage;
                    gridFragment.loadPage(gridFragment.typeId(), String.valueOf(nextPage));
                }
                ((ProgressBar) ((loader.ValueHolder) gridFragment.binding.progressHolder).value).setVisibility(View.GONE);
        }
    }

    /**
     * Queues playback of the imported file on the controller, then closes the progress and import
     * dialogs. Any missing piece is skipped; with no handler the playback task is dropped.
     */
    public void onFileImported(File file) {
        importer.FileImport fileImport = (importer.FileImport) target;
        ImportDialog dialog;
        player.PlayerController controller = (player.PlayerController) fileImport.controller;
        com.tornerix.android.tv.bean.MediaFile mediaFile = com.tornerix.android.tv.bean.MediaFile.fromPath(file.getAbsolutePath());
        controller.getClass();
        task.Task action = new task.Task(controller, mediaFile, 14);
        player.TaskHandler handler = controller.handler;
        if (handler != null) {
            handler.post(action);
        }

        progress.ProgressView progressView = ((progress.ProgressView) fileImport.progress);
        if (progressView != null) {
            progressView.dialog.dismiss();
        }

        dialog = (ImportDialog) fileImport.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean commitContent(InputContentInfoCompat content, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25+ with the read-permission flag set, read permission is requested first, and
        // failure returns false.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                content.requestPermission();
            } catch (Exception unused) {
                return false;
            }
            Parcelable parcelable = (Parcelable) content.unwrap();
            // The caller's bundle is copied, never changed, before the content info is added.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The clip carries the content description and its content URI; the link URI and extras
        // are set on the builder below.
        ClipData clipData = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        viewcompat.BuilderCompat builder;
        // API 31+ uses the Holder builder; older versions fill the compat builder's clip and
        // source fields directly.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = new holder.Holder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        } else {
            viewcompat.BuilderCompatImpl compat = new viewcompat.BuilderCompatImpl();
            compat.clip = clipData;
            compat.source = ContentInfoCompat.SOURCE_INPUT_METHOD;
            builder = compat;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);
        // A null remainder from performReceiveContent counts as success.
        return viewcompat.ViewCompat.performReceiveContent((View) target, builder.build()) == null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        com.tornerix.android.tv.ui.dialog.InputDialog inputDialog = (com.tornerix.android.tv.ui.dialog.InputDialog) target;
        inputDialog.getClass();
        int itemId = menuItem.getItemId();
        // Fills the field with the preset text for the clicked id and moves the cursor to its end.
        String text = PresetText.forId(itemId);
        q_2 binding = inputDialog.binding;
        ((TextInputEditText) binding.l).setText(text);
        ((TextInputEditText) binding.l).setSelection(text.length());
        // Only item id 0 also moves focus to the field.
        if (itemId == 0) {
            ((TextInputEditText) binding.l).requestFocus();
        }
        // Always reports the click as handled.
        return true;
    }

    public void updateRefreshRate(Display display) {
        video.FrameTimingHelper helper = (video.FrameTimingHelper) target;
        helper.getClass();
        long offsetNs;
        if (display != null) {
            // Example: a 60 Hz display gives 16,666,666 ns per vsync and an offset of 80% of that,
            // 13,333,332 ns.
            helper.vsyncDurationNs = (long) (1.0E9d / display.getRefreshRate());
            offsetNs = (helper.vsyncDurationNs * 80) / 100;
        } else {
            util.Logger.warn("Unable to query display refresh rate");
            // Without a display, both duration and offset become C.TIME_UNSET.
            helper.vsyncDurationNs = C.TIME_UNSET;
            offsetNs = C.TIME_UNSET;
        }
        helper.vsyncOffsetNs = offsetNs;
    }
}
