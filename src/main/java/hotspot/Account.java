package hotspot;

/**
 * The hotspot account of this device: whether the place it is at sponsors access, and who
 * sponsors it. The server sends it with the hotspot status (see MirovikXmlListener).
 */
public class Account {

    /**
     * 0 none, 1 active, 2 inactive, 4 and 5 restricted.
     */
    public int sponsorship;

    public int accountType;

    /**
     * The hotspot's id, "0" when the device is at none.
     */
    public String mirovikId = "0";
    public String mirovikName;
    public String mirovikIndustry;
    public String mirovikMessage;
    public String currentCountry;

    /**
     * Whether the user is told when the hotspot changes.
     */
    public boolean notificationEnabled;

    /**
     * When the sponsored access ends, in seconds since the epoch.
     */
    public long radiantExpiration;

    public Account(int sponsorship) {
        this.sponsorship = sponsorship;
    }

    public boolean isActive() {
        return sponsorship == 1;
    }

    /**
     * Whether the hotspot grants access now.
     */
    public boolean isAuthorized() {
        return isActive() && (radiantExpiration == 0 || radiantExpiration > System.currentTimeMillis() / 1000L);
    }

    /**
     * Whether the device is at a hotspot.
     */
    public boolean isMirovik() {
        return mirovikId != null && !"0".equals(mirovikId);
    }

    /**
     * Whether the device is signed in at a hotspot, which then names the user (see getUserId).
     */
    public boolean isSignedIn() {
        return isMirovik();
    }

    /**
     * The id the hotspot account is known by: the hotspot's id.
     */
    public String getUserId() {
        return mirovikId;
    }
}
