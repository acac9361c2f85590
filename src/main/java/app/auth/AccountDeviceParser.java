/*
 * Builds one AccountDevice from each start tag this listener is registered on and appends it to
 * the list passed in, so the caller's list fills up as the SAX parse walks the response.
 */
package app.auth;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class AccountDeviceParser implements StartElementListener {
    public final List devices;

    public AccountDeviceParser(ArrayList devices) {
        this.devices = devices;
    }

    @Override
    public final void start(Attributes attributes) {
        // Both timestamp attributes must be present and hold decimal integers, or Integer.parseInt
        // throws NumberFormatException and no device is added.
        AccountDevice accountDevice = new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"),Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at")));
        this.devices.add(accountDevice);
    }
}
