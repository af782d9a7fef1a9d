/*
 * Each instance registers itself under the advertising-id service descriptor when constructed, and
 * asBinder returns the same instance, so the binder and the interface are one object.
 */
package adid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that is its own interface, so that queryLocalInterface in this process returns it.
 */
public class BinderStub extends Binder implements IInterface {
    protected BinderStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
