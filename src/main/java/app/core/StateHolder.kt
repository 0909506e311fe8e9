/*
 * Holds four untyped slots whose meaning is set by an integer kind chosen at construction, and
 * implements several unrelated interfaces over them. These include media-source and DRM event
 * forwarding, a bridge from compat action modes to framework ones, a fragment store, a PGS
 * subtitle parser, list dialogs, a volume control, a running-statistics recorder and a plugin jar
 * loader. Each constructor fills the slots for one kind, and the methods cast the slots back to
 * the types that kind stored, so a method may only be called on a holder built for the matching
 * kind. Jars flow through load, then matchesMd5, then download when needed, then loadJar. Media
 * and DRM callbacks go through updateDispatchers, and load data through adjustLoadData, before
 * reaching the stored dispatchers.
 */
package app.core

import actionmode.ActionModeWrapper
import androidx.appcompat.view.ActionMode as CompatActionMode
import actionmode.CompatCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.util.Preconditions
import androidx.fragment.app.P_2
import androidx.fragment.app.Operation
import androidx.fragment.app.T_2
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.SinglePresenterSelector
import androidx.leanback.widget.WindowAlignmentAxis
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding as RootBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import callbacks.MenuCallback
import androidx.core.os.CancellationSignal.OnCancelListener as CancelListener
import androidx.collection.ArrayMap as ArrayBackedMap
import androidx.collection.SimpleArrayMap as CompactMap
import androidx.collection.LongSparseArray as LongKeyMap
import com.tornerix.android.tv.App
import com.tornerix.android.tv.ui.activity.HistoryActivity
import com.tornerix.android.tv.ui.activity.HomeActivity
import com.tornerix.android.tv.ui.activity.KeepActivity
import com.tornerix.android.tv.ui.activity.LiveActivity
import com.tornerix.android.tv.ui.activity.PushActivity
import com.tornerix.android.tv.ui.activity.SearchActivity
import com.tornerix.android.tv.ui.activity.SettingActivity
import com.tornerix.android.tv.ui.activity.SettingCustomActivity
import com.tornerix.android.tv.ui.adapter.ChoiceAdapter
import com.tornerix.android.tv.ui.adapter.ItemAdapter
import com.tornerix.android.tv.ui.adapter.TextAdapter
import com.tornerix.android.tv.ui.custom.CustomRecyclerView
import com.github.catvod.utils.d_2
import config.ConfigHandler
import config.ConfigItem
import app.auth.AuthManager
import dalvik.system.DexClassLoader
import app.ui.binding.RecyclerBinding
import androidx.appcompat.app.AlertDialog as PopupDialog
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.leanback.widget.PresenterSelector
import recycler.SpaceDecoration
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.Inflater
import listener.ChoiceListener
import listener.ItemListener
import listener.MenuListener
import listener.OptionListener
import listener.SelectListener
import androidx.media3.exoplayer.source.MediaLoadData
import log.Logger
import androidx.appcompat.view.menu.MenuBuilder as CompatMenu
import menu.DismissHandler
import androidx.appcompat.view.menu.MenuItemWrapperICS as MenuItemWrapper
import androidx.appcompat.view.menu.MenuWrapperICS as MenuWrapper
import menu.PopupHelper
import metadata.MetadataList
import net.HttpHelper
import okhttp3.Response
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes
import pgs.CueBuilder
import app.net.QrCodeEncoder
import resource.SharedResource
import resource.SyncResource
import setting.Setting
import source.CompositeMediaSource
import androidx.media3.exoplayer.source.LoadEventInfo as LoadInfo
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodId
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.TrackGroupArray as TrackGroups
import androidx.core.internal.view.SupportMenuItem as CompatMenuItem
import tasks.ActionRunnable
import androidx.media3.extractor.text.SubtitleParser.OutputOptions as ParseOptions
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.text.Cue
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.common.util.Consumer as Receiver
import widget.DataObservable
import widget.HomeDialog
import widget.HomePanel

/**
 * Multi-purpose holder: [kind] decides how the four slots are used.
 */
