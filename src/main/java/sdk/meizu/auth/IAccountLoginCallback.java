/*
 * Binder interface that carries one boolean login result across processes. Stub is the receiving
 * side: it registers itself under the descriptor, and in onTransact it unpacks transaction 1 into
 * a loginResultCallback call. asInterface returns the local object when the binder lives in the
 * same process and otherwise wraps it in Proxy. Proxy writes the descriptor and the flag into a
 * Parcel and transacts synchronously.
 */
package sdk.meizu.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountLoginCallback extends IInterface {

    public static abstract class Stub extends Binder implements IAccountLoginCallback {
        private static final String DESCRIPTOR = "sdk.meizu.auth.IAccountLoginCallback";
        static final int TRANSACTION_loginResultCallback = 1;

        private static class Proxy implements IAccountLoginCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void loginResultCallback(boolean isSuccess) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (isSuccess) {
                        i = 1;
                    }
                    // The boolean travels as an int, 1 for true and 0 otherwise; the stub treats
                    // any nonzero value as true.
                    _data.writeInt(i);
                    // Flags 0 makes this a blocking call that waits for the reply; readException
                    // then rethrows any exception the stub reported.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountLoginCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IAccountLoginCallback)) {
                return new Proxy(obj);
            }
            return (IAccountLoginCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Rejects parcels whose interface token does not match the descriptor, so data
                    // from another interface is not read as a flag.
                    data.enforceInterface(DESCRIPTOR);
                    loginResultCallback(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // This is Binder's interface-query transaction, answered with the descriptor so
                // that callers can identify the interface.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void loginResultCallback(boolean z) throws RemoteException;
}
