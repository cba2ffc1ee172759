package stubs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad networks' SDKs, which no registry serves: an ad made ready by a load with a
 * non-empty id, shown as a plain dialog naming the network and the id, and spent by its show.
 */
public class PlainAd {
    protected final Context context;
    protected final String network;
    protected String id;
    protected boolean ready;

    public PlainAd(Context context, String network, String id) {
        this.context = context;
        this.network = network;
        this.id = id;
    }

    public static Dialog dialog(Context context, String network, String id) {
        return new AlertDialog.Builder(context).setTitle(network).setMessage(id).show();
    }

    public void load() {
        ready = !TextUtils.isEmpty(id);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            dialog(context, network, id);
        }
    }

    public void destroy() {
        ready = false;
    }
}
