/*
 * Builds the emoji FontConfig by asking the package manager for content providers that answer the
 * emoji-font load action. It takes the first provider that belongs to a system app and whose
 * package can be looked up. It then wraps that package's signing certificates in a FontRequest and
 * a metadata loader. It returns null when no provider qualifies.
 */
package app.fontprovider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestMetadataLoader;

import app.font.FontConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The default emoji font config (emoji2's DefaultEmojiCompatConfig): the first system app that
 * provides emoji fonts, or null when the device has none.
 */
public final class FontConfigs {

    public static FontConfig create(Context context) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> providers = manager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Providers from non-system apps, or with no application info, are skipped.
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) continue;
            try {
                // Every signature of the provider's package becomes one certificate in a single
                // set, so the font request accepts any of them.
                Signature[] signatures = manager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) certificates.add(signature.toByteArray());
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
                return new FontConfig(new FontRequestMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Reached when the list is empty, or when every provider was skipped or its package could
        // not be found.
        return null;
    }
}
