/*
 * Binder client for the advertising ID service. Each method opens a request Parcel stamped with
 * the interface token and sends it with a fixed transaction code through
 * BaseProxy.transactAndRead. It then reads one value from the reply and recycles the reply.
 */
package adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BaseProxy implements AdvertisingIdService {
    /**
     * Package-private: instances come from AdvertisingIdStub.asInterface when the binder has no
     * in-process implementation.
     */
    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactAndRead(1, createRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = transactAndRead(6, createRequestParcel());
        boolean limited = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return limited;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean limit) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeBoolean(request, limit);
        Parcel reply = transactAndRead(2, request);
        boolean limited = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return limited;
    }
}
