package adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method sends one transaction code and reads one value from the reply, then recycles the
 * reply. The codes must match the ones the remote service expects.
 */
public final class AdvertisingIdProxy extends BaseProxy implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // Code 1 carries no arguments beyond the interface token; the reply is a single string.
        Parcel transactAndRead = transactAndRead(1, createRequestParcel());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        // Code 6 carries no arguments; the reply is read as one boolean.
        Parcel transactAndRead = transactAndRead(6, createRequestParcel());
        boolean b = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return b;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean z) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, z);
        Parcel transactAndRead = transactAndRead(2, createRequestParcel);
        boolean b = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return b;
    }
}
