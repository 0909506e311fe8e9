/*
 * Handles the ConfigDialog buttons according to type. Type 0 requests storage write permission,
 * type 1 saves the entered address, type 2 dismisses, and any other type applies an empty-address
 * config. Saving builds or looks up a ConfigBean, passes it to the dialog's callback and then
 * dismisses.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

import app.dao.ConfigDao;
import app.db.StatementPool;
import app.media.codec.ProxyDispatcher;
import app.net.QrCodeEncoder;
import app.parcel.PermissionRequest;
import app.sql.SqlStatement;

public final class DialogButtonClickListener implements View.OnClickListener {
  public final int type;
  public final ConfigDialog owner;

  public DialogButtonClickListener(ConfigDialog dialog, int type) {
    this.type = type;
    this.owner = dialog;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      // The permission result is delivered to a ProxyDispatcher that holds the dialog and the code
      // 18.
      case 0 -> PermissionRequest.with(owner.context).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new ProxyDispatcher(owner, 18));
      case 1 -> {
        ConfigBean config;
        String name = owner.binding.titleText.getText().toString().trim();
        // For types below 2 an address is required; empty input sets an error on the field and
        // leaves the dialog open.
        if (owner.type < 2) {
          String url = owner.binding.input.getText().toString().trim();
          if (url.isEmpty()) {
            owner.binding.input.setError("请输入地址或短名称，或点击恢复默认配置");
            return;
          }
          config = ConfigBean.create(owner.type).url(url).name(name);
        } else {
          // For the other types the input is normalized first; in edit mode the entry stored under
          // the old url is rewritten before the empty check.
          String url = QrCodeEncoder.normalize(owner.binding.input.getText().toString().trim());
          if (owner.isEditMode) ConfigBean.find(owner.url, owner.type).url(url).save();
          // An empty address means removal: type 2 calls b_2.b on QrCodeEncoder path 0 and deletes
          // every config row of that type, while other types delete only the row for the old url.
          if (url.isEmpty()) {
            int configType = owner.type;
            String oldUrl = owner.url;
            if (configType == 2) com.github.catvod.utils.b_2.b(QrCodeEncoder.getPath(0));
            if (configType == 2) {
              ConfigDao dao = AppDatabase.get().getConfigDao();
              AppDatabase database = dao.database;
              database.assertNotSuspendingTransaction();
              StatementPool statementPool = dao.deleteTypeStatement;
              // The pooled statement is returned in the outer finally even if the transaction
              // throws; the inner finally ends the transaction, which commits only if it was
              // marked successful.
              SqlStatement statement = statementPool.acquire();
              statement.bindLong(1, configType);
              try {
                database.beginTransaction();
                try {
                  statement.executeUpdateDelete();
                  database.setTransactionSuccessful();
                } finally {
                  database.endTransaction();
                }
              } finally {
                statementPool.release(statement);
              }
            } else AppDatabase.get().getConfigDao().delete(configType, oldUrl);
          }
          // The lookup includes the title text only when it is non-empty.
          config = name.isEmpty() ? ConfigBean.find(url, owner.type) : ConfigBean.findNamed(url, name, owner.type);
        }
        owner.callback.setConfig(config);
        owner.dialog.dismiss();
      }
      case 2 -> owner.dialog.dismiss();
      // Any type above 2 sends a config with an empty url to the callback.
      default -> {
        ConfigBean config = ConfigBean.create(owner.type).url("");
        owner.callback.setConfig(config);
        owner.dialog.dismiss();
      }
    }
  }
}
