/*
 * Membership plan priced in cents. formatPrice renders the price as text, and isPurchasable checks
 * the plan's fields against fixed rules.
 */
package app.auth;

import java.math.BigDecimal;
import java.math.BigInteger;

import text.TextJoin;
import util.UrlCodec;

public final class Plan {
    public final boolean active;
    public final String currency;
    public final int deviceQuota;
    public final int durationDays;
    public final String id;
    public final String name;
    public final long priceCents;

    public Plan(String id, String name, int durationDays, long priceCents, String currency, int deviceQuota, boolean active) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.durationDays = durationDays;
        this.priceCents = priceCents;
        this.currency = currency == null ? "" : currency;
        this.deviceQuota = deviceQuota;
        this.active = active;
    }

    public String formatPrice() {
        // 金额以分为单位，展示时转换为元/货币单位。
        BigDecimal value = BigDecimal.valueOf(priceCents, 2);
        // Zero gets scale 0 so it prints as 0 rather than 0.00. Other values lose trailing zeros:
        // 1990 cents gives 19.9 and 2000 gives 20.
        if (value.signum() == 0) {
            value = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            value = value.stripTrailingZeros();
        }
        String amount = value.toPlainString();
        // CNY, in any letter case, gets a fixed prefix with no space. Other currencies print as
        // amount, space, code, for example "9.5 USD".
        if ("CNY".equalsIgnoreCase(currency)) {
            return UrlCodec.concat("\u00A5", amount);
        }
        return TextJoin.join(amount, " ", currency);
    }

    public boolean isPurchasable() {
        // The plan must be active, have a non-empty id, and have a positive price and device
        // quota. The duration must be exactly 30, 90, 180 or 365 days, so 60 days is rejected.
        return active && !id.isEmpty() && priceCents > 0L && deviceQuota > 0 && (durationDays == 30 || durationDays == 90 || durationDays == 180 || durationDays == 365);
    }
}
