/*
 * Expands one typed letter into a prefix in three dialogs, chosen by type. Each owner's ready flag
 * becomes true only when its field is emptied. A matching single letter then completes the prefix
 * and clears ready, so expansion happens once per empty field. Any longer text clears ready, so
 * pasted or edited text is never expanded.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.custom.CustomEditText;

import app.ui.watch.BaseTextWatcher;

public final class PrefixTextWatcher extends BaseTextWatcher {
  public final int type;
  public final DialogInterface.OnDismissListener owner;

  public PrefixTextWatcher(DialogInterface.OnDismissListener owner, int type) {
    super();
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    String newValue = s.toString();
    switch (type) {
      case 0 -> {
        ConfigDialog config = (ConfigDialog) owner;
        // ConfigDialog types below 2 get no expansion at all.
        if (config.type < 2) return;
        if (config.ready && "h".equalsIgnoreCase(newValue)) {
          config.ready = false;
          config.binding.input.append("ttp://");
        } else if (config.ready && "f".equalsIgnoreCase(newValue)) {
          config.ready = false;
          config.binding.input.append("ile://");
        } else if (config.ready && "a".equalsIgnoreCase(newValue)) {
          config.ready = false;
          config.binding.input.append("ssets://");
        } else if (newValue.length() > 1) {
          config.ready = false;
        } else if (newValue.length() == 0) {
          config.ready = true;
        }
      }
      case 1 -> {
        ProxyDialog proxy = (ProxyDialog) owner;
        if (proxy.ready && "h".equalsIgnoreCase(newValue)) {
          proxy.ready = false;
          ((CustomEditText) proxy.binding.url).append("ttp://");
        } else if (proxy.ready && "s".equalsIgnoreCase(newValue)) {
          proxy.ready = false;
          ((CustomEditText) proxy.binding.url).append("ocks5://");
        } else if (proxy.ready && newValue.length() == 1) {
          proxy.ready = false;
          ((CustomEditText) proxy.binding.url).getText().insert(0, "socks5://");
        } else if (newValue.length() > 1) {
          proxy.ready = false;
        } else if (newValue.length() == 0) {
          proxy.ready = true;
        }
      }
      default -> {
        // For the user agent, setText replaces the letter: "c" gives the fixed desktop Chrome
        // string and "o" gives the value of d_2.a.
        UserAgentDialog userAgent = (UserAgentDialog) owner;
        if (userAgent.ready && "c".equalsIgnoreCase(newValue)) {
          userAgent.ready = false;
          userAgent.binding.userAgentInput.setText("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/150.0.0.0 Safari/537.36");
        } else if (userAgent.ready && "o".equalsIgnoreCase(newValue)) {
          userAgent.ready = false;
          userAgent.binding.userAgentInput.setText(com.github.catvod.utils.d_2.a);
        } else if (newValue.length() > 1) {
          userAgent.ready = false;
        } else if (newValue.length() == 0) {
          userAgent.ready = true;
        }
      }
    }
  }
}
