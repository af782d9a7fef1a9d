/*
 * Binder interface that reads an advertising id and a limit-ad-tracking flag, with or without a
 * boolean argument.
 */
package adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean limit) throws RemoteException;
}