class StateHolder(
    primary: Any?,
    secondary: KeyEvent.Callback?,
    tertiary: Any?,
    quaternary: Any?,
    kind: Int
) : RootBinding,
    MediaSourceEventListener,
    DrmSessionEventListener,
    CancelListener,
    CompatCallback,
    SubtitleParser {

    /**
     * Chooses the slot layout. show, onItemClick, clear, toString and getRoot branch on it, so
     * changing it after construction makes those methods read the slots with the wrong types.
     */
    @JvmField var kind: Int = kind
    /**
     * The meaning of each slot depends on kind. For the jar loader it is a map from key to
     * DexClassLoader, for media forwarding the child id, and for list dialogs the RecyclerBinding.
     */
    @JvmField var primary: Any? = primary
    @JvmField var secondary: Any? = secondary
    @JvmField var tertiary: Any? = tertiary
    @JvmField var quaternary: Any? = quaternary

    /**
     * Preallocates the containers for kinds that need them. Kinds with no branch of their own, the
     * jar loader among them, get three ConcurrentHashMaps and leave quaternary null.
     */
    constructor(kind: Int) : this(null, null, null, null, kind) {
        when (kind) {
            // The statistics layout for record: primary is the maximum, secondary the running sum,
            // tertiary the sample count and quaternary the accumulated squared deviations.
            9 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
                tertiary = AtomicLong()
                quaternary = AtomicLong()
            }
            12 -> {
                primary = ArrayBackedMap<Any, Any>()
                secondary = SparseArray<Any>()
                tertiary = LongKeyMap<Any>()
                quaternary = ArrayBackedMap<Any, Any>()
            }
            // The fragment-store layout: primary is the added list, which getAdded and addFragment
            // lock on, and secondary maps each fragment's mWho to its state manager.
            16 -> {
                primary = ArrayList<Any>()
                secondary = HashMap<Any, Any>()
                tertiary = HashMap<Any, Any>()
            }
            // Two axes, with tertiary aliasing secondary and quaternary aliasing primary, so
            // changes made through either slot of a pair affect the same object. toString labels
            // secondary horizontal and primary vertical.
            18 -> {
                val vertical = WindowAlignmentAxis()
                primary = vertical
                secondary = WindowAlignmentAxis()
                tertiary = secondary
                quaternary = vertical
            }
            // The PGS parser layout: primary holds the incoming bytes, secondary the inflated
            // bytes, and tertiary the cue state reused across segments. parse creates the Inflater
            // in quaternary lazily.
            28 -> {
                primary = ParsableByteArray()
                secondary = ParsableByteArray()
                tertiary = CueBuilder()
            }
            else -> {
                // Used by load and loadJar: primary caches class loaders by key, and secondary
                // caches the reflected proxy method under the same key.
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ConcurrentHashMap<Any, Any>()
                tertiary = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    /**
     * Leaves every slot null. flag is not read, so a later call such as createResources must fill
     * the slots before they are used.
     */
    constructor(kind: Int, flag: Boolean) : this(null, null, null, null, kind)

    /**
     * The kind 1 layout: the item is in primary, the text in secondary, the handler in tertiary
     * and the tag in quaternary. The text is assigned after delegation because the primary
     * constructor only accepts a KeyEvent.Callback for secondary.
     */
    constructor(
        item: ConfigItem,
        tag: String,
        text: String,
        handler: ConfigHandler,
        extra: String
    ) : this(item, null, handler, tag, 1) {
        secondary = text
    }

    /**
     * The kind 10 forwarding layout. primary must hold the child id, because updateDispatchers and
     * adjustLoadData pass it to the source to map windows, periods and times.
     */
    constructor(source: CompositeMediaSource, id: Any?) : this(null, null, null, null, 10) {
        quaternary = source
        // Both dispatchers start with no period and are replaced by updateDispatchers on the first
        // event whose mapped window or period differs.
        secondary = source.createEventDispatcher(null)
        tertiary = source.drmEventDispatcher.withParameters(0, null)
        primary = id
    }

    /**
     * The kind 11 layout keeps the track groups and the given flags, plus two fresh flag arrays,
     * each with one entry per track group and initially all false.
     */
    constructor(tracks: TrackGroups, audioInfos: BooleanArray) : this(tracks, null, null, null, 11) {
        secondary = audioInfos
        val length = tracks.length
        tertiary = BooleanArray(length)
        quaternary = BooleanArray(length)
    }

    /**
     * The kind 17 adapter layout: primary is the observable that receives change notifications,
     * secondary the presenter selector, and tertiary the item list.
     */
    constructor(selector: PresenterSelector) : this(null, null, null, null, 17) {
        primary = DataObservable(1)
        // secondary is still null at this point, so setSelector stores the selector without
        // sending a change notification.
        setSelector(selector)
        tertiary = ArrayList<Any?>()
    }

    /**
     * Builds one list dialog per kind. Kinds 20, 21, 22 and the default case also require the
     * activity to implement the matching listener interface, and a failed cast throws during
     * construction.
     */
    constructor(activity: Activity, kind: Int) : this(null, null, null, null, kind) {
        when (kind) {
            20 -> {
                secondary = activity as ItemListener
                val view = LayoutInflater.from(activity).inflate(2131624045, null, false)
                if (view == null) throw NullPointerException("rootView")
                val list = view as CustomRecyclerView
                primary = RecyclerBinding(list, list, 0)
                tertiary = DialogBuilder(activity).setView(list).create()
                // For kind 20 the adapter goes into quaternary and the dialog into tertiary, the
                // reverse of kinds 21 and 22. show relies on this order.
                quaternary = ItemAdapter(this)
            }
            21 -> {
                val names = QrCodeEncoder.getStringArray(2130903060)
                val items = ArrayList(Arrays.asList(*names))
                secondary = activity as OptionListener
                tertiary = TextAdapter(this, items, 5)
                val view = LayoutInflater.from(activity).inflate(2131624048, null, false)
                // The required child view is looked up by id. If it is missing, the exception
                // names the resource so the broken layout can be identified.
                val list = ViewBindings.findChildViewById<CustomRecyclerView>(view, 2131428052)
                if (list == null) {
                    val resourceName = view.resources.getResourceName(2131428052)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                val layout = view as LinearLayout
                primary = RecyclerBinding(layout, list, 3)
                quaternary = DialogBuilder(activity).setView(layout).create()
            }
            22 -> {
                tertiary = ChoiceAdapter(this)
                secondary = activity as ChoiceListener
                val view = LayoutInflater.from(activity).inflate(2131624049, null, false)
                if (view == null) throw NullPointerException("rootView")
                val list = view as CustomRecyclerView
                primary = RecyclerBinding(list, list, 2)
                quaternary = DialogBuilder(activity).setView(list).create()
            }
            23 -> {
                val names = QrCodeEncoder.getStringArray(2130903057)
                val items = ArrayList(Arrays.asList(*names))
                // Kind 23 drops the first array entry, so click index 0 in onItemClick refers to
                // the array's second entry. Kind 24 keeps the whole array, so its indices line up
                // with the array directly.
                items.removeAt(0)
                secondary = TextAdapter(this, items, 6)
                quaternary = activity
                val binding = RecyclerBinding.inflate(LayoutInflater.from(activity))
                primary = binding
                tertiary = DialogBuilder(activity).setView(binding.root).create()
            }
            24 -> {
                val names = QrCodeEncoder.getStringArray(2130903057)
                val items = ArrayList(Arrays.asList(*names))
                quaternary = activity as MenuListener
                secondary = TextAdapter(this, items, 6)
                val binding = RecyclerBinding.inflate(LayoutInflater.from(activity))
                primary = binding
                tertiary = DialogBuilder(activity).setView(binding.root).create()
            }
            else -> {
                // The default layout: the select listener is in secondary, the dialog in
                // quaternary and the adapter in tertiary.
                secondary = activity as SelectListener
                val view = LayoutInflater.from(activity).inflate(2131624047, null, false)
                if (view == null) throw NullPointerException("rootView")
                val list = view as CustomRecyclerView
                primary = RecyclerBinding(list, list, 1)
                quaternary = DialogBuilder(activity).setView(list).create()
                tertiary = TextAdapter(this, 1)
            }
        }
    }

    /**
     * The kind 13 volume layout. tertiary holds the current music volume as a percentage of the
     * stream maximum, and quaternary a logger used by setVolume.
     */
    constructor(context: Context) : this(null, null, null, null, 13) {
        primary = UnsignedIntegerTwoBytes(0L)
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        secondary = manager
        val streamMaxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Integer percentage: a stream volume of 7 with a maximum of 15 gives 7 * 100 / 15 = 46.
        tertiary = UnsignedIntegerTwoBytes(streamVolume * 100L / streamMaxVolume)
        quaternary = Logger(4, "AudioRenderController", false)
    }

    /**
     * The kind 26 action mode bridge: primary is the framework callback, secondary the context,
     * tertiary the cache of mode wrappers and quaternary the map from compat menus to wrapped
     * menus.
     */
    constructor(context: Context, callback: ActionMode.Callback) : this(callback, null, null, null, 26) {
        secondary = context
        tertiary = ArrayList<ActionModeWrapper?>()
        quaternary = CompactMap<Any, Any>()
    }

    /**
     * The kind 27 popup layout: primary is the menu and secondary the popup helper. The menu
     * callback and dismiss handler both receive this holder.
     */
    constructor(context: Context, view: View) : this(null, null, null, null, 27) {
        val menu = CompatMenu(context)
        primary = menu
        menu.setCallback(MenuCallback(this, 25))
        val popup = PopupHelper(androidx.appcompat.R.attr.popupMenuStyle, 0, context, view, menu, false)
        secondary = popup
        popup.gravity = Gravity.NO_GRAVITY
        popup.dismissListener = DismissHandler(this, 1)
    }

    /**
     * The kind 14 layout builds a lookup from the metadata list. secondary holds two chars per
     * entry for its codepoint, tertiary is the root of the lookup tree, and quaternary is the
     * typeface.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) : this(null, null, null, null, 14) {
        quaternary = typeface
        primary = metadataList
        tertiary = androidx.emoji2.text.Node(1024)
        // Reads the length of the vector in field 6. An offset of 0 means the field is absent, so
        // the size is 0 and the char array is empty.
        val listOffset = metadataList.offset(6)
        val size: Int
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.position
            val start = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            size = (metadataList.buffer as ByteBuffer).getInt(start)
        } else {
            size = 0
        }
        secondary = CharArray(size * 2)
        val countOffset = metadataList.offset(6)
        val count: Int
        if (countOffset != 0) {
            val vectorPosition = countOffset + metadataList.position
            val start = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            count = (metadataList.buffer as ByteBuffer).getInt(start)
        } else {
            count = 0
        }
        // The loop count is read from the same field as size, so every index i writes chars i*2
        // and i*2+1 inside the array.
        for (index in 0 until count) {
            val metadata = androidx.emoji2.text.t_2(this, index)
            val item = metadata.getMetadataItem()
            val fieldOffset = item.offset(4)
            // A missing codepoint field reads as 0. Character.toChars writes one char for a BMP
            // codepoint and a surrogate pair otherwise, which is why each entry gets two slots.
            val codepoint = if (fieldOffset != 0) (item.buffer as ByteBuffer).getInt(fieldOffset + item.position) else 0
            Character.toChars(codepoint, secondary as CharArray, index * 2)
            // Each entry must cover at least one codepoint; end is the last index of that range,
            // which is passed to put.
            Preconditions.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length")
            val end = metadata.getCodepointsLength() - 1
            (tertiary as androidx.emoji2.text.Node).put(metadata, 0, end)
        }
    }

    constructor(presenter: Presenter) : this(null, null, null, null, 17) {
        primary = DataObservable(1)
        setSelector(SinglePresenterSelector(presenter))
        tertiary = ArrayList<Any?>()
    }

    /**
     * The kind 3 device layout: brand in primary, model in secondary, release in tertiary and uuid
     * in quaternary. toParams reads the slots in that order.
     */
    constructor(uuid: String?, brand: String?, model: String?, release: String?) : this(brand, null, release, uuid, 3) {
        secondary = model
    }

    companion object {
        @JvmStatic
        fun matchesMd5(file: File?, md5: String?): Boolean {
            if (file != null && file.isFile) {
                var newMd5 = ""
                try {
                    val md = MessageDigest.getInstance("MD5")
                    val fis = FileInputStream(file)
                    val buffer = ByteArray(4096)
                    var len: Int
                    while (fis.read(buffer).also { len = it } != -1) {
                        md.update(buffer, 0, len)
                    }
                    fis.close()
                    val sb = StringBuilder()
                    // Adding 256 forces three hex digits, and substring(1) keeps the last two. For
                    // example, byte 0x0A gives 266, which is "10a" in hex, then "0a".
                    for (byte in md.digest()) sb.append(Integer.toString((byte.toInt() and 0xFF) + 256, 16).substring(1))
                    newMd5 = sb.toString()
                } catch (e: Exception) {
                }
                if (md5!!.equals(newMd5, ignoreCase = true)) return true
            }
            return false
        }

        /**
         * Builds the kind 3 device holder from the installation id and the platform build fields,
         * ready for toParams.
         */
        @JvmStatic
        fun fromDevice() = StateHolder(
            AuthManager.getInstallationId(),
            Build.BRAND,
            Build.MODEL,
            Build.VERSION.RELEASE
        )

        /**
         * Downloads the jar over HTTPS only (every redirect included), at most 32 MiB,
         * and moves it onto [targetFile] when its MD5 matches.
         */
        @JvmStatic
        fun download(source: JarSource, targetFile: File): File? {
            // Writes into a sibling file with a .download suffix, so targetFile is only replaced
            // after the whole body has been checked. An old temporary file that cannot be deleted
            // aborts with null.
            val tmpFile = File(targetFile.parentFile, "${targetFile.name}.download")
            if (tmpFile.exists() && !tmpFile.delete()) return null

            try {
                // The response is closed by use even on the early returns below. Any exception,
                // including the size-limit one, ends in the catch and returns null.
                HttpHelper.newCall(source.url).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return null

                    // Walks the chain of prior responses, so a redirect that passed through plain
                    // HTTP is rejected even when the final URL is HTTPS.
                    var current: Response? = response
                    while (current != null) {
                        if (!current.request.url.isHttps) return null
                        current = current.priorResponse
                    }

                    // 33554432 is 32 * 1024 * 1024. A declared length above it fails before
                    // reading, and an unknown length, reported as -1, passes this check and relies
                    // on the counting loop.
                    if (body.contentLength() > 33554432L) return null

                    val md = MessageDigest.getInstance("MD5")
                    val buffer = ByteArray(8192)
                    var total = 0L

                    body.byteStream().use { input ->
                        FileOutputStream(tmpFile, false).use { out ->
                            var read: Int
                            // Counts every chunk before writing it, so a body that exceeds its
                            // declared length is still stopped once it goes past 32 MiB.
                            while (input.read(buffer).also { read = it } != -1) {
                                total += read
                                if (total > 33554432L) throw IllegalStateException("Provider is too large")
                                md.update(buffer, 0, read)
                                out.write(buffer, 0, read)
                            }
                            // Flushes the file to storage before the hash check and rename, so the
                            // renamed file already holds the full contents.
                            out.fd.sync()
                        }
                    }

                    // An empty body never replaces the target, whatever the expected checksum.
                    if (total == 0L) return null

                    val md5Bytes = md.digest()
                    val sb = StringBuilder(md5Bytes.size * 2)
                    for (byte in md5Bytes) {
                        sb.append(String.format(Locale.ROOT, "%02x", byte.toInt() and 0xFF))
                    }
                    val actualMd5 = sb.toString()

                    // A checksum mismatch returns null and leaves the existing targetFile
                    // untouched. The finally block then removes the temporary file.
                    if (!actualMd5.equals(source.md5, ignoreCase = true)) return null

                    // The old file is deleted first because renameTo may fail when the destination
                    // exists. If either step fails the result is null.
                    if (targetFile.exists() && !targetFile.delete()) return null
                    return if (tmpFile.renameTo(targetFile)) targetFile else null
                }
            } catch (e: Exception) {
                return null
            } finally {
                // Runs on every path. After a successful rename the temporary file no longer
                // exists, so only leftovers from failed attempts are removed.
                if (tmpFile.exists()) tmpFile.delete()
            }
        }
    }

    /**
     * Direct lookup by mWho among this store's state managers. A key that was made inactive maps
     * to null and yields null, and child fragment managers are not searched.
     */
    fun findActive(who: String): androidx.fragment.app.u_2? {
        val stateManager = (secondary as HashMap<*, *>)[who] as T_2?
        return stateManager?.mFragment
    }

    /**
     * Checks each active fragment, then searches that fragment's child fragment manager, so nested
     * fragments are found at any depth. The first match in map order wins.
     */
    fun findByWho(who: String): androidx.fragment.app.u_2? {
        for (value in (secondary as HashMap<*, *>).values) {
            val stateManager = value as T_2?
            if (stateManager != null) {
                val current = stateManager.mFragment
                var fragment: androidx.fragment.app.u_2? = current
                if (who != current.mWho) {
                    fragment = current.mChildFragmentManager.mFragmentStore.findByWho(who)
                }
                if (fragment != null) return fragment
            }
        }
        return null
    }

    /**
     * Reuses the wrapper whose wrapped mode is the same instance, compared by identity, so a given
     * compat mode always reaches the framework callback as the same object. Otherwise it creates
     * and caches a new wrapper. The cache only grows.
     */
    fun getActionModeWrapper(mode: CompatActionMode): ActionModeWrapper {
        val wrappers = tertiary as ArrayList<ActionModeWrapper?>
        for (wrapper in wrappers) {
            if (wrapper != null && wrapper.wrapped === mode) return wrapper
        }
        val created = ActionModeWrapper(secondary as Context, mode)
        wrappers.add(created)
        return created
    }

    /**
     * Each DRM callback first lets updateDispatchers re-target tertiary. When the child period
     * cannot be mapped, the event is dropped.
     */
    override fun onDrmKeysLoaded(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmKeysLoaded()
        }
    }

    /**
     * Keys made inactive stay in the map with a null value, so nulls are filtered here.
     */
    fun getActiveStateManagers(): ArrayList<Any?> {
        val result = ArrayList<Any?>()
        for (value in (secondary as HashMap<*, *>).values) {
            if (value != null) result.add(value)
        }
        return result
    }

    /**
     * Unlike getActiveStateManagers, this keeps a null entry for each inactive key.
     */
    fun getActiveFragments(): ArrayList<androidx.fragment.app.u_2?> {
        val result = ArrayList<androidx.fragment.app.u_2?>()
        for (value in (secondary as HashMap<*, *>).values) {
            val stateManager = value as T_2?
            result.add(stateManager?.mFragment)
        }
        return result
    }

    /**
     * When the list is empty, returns an immutable empty list without locking. Otherwise returns a
     * copy taken under the same lock addFragment uses, so callers may iterate it while fragments
     * are added.
     */
    fun getAdded(): List<Any?> {
        val active = primary as ArrayList<Any?>
        if (active.isEmpty()) return emptyList()
        synchronized(active) { return ArrayList(active) }
    }

    /**
     * Requires an existing regular file that can be made read-only. Otherwise nothing is
     * registered and the key stays absent, so a later load call can try again.
     */
    fun loadJar(jarFile: File?, key: String) {
        if (jarFile == null || !jarFile.isFile || !jarFile.setReadOnly()) return
        val loaders = primary as ConcurrentHashMap<String, DexClassLoader>
        // The loader is stored before initialisation, so the key counts as loaded for load even
        // when the init or proxy lookup below fails.
        loaders[key] = DexClassLoader(
            jarFile.absolutePath,
            com.github.catvod.utils.b_2.n().absolutePath,
            null,
            App.instance.classLoader
        )
        try {
            val clazz = loaders[key]!!.loadClass("com.github.catvod.spider.Init")
            // The receiver passed to invoke is ignored for a static method. Any failure, including
            // a missing class or method, is swallowed.
            clazz.getMethod("init", Context::class.java).invoke(clazz, App.instance)
        } catch (e: Throwable) {
        }
        // Caches the Proxy class's proxy(Map) method under the same key. When the jar has no such
        // method, secondary simply has no entry for that key.
        try {
            val method = loaders[key]!!.loadClass("com.github.catvod.spider.Proxy")
                .getMethod("proxy", Map::class.java)
            (secondary as ConcurrentHashMap<String, java.lang.reflect.Method>)[key] = method
        } catch (e: Throwable) {
        }
    }

    /**
     * A fragment already active under its mWho is left unchanged, so calling this twice keeps the
     * first state manager.
     */
    fun makeActive(stateManager: T_2) {
        val fragment = stateManager.mFragment
        val who = fragment.mWho
        val map = secondary as HashMap<String, Any?>
        if (map[who] != null) return
        map[fragment.mWho] = stateManager
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            fragment.toString()
        }
    }

    fun makeInactive(stateManager: T_2) {
        val fragment = stateManager.mFragment
        // Retained fragments are also removed through quaternary's removeRetainedFragment before
        // deactivation.
        if (fragment.mRetainInstance) {
            (quaternary as P_2).removeRetainedFragment(fragment)
        }
        val map = secondary as HashMap<String, Any?>
        // Deactivation stores null instead of removing the key. If the previous value was null or
        // absent, the method stops there.
        if (map.put(fragment.mWho, null) == null) return
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            fragment.toString()
        }
    }

    /** Re-targets both event dispatchers to the mapped window and period; false when the period cannot be mapped. */
    fun updateDispatchers(windowIndex: Int, periodId: PeriodId?): Boolean {
        val id = primary
        val source = quaternary as CompositeMediaSource
        val mappedId: PeriodId? =
            if (periodId != null) {
                // A periodId that the source cannot map means the event does not belong to this
                // child, and returning false makes every caller drop it.
                source.getMediaPeriodIdForChildMediaPeriodId(id, periodId) ?: return false
            } else {
                null
            }
        val mappedIndex = source.getWindowIndexForChildWindowIndex(windowIndex, id)
        val sourceDispatcher = secondary as MediaSourceEventListener.EventDispatcher
        // A dispatcher is only rebuilt when its window or period differs. Consecutive events for
        // the same period reuse the existing dispatcher.
        if (sourceDispatcher.windowIndex != mappedIndex || !Util.areEqual(sourceDispatcher.mediaPeriodId as PeriodId?, mappedId)) {
            this.secondary = source.eventDispatcher.withParameters(mappedIndex, mappedId)
        }
        val drmDispatcher = this.tertiary as DrmSessionEventListener.EventDispatcher
        if (drmDispatcher.windowIndex != mappedIndex || !Util.areEqual(drmDispatcher.mediaPeriodId, mappedId)) {
            this.tertiary = source.drmEventDispatcher.withParameters(mappedIndex, mappedId)
        }
        return true
    }

    /**
     * Maps the start and end media times through the source. The input object is returned
     * unchanged when neither time moves, so there is no extra allocation in the common case.
     */
    fun adjustLoadData(data: MediaLoadData, periodId: PeriodId?): MediaLoadData {
        val source = quaternary as CompositeMediaSource
        val id = primary
        val startTimeMs = data.mediaStartTimeMs
        val startPositionMs = source.getMediaTimeForChildMediaTime(id, startTimeMs, periodId)
        val endTimeMs = data.mediaEndTimeMs
        val endPositionMs = source.getMediaTimeForChildMediaTime(id, endTimeMs, periodId)
        if (startPositionMs != startTimeMs || endPositionMs != endTimeMs) {
            return MediaLoadData(
                data.dataType, data.trackType, data.trackFormat, data.trackSelectionReason, data.trackSelectionData,
                startPositionMs, endPositionMs
            )
        }
        return data
    }

    /**
     * Kind 17 only: reports changed rows to observers without modifying tertiary.
     */
    fun notifyRangeChanged(position: Int, count: Int) {
        (primary as DataObservable).notifyItemRangeChanged(position, count)
    }

    /**
     * Kind 23 dismisses the dialog and opens the entry for the chosen index. Indices 0 and 1 only
     * act when the activity is a HomeActivity, and any index outside 0 to 7 does nothing.
     */
    fun onItemClick(which: Int) {
        when (kind) {
            23 -> {
                val dialog = tertiary as PopupDialog?
                dialog?.dismiss()
                val activity = quaternary as Activity
                if (which == 0) {
                    if (activity is HomeActivity) {
                        HomeDialog(activity, 3).show()
                        return
                    }
                } else if (which == 1) {
                    if (activity is HomeActivity) {
                        val panel = HomePanel(activity)
                        panel.mode = 0
                        panel.show()
                        return
                    }
                } else if (which == 2) {
                    LiveActivity.start(activity)
                    return
                } else if (which == 3) {
                    activity.startActivity(Intent(activity, HistoryActivity::class.java))
                    return
                } else if (which == 4) {
                    activity.startActivity(Intent(activity, SearchActivity::class.java))
                    return
                } else if (which == 5) {
                    PushActivity.start(activity, 2)
                    return
                } else if (which == 6) {
                    activity.startActivity(Intent(activity, KeepActivity::class.java))
                    return
                } else if (which == 7) {
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                    return
                }
                return
            }
            else -> {
                // Kind 24 path: dismisses the dialog and passes the index with the key
                // "home_menu_key" to b_2.s. It then refreshes the label from the full string
                // array, using the index returned by Setting.getHomeMenu.
                val dialog = tertiary as PopupDialog?
                dialog?.dismiss()
                val activity = quaternary as SettingCustomActivity
                com.github.catvod.utils.b_2.s(which, "home_menu_key")
                activity.binding.homeMenuText.setText(QrCodeEncoder.getStringArray(2130903057)[Setting.getHomeMenu()])
                return
            }
        }
    }

    /**
     * Synchronized so that two concurrent loads for one key cannot both download and register a
     * jar.
     */
    @Synchronized
    fun load(key: String, api: String) {
        // A key that is already registered returns immediately, even if its earlier initialisation
        // failed.
        if ((primary as ConcurrentHashMap<*, *>).containsKey(key)) return
        // When c.jarSource returns null for this api, nothing is loaded.
        val source = com.bumptech.glide.c.jarSource(api) ?: return
        val cleanApi = api.trim()
        var jarFile: File? = File(
            com.github.catvod.utils.b_2.n(),
            "${d_2.d(cleanApi)}.jar"
        )
        // Downloads only when the local copy is missing or does not match. If download returns
        // null, jarFile becomes null and the check below fails, so nothing is loaded.
        if (!matchesMd5(jarFile, source.md5)) jarFile = download(source, jarFile!!)
        if (matchesMd5(jarFile, source.md5)) loadJar(jarFile, key)
    }

    /**
     * Removes up to count items starting at position and notifies only the number actually
     * removed.
     */
    fun removeItems(position: Int, count: Int) {
        val list = tertiary as ArrayList<*>
        // Clamps to the list end. With 5 items, position 3 and count 10, two items are removed. A
        // position at or past the end gives a non-positive count and the method returns.
        val removeCount = minOf(count, list.size - position)
        if (removeCount <= 0) return
        for (i in 0 until removeCount) list.removeAt(position)
        (primary as DataObservable).notifyItemRangeRemoved(position, removeCount)
    }

    /**
     * Kind 9 only: adds a sample to the sum and count, accumulates its squared deviation, and
     * raises the maximum. Each counter is atomic on its own.
     */
    fun record(value: Long) {
        val total = (secondary as AtomicLong).addAndGet(value)
        val count = (tertiary as AtomicLong).incrementAndGet()
        if (count > 1) {
            // Scales by 10 to keep one decimal digit in integer math. For the samples 4 then 6,
            // the second call has total 10 and count 2, so the deviation is 60 - 50 = 10 and 100
            // is added.
            val deviation = 10 * value - 10 * total / count
            (quaternary as AtomicLong).addAndGet(deviation * deviation)
        }
        val max = primary as AtomicLong
        var current: Long
        // Compare-and-set loop: it retries only when another thread changed the maximum in
        // between, and stops once value is no larger than the stored maximum.
        do {
            current = max.get()
            if (value <= current) break
        } while (!max.compareAndSet(current, value))
    }

    /**
     * Replaces all items and sends one general change notification, not range events.
     */
    fun setItems(items: List<Any?>) {
        val list = tertiary as ArrayList<Any?>
        list.clear()
        list.addAll(items)
        (primary as DataObservable).notifyChanged()
    }

    fun setSelector(selector: PresenterSelector?) {
        // Observers are notified only when a selector was already present. The first assignment,
        // made in the constructors, is silent.
        val hadSelector = secondary != null
        secondary = selector
        if (hadSelector) (primary as DataObservable).notifyChanged()
    }

    /**
     * Stores the requested percentage in tertiary and sets the music stream to that share of its
     * maximum, showing the system UI and playing a sound.
     */
    fun setVolume(channelName: String, desiredVolume: UnsignedIntegerTwoBytes) {
        Logger.log(quaternary as Logger, "setVolume: ${desiredVolume.value}")
        tertiary = desiredVolume
        val targetVolume = desiredVolume.value.toLong().toInt()
        val manager = secondary as AudioManager
        // Integer scaling: 46 percent of a maximum of 15 gives 15 * 46 / 100 = 6.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * targetVolume / 100, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
    }

    /**
     * Attaches the adapter from the slots to the list and shows the dialog. The branch depends on
     * kind, because each kind stores the adapter and dialog in different slots.
     */
    fun show() {
        when (kind) {
            22 -> {
                val holder = primary as RecyclerBinding
                val adapter = tertiary as ChoiceAdapter
                holder.recyclerView.adapter = adapter
                val recyclerView = holder.recyclerView
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.addDecoration(SpaceDecoration(1, 16))
                recyclerView.post(ActionRunnable(this, 13))
                // Kind 22 sets up the list but does not show the dialog when the adapter has no
                // items.
                if (adapter.items.size == 0) return
                val dialog = quaternary as PopupDialog
                val attributes = dialog.window!!.attributes
                // The dialog is 40 percent of the screen width, for example 768 px on a 1920 px
                // display.
                attributes.width = (QrCodeEncoder.getDisplayMetrics().widthPixels * 0.4f).toInt()
                dialog.window!!.attributes = attributes
                dialog.window!!.setDimAmount(0.45f)
                dialog.show()
                return
            }
            20, 21, !in 20..24 -> {
                // Item (20), option (21) and select lists: adapter and dialog in the slots the constructor filled.
                val holder = primary as RecyclerBinding
                holder.recyclerView.adapter = (if (kind == 20) quaternary else tertiary) as androidx.recyclerview.widget.RecyclerView.Adapter<*>
                ((if (kind == 20) tertiary else quaternary) as PopupDialog).show()
                holder.recyclerView.requestFocus()
                return
            }
            else -> {
                // Kinds 23 and 24: a two-column grid of text entries, with the adapter taken from
                // secondary.
                val holder = primary as RecyclerBinding
                holder.recyclerView.adapter = secondary as TextAdapter
                val recyclerView = holder.recyclerView
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null
                recyclerView.addDecoration(SpaceDecoration(2, 16))
                val dialog = tertiary as PopupDialog
                recyclerView.layoutManager = GridLayoutManager(dialog.context, 2)
                recyclerView.post(ActionRunnable(this, 15))
                val attributes = dialog.window!!.attributes
                // The factor is 0.2 + 0.4 = 0.6 of the screen width, for example 1152 px on a 1920
                // px display.
                attributes.width = ((1 * 0.2f + 0.4f) * QrCodeEncoder.getDisplayMetrics().widthPixels).toInt()
                dialog.window!!.attributes = attributes
                dialog.window!!.setDimAmount(0.45f)
                dialog.show()
                recyclerView.requestFocus()
                return
            }
        }
    }

    /**
     * Kind 3 only: builds the request parameters from the device slots. A null slot becomes an
     * empty string, so every key is always present.
     */
    fun toParams(): ArrayBackedMap<String, String> {
        val result = ArrayBackedMap<String, String>()
        result.put("device_uuid", (quaternary as String?) ?: "")
        result.put("app_version", "2.02")
        result.put("version_code", "202")
        result.put("app_mode", "leanback")
        result.put("device_type", "android_tv")
        result.put("brand", (primary as String?) ?: "")
        result.put("model", (secondary as String?) ?: "")
        result.put("android_version", (tertiary as String?) ?: "")
        result.put("package_name", "com.example.player")
        return result
    }

    /**
     * Appends at the end and reports a single inserted row at the old size. For example, with 3
     * items the new item lands at 3.
     */
    fun add(item: Any?) {
        val tail = tertiary as ArrayList<Any?>
        val newSize = tail.size
        tail.add(newSize, item)
        (primary as DataObservable).notifyItemRangeInserted(newSize, 1)
    }

    /**
     * Forwards the click to the framework callback, wrapping the mode through the shared cache and
     * the item in a new MenuItemWrapper on each call.
     */
    override fun onActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback)
            .onActionItemClicked(getActionModeWrapper(mode), MenuItemWrapper(secondary as Context, item as CompatMenuItem))
    }

    /**
     * Each media-source callback re-targets secondary through updateDispatchers and adjusts the
     * load data's times before forwarding. When the period cannot be mapped, the event is dropped.
     */
    override fun onLoadError(windowIndex: Int, periodId: PeriodId?, info: LoadInfo, data: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).loadError(info, adjustLoadData(data, periodId), error, wasCanceled)
        }
    }

    /**
     * An empty list returns without notifying. Otherwise the items are inserted at position and
     * one range insertion of their count is reported.
     */
    fun addAll(position: Int, items: List<Any?>) {
        val count = items.size
        if (count == 0) return
        (tertiary as ArrayList<Any?>).addAll(position, items)
        (primary as DataObservable).notifyItemRangeInserted(position, count)
    }

    override fun onLoadStarted(windowIndex: Int, periodId: PeriodId?, info: LoadInfo, data: MediaLoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).loadStarted(info, adjustLoadData(data, periodId))
        }
    }

    override fun onDrmSessionAcquired(windowIndex: Int, periodId: PeriodId?, state: Int) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmSessionAcquired(state)
        }
    }

    /**
     * Kinds 4 to 7 keep a LinearLayout in primary; any other kind must keep a FrameLayout there,
     * or the cast fails.
     */
    override fun getRoot(): View {
        return if (kind in arrayOf(4, 5, 6, 7)) primary as LinearLayout else primary as FrameLayout
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, periodId: PeriodId?, data: MediaLoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).downstreamFormatChanged(adjustLoadData(data, periodId))
        }
    }

    override fun onUpstreamDiscarded(windowIndex: Int, periodId: PeriodId, data: MediaLoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).upstreamDiscarded(adjustLoadData(data, periodId))
        }
    }

    /**
     * Adding the same fragment twice throws before the list is modified. The add itself happens
     * under the lock that getAdded uses to copy the list.
     */
    fun addFragment(fragment: androidx.fragment.app.u_2) {
        val list = primary as ArrayList<Any?>
        if (list.contains(fragment)) throw IllegalStateException("Fragment already added: $fragment")
        synchronized(list) { list.add(fragment) }
        // The flag is set after the fragment is in the list.
        fragment.mAdded = true
    }

    override fun onDrmKeysRestored(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
        }
    }

    /**
     * Wraps the compat menu once and caches the wrapper in quaternary, keyed by the menu, so
     * create and prepare for one menu hand the framework callback the same Menu object.
     */
    override fun onCreateActionMode(mode: CompatActionMode, menu: CompatMenu): Boolean {
        val existingWrapper = this.getActionModeWrapper(mode)
        val map = quaternary as CompactMap<Any, Any>
        var vanillaMenu = map.getOrDefault(menu, null) as Menu?
        if (vanillaMenu == null) {
            vanillaMenu = MenuWrapper(secondary as Context, menu)
            map.put(menu, vanillaMenu)
        }
        return (primary as ActionMode.Callback).onCreateActionMode(existingWrapper, vanillaMenu)
    }

    /**
     * Each parse result replaces the cues from the previous one.
     */
    override fun getCueReplacementBehavior(): Int = Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE

    override fun onDrmSessionManagerError(windowIndex: Int, periodId: PeriodId?, error: Exception) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmSessionManagerError(error)
        }
    }

    /**
     * Cancels a view transition: stops the view's animation, tells the parent that the transition
     * has ended, then marks the special effect as complete.
     */
    override fun onCancel() {
        val view = primary as View
        view.clearAnimation()
        (secondary as ViewGroup).endViewTransition(view)
        (tertiary as androidx.fragment.app.SpecialEffectsInfo).completeSpecialEffect()
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Objects.toString(quaternary as Operation?)
    }

    /**
     * Same cache as onCreateActionMode. A menu not seen before must be a compat MenuBuilder for
     * the cast to succeed.
     */
    override fun onPrepareActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val existingWrapper = this.getActionModeWrapper(mode)
        val map = quaternary as CompactMap<Any, Any>
        var vanillaMenu = map.getOrDefault(menu, null) as Menu?
        if (vanillaMenu == null) {
            vanillaMenu = MenuWrapper(secondary as Context, menu as CompatMenu)
            map.put(menu, vanillaMenu)
        }
        return (primary as ActionMode.Callback).onPrepareActionMode(existingWrapper, vanillaMenu)
    }

    /** Decodes PGS segments (optionally zlib-compressed) into bitmap cues. */
    override fun parse(
        data: ByteArray,
        offset: Int,
        size: Int,
        options: ParseOptions,
        output: Receiver<CuesWithTiming>
    ) {
        // Reuses the buffer in primary for each call, with the limit set to offset + size so only
        // this sample's bytes are parsed.
        val buffer = primary as ParsableByteArray
        buffer.reset(data, offset + size)
        buffer.setPosition(offset)
        // A first byte of 0x78 is the usual zlib header byte. The Inflater is created on first
        // use, and if inflation fails the original bytes are parsed as they are.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 0x78) {
            if (quaternary == null) quaternary = Inflater()
            val inflater = quaternary as Inflater
            val decompressed = secondary as ParsableByteArray
            if (Util.inflate(buffer, decompressed, inflater)) {
                buffer.reset(decompressed.data, decompressed.limit())
            }
        }
        val subtitle = tertiary as CueBuilder
        // Clears the state from any earlier call, so a display set split across two calls is not
        // joined together.
        subtitle.planeWidth = 0; subtitle.planeHeight = 0; subtitle.bitmapX = 0; subtitle.bitmapY = 0
        subtitle.bitmapWidth = 0; subtitle.bitmapHeight = 0
        val subtitleData = subtitle.bitmapData
        subtitleData.reset(0); subtitle.colorsSet = false
        val cues = ArrayList<Cue>()
        // Each segment is a type byte, a two-byte length and a body. Fewer than 3 remaining bytes
        // cannot hold a header, so parsing stops.
        while (buffer.bytesLeft() >= 3) {
            val limit = buffer.limit()
            val type = buffer.readUnsignedByte()
            val length = buffer.readUnsignedShort()
            val finishPos = buffer.position + length
            var cue: Cue? = null
            // A segment that claims more bytes than remain ends parsing. Any cue finished earlier
            // in this call is still delivered.
            if (finishPos > limit) { buffer.setPosition(limit); break }
            val paletteData = subtitle.colors
            when (type) {
                0x14 -> {
                    // The palette body is 2 skipped bytes plus 5 bytes per entry: index, luma, Cr,
                    // Cb and alpha. Length 12 gives 2 entries. Any other length leaves the palette
                    // and its flag untouched.
                    if (length % 5 == 2) {
                        buffer.skipBytes(2)
                        Arrays.fill(paletteData, 0)
                        for (index in 0 until length / 5) {
                            val colorIndex = buffer.readUnsignedByte()
                            val luma = buffer.readUnsignedByte(); val cr = buffer.readUnsignedByte()
                            val cb = buffer.readUnsignedByte(); val alpha = buffer.readUnsignedByte()
                            val yImg = luma.toDouble()
                            // YCbCr to RGB with chroma centred at 128. Luma 235 with Cr and Cb
                            // both 128 gives red, green and blue of 235, and results are clamped
                            // to 0 to 255.
                            val crC = cr - 128; val cbC = cb - 128
                            val red = (yImg + 1.402 * crC).toInt()
                            val green = (yImg - 0.34414 * cbC - 0.71414 * crC).toInt()
                            val blue = (yImg + 1.772 * cbC).toInt()
                            paletteData[colorIndex] = (alpha shl 24) or
                                (Util.constrainValue(red, 0, 255) shl 16) or
                                (Util.constrainValue(green, 0, 255) shl 8) or
                                Util.constrainValue(blue, 0, 255)
                        }
                        subtitle.colorsSet = true
                    }
                }
                else -> {
                    when (type) {
                        0x15 -> {
                            // Bitmap data. When bit 0x80 of the fourth byte is set, a three-byte
                            // data length and the width and height follow. The data buffer is then
                            // resized, and any partial bitmap is discarded.
                            if (length >= 4) {
                                buffer.skipBytes(3)
                                val hasExtHeader = (buffer.readUnsignedByte() and 0x80) != 0
                                var workingSize = length - 4
                                var skipPopulate = false
                                if (hasExtHeader) {
                                    if (workingSize >= 7) {
                                        // The length counts the four bytes of width and height, so
                                        // the pixel buffer holds length minus 4. The remaining
                                        // body is the segment length minus 11 (4 + 3 + 2 + 2).
                                        val pixelLen = buffer.readUnsignedInt24()
                                        if (pixelLen >= 4) {
                                            subtitle.bitmapWidth = buffer.readUnsignedShort(); subtitle.bitmapHeight = buffer.readUnsignedShort()
                                            subtitleData.reset(pixelLen - 4)
                                            workingSize = length - 11
                                        } else skipPopulate = true
                                    } else skipPopulate = true
                                }
                                // Fragments without that bit append after the bytes already
                                // stored, limited to the space left, so excess bytes are skipped
                                // by the jump to finishPos.
                                if (!skipPopulate && subtitleData.position < subtitleData.limit() && workingSize > 0) {
                                    val writePos = subtitleData.position
                                    val readLen = minOf(workingSize, subtitleData.limit() - writePos)
                                    buffer.readBytes(subtitleData.data, writePos, readLen)
                                    subtitleData.setPosition(writePos + readLen)
                                }
                            }
                        }
                        0x16 -> {
                            // Window and position data needs 19 bytes: plane width and height, 11
                            // skipped bytes, then the bitmap x and y.
                            if (length >= 19) {
                                subtitle.planeWidth = buffer.readUnsignedShort(); subtitle.planeHeight = buffer.readUnsignedShort()
                                buffer.skipBytes(11)
                                subtitle.bitmapX = buffer.readUnsignedShort(); subtitle.bitmapY = buffer.readUnsignedShort()
                            }
                        }
                        // End of a display set. A cue is built only when both sizes are known, the
                        // palette is set and the bitmap buffer is exactly full. The state is
                        // cleared in every case.
                        0x80 -> {
                            val rectSize = subtitleData.limit()
                            if (subtitle.planeWidth != 0 && subtitle.planeHeight != 0 &&
                                subtitle.bitmapWidth != 0 && subtitle.bitmapHeight != 0 &&
                                rectSize != 0 && subtitleData.position == rectSize &&
                                subtitle.colorsSet) {
                                subtitleData.setPosition(0)
                                val pixelCount = subtitle.bitmapWidth * subtitle.bitmapHeight
                                val colors = IntArray(pixelCount)
                                var pixel = 0
                                while (pixel < pixelCount) {
                                    // Run-length decoding. A non-zero byte is a single pixel with
                                    // that palette index. A zero byte is followed by a control
                                    // byte that describes a run.
                                    val colorBits = subtitleData.readUnsignedByte()
                                    if (colorBits != 0) colors[pixel++] = paletteData[colorBits]
                                    else {
                                        val second = subtitleData.readUnsignedByte()
                                        // A control byte of 0 adds no pixels and moves on to the
                                        // next code.
                                        if (second == 0) continue
                                        // Bit 0x40 selects a 14-bit length using one more byte,
                                        // and bit 0x80 selects a colour from a further byte. For
                                        // example, 0x05 means 5 transparent pixels, and 0x85
                                        // followed by 3 means 5 pixels of palette entry 3.
                                        val runLength = if ((second and 0x40) == 0) second and 0x3F
                                                         else ((second and 0x3F) shl 8) or subtitleData.readUnsignedByte()
                                        val spanColor = if ((second and 0x80) == 0) 0
                                                          else paletteData[subtitleData.readUnsignedByte()]
                                        Arrays.fill(colors, pixel, pixel + runLength, spanColor)
                                        pixel += runLength
                                    }
                                }
                                val outBitmap = Bitmap.createBitmap(
                                    colors, subtitle.bitmapWidth, subtitle.bitmapHeight,
                                    Bitmap.Config.ARGB_8888)
                                // The position is given as fractions of the plane. For example, x
                                // 480 on a 1920 px plane gives a position of 0.25, and the size
                                // and height are scaled in the same way.
                                cue = Cue.Builder().setBitmap(outBitmap)
                                    .setLine(subtitle.bitmapY.toFloat() / subtitle.planeHeight.toFloat(), Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_START)
                                    .setPosition(subtitle.bitmapX.toFloat() / subtitle.planeWidth.toFloat()).setPositionAnchor(Cue.ANCHOR_TYPE_START)
                                    .setSize(subtitle.bitmapWidth.toFloat() / subtitle.planeWidth.toFloat())
                                    .setBitmapHeight(subtitle.bitmapHeight.toFloat() / subtitle.planeHeight.toFloat())
                                    .build()
                            }
                            subtitle.planeWidth = 0; subtitle.planeHeight = 0; subtitle.bitmapX = 0; subtitle.bitmapY = 0
                            subtitle.bitmapWidth = 0; subtitle.bitmapHeight = 0
                            subtitleData.reset(0); subtitle.colorsSet = false
                        }
                    }
                }
            }
            // Always continues at the declared end of the segment, however many bytes were read,
            // so unknown types and short reads stay aligned.
            buffer.setPosition(finishPos)
            if (cue != null) cues.add(cue)
        }
        // Delivers this call's cues, possibly none, with start time and duration unset.
        output.accept(CuesWithTiming(cues, C.TIME_UNSET, C.TIME_UNSET))
    }

    override fun onDestroyActionMode(mode: CompatActionMode) {
        (primary as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    /**
     * Nothing to reset: parse clears its own cue state at the start of every call.
     */
    override fun reset() {}

    override fun onDrmKeysRemoved(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
        }
    }

    /**
     * Fills primary and secondary fresh on each call, either with SyncResource or with u_2
     * depending on synced. tertiary and quaternary are created only when empty, so repeated calls
     * keep them.
     */
    fun createResources(synced: Boolean) {
        primary = if (synced) SyncResource() else com.bumptech.glide.manager.u_2(9, 0.toByte())
        secondary = if (synced) SyncResource() else com.bumptech.glide.manager.u_2(9, 0.toByte())
        if (tertiary == null) tertiary = SharedResource(9, 0.toByte())
        if (quaternary == null) quaternary = SyncResource()
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 18 prints both axes. All other kinds use the default object string.
            18 -> "horizontal=${secondary}; vertical=${primary}"
            else -> super.toString()
        }
    }

    /**
     * Kind 17 empties the item list and reports one range removal, and sends nothing if the list
     * was already empty. Other kinds release whichever resource slots are non-null.
     */
    fun clear() {
        when (kind) {
            17 -> {
                val list = tertiary as ArrayList<*>
                val removed = list.size
                if (removed != 0) {
                    list.clear()
                    (primary as DataObservable).notifyItemRangeRemoved(0, removed)
                }
            }
            else -> {
                (primary as com.bumptech.glide.manager.u_2?)?.a()
                (secondary as com.bumptech.glide.manager.u_2?)?.a()
                (tertiary as SharedResource?)?.release()
                (quaternary as SyncResource?)?.release()
            }
        }
    }

    override fun onDrmSessionReleased(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (tertiary as DrmSessionEventListener.EventDispatcher).drmSessionReleased()
        }
    }

    override fun onLoadCompleted(windowIndex: Int, periodId: PeriodId?, info: LoadInfo, data: MediaLoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).loadCompleted(info, adjustLoadData(data, periodId))
        }
    }

    override fun onLoadCanceled(windowIndex: Int, periodId: PeriodId?, info: LoadInfo, data: MediaLoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (secondary as MediaSourceEventListener.EventDispatcher).loadCanceled(info, adjustLoadData(data, periodId))
        }
    }
}
