/*
 * Reads a device identifier through one IdSource, chosen once in the static initializer from the
 * upper-cased Build.MANUFACTURER. A maker that matches no known case leaves provider null, so
 * every read then returns null or false. Callers first pass a Context to get, which stores the
 * application context and sets initialized; getId then delegates to the chosen source and turns
 * any Throwable into null. Sources come in three kinds: content-provider queries
 * (ContentUriProvider and its subclasses), bound services reached over raw Binder parcels
 * (BaseIdProvider with ServiceBinder and IdInterface), and a reflective call into a class loaded
 * by name. Each kind caches the id it finds in a static field, so once that field is non-empty
 * later calls skip the lookup.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdProvider {

    /**
     * Application context kept by get; every static entry point below returns false or null while
     * it is null.
     */
    public static Context appContext;
    /**
     * Set only by get; getId refuses to read until it is true, but isSupported does not check it.
     */
    public static boolean initialized;
    public static boolean enabled;
    public static ThreadPoolExecutor executor;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * object to another thread.
     */
    private static volatile DeviceIdProvider instance;
    /**
     * Chosen once by the static initializer at class load and never changed; null when the
     * manufacturer matches none of the known cases.
     */
    public static final IdSource provider;
    private DeviceIdMarker marker = null;

    public interface DeviceIdMarker {
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static DeviceIdProvider getInstance() {
        if (null == instance) {
            synchronized (DeviceIdProvider.class) {
                if (null == instance) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Guards both null cases before delegating and maps any Throwable from the source to false, so
     * callers never see an exception.
     */
    public static boolean isSupported() {
        try {
            if (appContext == null) {
                return false;
            } else if (null == provider) {
                return false;
            }
            return provider.isSupported(appContext);
        } catch (Throwable ignore) {
        }
        return false;
    }

    /** Keeps the app context and reads the device id. */
    public static String get(Context context) {
        // Storing the application context keeps the static field from holding an Activity or other
        // short-lived context.
        appContext = context.getApplicationContext();
        initialized = true;
        return getId();
    }

    /**
     * Returns null when get has not run, when no source was picked, or when the source throws;
     * otherwise whatever the source returns, which may itself be null or empty.
     */
    public static String getId() {
        try {
            if (appContext == null) {
                return null;
            } else if (null == provider || !initialized) {
                return null;
            }
            return provider.getId(appContext);
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Each source follows the same contract: isSupported checks that the device can serve the id,
     * isAvailable prepares any connection needed, and getId reads the value.
     */
    public interface IdSource {
        boolean isSupported(Context context);

        String getId(Context context);

        boolean isAvailable(Context context);
    }

    /**
     * Reads the id from a content provider found by authority: the uri joins the authority and
     * path with fixed strings, and the value comes from one named column of the first row.
     */
    public static class ContentUriProvider implements IdSource {
        /**
         * supported is static while checked is per instance, so a new instance probes again and
         * overwrites the shared flag.
         */
        public static boolean supported;
        public boolean checked = false;
        /**
         * Shared by every ContentUriProvider subclass; once non-empty, getId returns it without
         * querying.
         */
        private static String oaid;
        private String authority;
        private String path;
        /**
         * Set by subclasses before the query; getId passes it to query in the selection-arguments
         * position, with null projection and null selection.
         */
        public String[] projection;

        public ContentUriProvider(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            // The first completed probe is cached in checked; a null context returns false without
            // caching anything.
            if (checked) {
                return supported;
            } else if (null == context) {
                return false;
            }
            try {
                PackageManager pm = context.getPackageManager();
                // resolveContentProvider returns null when no installed package declares the
                // authority, which makes supported false.
                supported = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable t) {
                supported = false;
            }
            checked = true;
            return supported;
        }

        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(oaid)) {
                Uri uri = Uri.parse(H1e40f260._se_v1("").intern() + authority + H1e40f260._se_v1("").intern() + path);
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, projection, null);
                    if (null != cursor) {
                        // The result of moveToFirst is not checked; on an empty cursor, or when
                        // getColumnIndex gives -1 for a missing column, getString throws and the
                        // catch leaves oaid null.
                        cursor.moveToFirst();
                        oaid = cursor.getString(cursor.getColumnIndex(H1e40f260._se_v1("").intern()));
                    }
                } catch (Throwable ignore) {
                    oaid = null;
                } finally {
                    // Closing in finally releases the cursor even when reading throws.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            return oaid;
        }

        @Override
        public final boolean isAvailable(Context context) {
            // Content providers need no connection, so there is nothing to prepare.
            return true;
        }
    }

    /**
     * Gets the id from a bound service: isAvailable binds and waits up to one second for the
     * binder, then getId sends one transaction carrying the package name, signature and extra
     * hooks, with getType as the transaction code. Subclasses supply the target package,
     * component, action and interface descriptor.
     */
    public static class BaseIdProvider implements IdSource {
        /**
         * oaid, supported, checked and latch are static, so instances of every BaseIdProvider
         * subclass share them.
         */
        private static String oaid;
        private static boolean supported;
        private static boolean checked;
        /**
         * Single-count latch: once any connection counts it down, every later await returns at
         * once.
         */
        private static final CountDownLatch latch = new CountDownLatch(1);
        private ServiceBinder connection;
        private String packageName;
        private String componentName;
        private String action;
        private String interfaceName;

        public BaseIdProvider(String packageName, String componentName, String action, String interfaceName) {
            this.packageName = packageName;
            this.componentName = componentName;
            this.action = action;
            this.interfaceName = interfaceName;
        }

        public String getExtra() {
            return null;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }
            boolean result = false;
            if (null != context && !TextUtils.isEmpty(packageName)) {
                PackageInfo pi;
                try {
                    pi = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and later the long version code is used; this branch returns
                    // directly without setting supported or checked, so the package lookup runs
                    // again on each call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return null != pi && pi.getLongVersionCode() >= 1;
                    }
                } catch (Throwable t) {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, which lands here as false.
                    return false;
                }
                // Below API 28 the int versionCode must be positive; a package reporting
                // versionCode 0 counts as unsupported.
                if (null != pi && pi.versionCode > 0) {
                    result = true;
                }
            }
            supported = result;
            checked = true;
            return supported;
        }

        /**
         * Transaction code passed to the remote binder; TypedBindingProvider and
         * VersionedSecureBindingProvider send 2 instead.
         */
        public int getType() {
            return 1;
        }

        @Override
        public String getId(Context context) {
            // Depends on isAvailable having bound the service; with no connection or wrapped
            // service this just returns the cached value, which may be null.
            if (TextUtils.isEmpty(oaid) && null != connection && null != connection.service) {
                try {
                    oaid = connection.service.transact(getPackageName(context), getSignature(context), getExtra(), getType());
                    // Unbinding only after a non-empty reply leaves the connection in place for
                    // another attempt when the reply was empty.
                    if (!TextUtils.isEmpty(oaid)) {
                        if (null != connection) {
                            context.unbindService(connection);
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
            return oaid;
        }

        @Override
        public boolean isAvailable(Context context) {
            if (null == context || TextUtils.isEmpty(packageName)) {
                return false;
            }
            // The ServiceBinder is made once per instance and reused; bind returns true without
            // rebinding while its service is set.
            if (null == connection) {
                connection = new ServiceBinder(interfaceName, latch);
            }
            Intent intent = new Intent();
            // With no component name the intent targets only the package and the system resolves a
            // service inside it; otherwise the explicit component is used.
            if (TextUtils.isEmpty(componentName)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, componentName));
            }
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            // Blocks the calling thread for up to one second while waiting for onServiceConnected.
            return connection.bind(context, intent);
        }

        /**
         * The default hooks return null, so transact writes neither a package name nor a signature
         * string; PackageSignatureProvider overrides both.
         */
        public String getPackageName(Context context) {
            return null;
        }

        public String getSignature(Context context) {
            return null;
        }
    }

    /**
     * Binds like its base but sends transaction code 2; the action is null, so the intent carries
     * only package and component.
     */
    public static final class TypedBindingProvider extends BaseIdProvider {
        public TypedBindingProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), null, H1e40f260._se_v1("").intern());
        }

        @Override
        public final int getType() {
            return 2;
        }
    }

    /**
     * Uses every base default: transaction code 1 with no package, signature or extra written
     * after the token.
     */
    public static final class NullIntentProvider extends BaseIdProvider {
        public NullIntentProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), null, H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Loads a class by name in isSupported and in getId calls a public method taking one Context
     * on a new instance; if isSupported never ran, providerClass is null and getId catches the
     * NullPointerException and returns null.
     */
    public static final class ReflectionIdProvider implements IdSource {
        private static String oaid;
        private Class providerClass = null;

        @Override
        @SuppressLint("PrivateApi")
        public final boolean isSupported(Context context) {
            try {
                providerClass = Class.forName(H1e40f260._se_v1("").intern());
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        @Override
        public final String getId(Context context) {
            if (TextUtils.isEmpty(oaid)) {
                try {
                    Object idProvider = providerClass.newInstance();
                    Method idMethod = providerClass.getMethod(H1e40f260._se_v1("").intern(), Context.class);
                    // Objects.toString with a null default keeps a null return as null instead of
                    // the text null.
                    oaid = Objects.toString(idMethod.invoke(idProvider, context), null);
                } catch (Throwable t) {
                    oaid = null;
                }
            }
            return oaid;
        }

        @Override
        public final boolean isAvailable(Context context) {
            return true;
        }
    }

    /**
     * A ContentUriProvider with a fixed authority and path and no argument array.
     */
    public static final class ProviderUriIdProvider extends ContentUriProvider {
        public ProviderUriIdProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Base behavior with a component set and no action, sending code 1.
     */
    public static final class SimpleSecureBindingProvider extends BaseIdProvider {
        public SimpleSecureBindingProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), null, H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Sends this app's own package name, a hex digest of its first signing certificate and a fixed
     * extra string, in that order, with code 1.
     */
    public static final class PackageSignatureProvider extends BaseIdProvider {
        private String cachedId;
        private String ownPackageName;

        public PackageSignatureProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }

        @Override
        public final String getExtra() {
            return H1e40f260._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(ownPackageName)) {
                ownPackageName = context.getPackageName();
            }
            return ownPackageName;
        }

        @Override
        @SuppressLint("PackageManagerGetSignatures")
        public final String getSignature(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    // Goes through getPackageName so the cached package name and the signature
                    // lookup use the same package.
                    ownPackageName = getPackageName(context);
                    Signature[] signs = context.getPackageManager().getPackageInfo(ownPackageName, PackageManager.GET_SIGNATURES).signatures;
                    if (null != signs && signs.length > 0) {
                        // Only the first entry is hashed; an app with several signers gets the
                        // digest of whichever the platform lists first.
                        byte[] signature = signs[0].toByteArray();
                        byte[] digestBytes = MessageDigest.getInstance(H1e40f260._se_v1("").intern()).digest(signature);
                        // hex encode the digest, two lowercase digits per byte
                        StringBuilder builder = new StringBuilder();
                        for (byte b : digestBytes) {
                            // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a
                            // leading zero: byte 0x0A becomes 0x10A, text 10a, kept as 0a; byte -1
                            // masks to 0xFF, giving 1ff, kept as ff.
                            builder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        cachedId = builder.toString();
                    }
                } catch (Throwable ignore) {
                }
            }
            return cachedId;
        }
    }

    /**
     * When the authority does not resolve, falls back to querying a fixed uri and counts the
     * source as supported only if the returned column equals a fixed value.
     */
    public static final class ProviderQueryIdProvider extends ContentUriProvider {
        public ProviderQueryIdProvider() {
            super(H1e40f260._se_v1("").intern(), "");
        }

        @Override
        public final boolean isSupported(Context context) {
            // super.isSupported returns its cached flag once checked is set; when that flag is
            // false this fallback query runs again on each call.
            if (!super.isSupported(context)) {
                Uri ids = Uri.parse(H1e40f260._se_v1("").intern());
                try {
                    Cursor cursor = context.getContentResolver().query(ids, null, null, new String[]{H1e40f260._se_v1("").intern()}, null);
                    if (null == cursor) {
                        // A null cursor or an empty value returns false without touching supported
                        // or checked.
                        return false;
                    }
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(H1e40f260._se_v1("").intern());
                    if (idx >= 0) {
                        String result = cursor.getString(idx);
                        if (TextUtils.isEmpty(result)) {
                            return false;
                        }
                        supported = H1e40f260._se_v1("").intern().equals(result);
                    } else {
                        supported = false;
                    }
                } catch (Throwable t) {
                    supported = false;
                    return false;
                }
            } else {
                supported = true;
            }
            checked = true;
            return supported;
        }

        @Override
        public final String getId(Context context) {
            // Sets the argument array before delegating so the query carries it in the
            // selection-arguments slot.
            projection = new String[]{H1e40f260._se_v1("").intern()};
            return super.getId(context);
        }
    }

    /**
     * Targets the package by action only, with no component.
     */
    public static final class SimpleBindingProvider extends BaseIdProvider {
        public SimpleBindingProvider() {
            super(H1e40f260._se_v1("").intern(), null, H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }
    }

    /**
     * Sets package, component and action and sends code 2.
     */
    public static final class VersionedSecureBindingProvider extends BaseIdProvider {
        public VersionedSecureBindingProvider() {
            super(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        }

        @Override
        public final int getType() {
            return 2;
        }
    }

    /**
     * Turns asynchronous binding into a blocking call: bind starts bindService, waits on the
     * shared latch, then wraps whatever binder onServiceConnected stored.
     */
    public static final class ServiceBinder implements ServiceConnection {
        /**
         * Read directly by BaseIdProvider.getId; null until a bind has received a binder.
         */
        public IdInterface service;
        private IBinder binder;
        private String interfaceName;
        private CountDownLatch latch;

        public ServiceBinder(String interfaceName, CountDownLatch latch) {
            this.interfaceName = interfaceName;
            this.latch = latch;
        }

        public final boolean bind(Context context, Intent intent) {
            if (null == context) {
                return false;
            } else if (service != null) {
                return true;
            } else {
                try {
                    boolean result = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                    // The await result is ignored: after a timeout binder is still null,
                    // asInterface returns null and service stays null, yet the bindService result
                    // is still returned.
                    latch.await(1L, TimeUnit.SECONDS);
                    service = IdInterface.asInterface(binder, interfaceName);
                    return result;
                } catch (Throwable t) {
                }
            }
            return false;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binder = service;
                // Storing the binder before counting down lets the thread waiting in bind see it
                // once await returns.
                latch.countDown();
            } catch (Throwable t) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing both makes the next bind call bindService again, but the shared latch stays
            // at zero and no longer waits.
            service = null;
            binder = null;
        }
    }

    /**
     * Minimal Binder proxy: writes the interface token and up to three strings, sends the
     * transaction, and reads one string reply.
     */
    public static final class IdInterface implements IInterface {
        private IBinder remote;
        private String descriptor;

        private IdInterface(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        public static IdInterface asInterface(IBinder remote, String descriptor) {
            if (null == remote) {
                return null;
            }
            // A binder in the same process may return its local object; only an IdInterface is
            // reused, anything else is wrapped as a remote proxy.
            IInterface iface = remote.queryLocalInterface(descriptor);
            if (iface instanceof IdInterface) {
                return (IdInterface) iface;
            } else {
                return new IdInterface(remote, descriptor);
            }
        }

        public final String transact(String packageName, String signature, String extra, int type) {
            String result = "";
            Parcel data = Parcel.obtain();
            Parcel out = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                // Empty arguments are skipped rather than written, so the parcel layout depends on
                // which hooks return text: a provider with only an extra sends just the token and
                // the extra.
                if (!TextUtils.isEmpty(packageName)) {
                    data.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signature)) {
                    data.writeString(signature);
                }
                if (!TextUtils.isEmpty(extra)) {
                    data.writeString(extra);
                }
                // Flags 0 makes a synchronous call that waits for the reply parcel.
                remote.transact(type, data, out, 0);
                // readException rethrows an exception the remote side recorded in the reply; the
                // catch turns it, like any failure, into an empty string.
                out.readException();
                result = out.readString();
            } catch (Throwable t) {
                result = "";
            } finally {
                // Both parcels go back to the pool on every path, including after a failed
                // transaction.
                try {
                    data.recycle();
                    out.recycle();
                } catch (Exception ignored) {
                }
            }
            return result;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }
    }

    // picks the id source that fits the device maker
    static {
        // Upper-casing before hashing makes the match independent of the case Build reports.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        int index = -1;
        // The hashCode switch narrows to one candidate and equals confirms it; a name whose hash
        // matches but whose text differs leaves index at -1.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(H1e40f260._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }
        IdSource selected;
        // Several makers share a source, for example indexes 0 and 4 both use NullIntentProvider
        // and 2, 3 and 11 the reflective one; -1 falls to default and leaves provider null.
        switch (index) {
            case 0:
            case 4:
                selected = new NullIntentProvider();
                break;
            case 1:
                selected = new SimpleSecureBindingProvider();
                break;
            case 2:
            case 3:
            case 11:
                selected = new ReflectionIdProvider();
                break;
            case 5:
                selected = new VersionedSecureBindingProvider();
                break;
            case 6:
            case 8:
                selected = new ProviderUriIdProvider();
                break;
            case 7:
                selected = new PackageSignatureProvider();
                break;
            case 9:
            case 13:
            case 14:
                selected = new SimpleBindingProvider();
                break;
            case 10:
                selected = new ProviderQueryIdProvider();
                break;
            case 12:
                selected = new TypedBindingProvider();
                break;
            default:
                selected = null;
                break;
        }
        // Assigned exactly once here, which the final field requires.
        provider = selected;
    }
}
