package popup;

import android.app.Activity;
import android.os.Environment;

import alert.AlertBuilder;

import app.auth.SwitchClickListener;
import app.media.codec.ProxyDispatcher;
import app.transfer.FileTransfer;

import appdialog.BaseDialog;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.activity.SettingCustomActivity;
import com.tornerix.android.tv.ui.adapter.OptionAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import com.tornerix.android.tv.ui.dialog.DialogCallback;
import com.tornerix.android.tv.ui.dialog.ImportDialog;

import databinding.DialogListBinding;

import importer.FileImport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog holding one list of options; the caller sets the list up and shows dialog. kind tells
 * the callers' lists apart. Its one list (kind 2) is the files on the shared storage: a picked file
 * is imported into the settings screen's player once confirmed, and the list then closes.
 */
public final class GridListDialog implements DialogCallback {

    public final int kind;
    public final Activity activity;
    public final Object binding;
    public final Object adapter;
    public final Object dialog;
    public final List<File> files = new ArrayList<>();

    public GridListDialog(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        CustomRecyclerView recycler = new CustomRecyclerView(activity);
        recycler.setId(R.id.recyclerView);
        this.binding = new DialogListBinding(recycler);
        OptionAdapter options = new OptionAdapter();
        File[] found = Environment.getExternalStorageDirectory().listFiles(File::isFile);
        for (File file : found == null ? new File[0] : found) {
            this.files.add(file);
            options.items.add(file.getName());
        }
        options.selected = -1;
        options.callback = this;
        this.adapter = options;
        BaseDialog baseDialog = new ImportDialog(activity);
        baseDialog.setContentView(recycler);
        this.dialog = baseDialog;
    }

    @Override
    public void onResult(Integer index) {
        File file = this.files.get(index);
        FileImport fileImport = new FileImport(((SettingCustomActivity) this.activity).player(), null, this.dialog);
        new AlertBuilder(this.activity).setTitle("导入 " + file.getName()).setPositiveButton("确定", new SwitchClickListener(new FileTransfer(file, new ProxyDispatcher(fileImport, 10)), 6)).setNegativeButton((dialog, which) -> {}).show();
    }

    @Override
    public void onCancel() {
    }
}
