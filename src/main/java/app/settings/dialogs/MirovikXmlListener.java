package app.settings.dialogs;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.account.AffiliationHolder;

import hotspot.Account;

import org.xml.sax.Attributes;

/**
 * Reads mirovik attributes into a new Account and stores it on config, replacing any earlier one.
 */
public final class MirovikXmlListener implements StartElementListener {

    public final MirovikController parent;
    public final AffiliationHolder config;

    public MirovikXmlListener(MirovikController parent, AffiliationHolder config) {
        this.parent = parent;
        this.config = config;
    }

    @Override
    public final void start(Attributes attributes) {
        // Only the exact string "1" enables the mirovik; a missing or different value disables it.
        parent.mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
        Account account = new Account(0);
        account.notificationEnabled = true;
        // Map the server's sponsorship code to the local sponsorship type; unknown codes leave it unchanged
        switch (Integer.parseInt(attributes.getValue("sponsorship"))) {
            case 0:
                account.sponsorship = 0;
                break;
            case 1:
                account.sponsorship = 1;
                break;
            case 2:
            case 3:
                account.sponsorship = 4;
                break;
            case 4:
                account.sponsorship = 2;
                break;
            case 5:
                account.sponsorship = 5;
                break;
        }
        account.currentCountry = attributes.getValue("current-country");
        account.mirovikName = attributes.getValue("mirovik-name");
        account.mirovikIndustry = attributes.getValue("mirovik-industry");
        account.mirovikMessage = attributes.getValue("mirovik-message");
        account.mirovikId = attributes.getValue("mirovik-id");
        // Notifications stay on unless the attribute is exactly "0".
        account.notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));
        try {
            String value = attributes.getValue("radiant-expiration");
            // An unparsable expiration is handed to timber.log.Timber.Forest, and radiantExpiration keeps the
            // value the constructor gave it.
            if (value != null) {
                account.radiantExpiration = Long.parseLong(value);
            }
        } catch (Exception caughtException) {
            timber.log.Timber.e(caughtException);
        }
        // An empty or missing id becomes "0".
        if (TextUtils.isEmpty(account.mirovikId)) {
            account.mirovikId = "0";
        }
        config.value = account;
    }
}
