/*
 * Maps Wi-Fi configuration reply events onto the owning ProvisionManager and its callback.
 * Failures and config results are passed on, with false as the flag on each config result. Status
 * changes are ignored.
 */
package app.mesh.provision;

import com.alibaba.ailabs.iot.mesh.provision.WiFiConfigReplyParser;
import com.alibaba.ailabs.iot.mesh.utils.Utils;

public class WiFiConfigCallback implements WiFiConfigReplyParser.ReplyCallback<Object> {
    public final ProvisionManager owner;

    public WiFiConfigCallback(ProvisionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(WiFiConfigReplyParser.Status data) {

    }

    @Override
    public void onFailure(int i, String s) {
        Utils.notifyFailed(ProvisionManager.getCallback(owner), i, s);
    }

    @Override
    public void onSuccess(Object extra) {
        // The owner is marked as configured before its callback hears of success, so the callback
        // sees the updated state; success carries an empty string.
        ProvisionManager.onConfigSucceeded(owner);
        Utils.notifySuccess(ProvisionManager.getCallback(owner), "");
    }

    @Override
    public void onConfigResult(int i, int i1, String s) {
        ProvisionManager.notifyConfigResult(owner, false, i, i1, s);
    }
}
