/*
 * Base for links to a Bluetooth device: connect builds a subclass-specific task and passes it to
 * submitTask, which runs it on a new thread.
 */
package app.audio.link;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

public abstract class BluetoothLink extends Link {
    protected SharedPreferences linkSettings;

    BluetoothLink(long id) {
        super(id);
    }

    protected abstract task.LinkTask createLinkTask(BluetoothDevice device);

    public void connect(BluetoothDevice device) {
        submitTask(createLinkTask(device));
    }
}
