/*
 * Answers one Flutter method-channel call with a map describing the running app: its label,
 * package name, version name, version code, a hex digest of its signing certificate and the
 * package that initiated its install. onAttachedToEngine stores the application context and
 * registers this object as the channel's handler, and onDetachedFromEngine clears both, so calls
 * are served only between the two. onMethodCall reads PackageInfo, then asks getSigningHash (which
 * hashes certificate bytes through digest and the hex encoder toString) and getInstallerPackage.
 * Each platform query branches on Build.VERSION.SDK_INT so that newer APIs are used where the
 * device has them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Flutter plugin that reports the app's label, package name, version, signing hash and installer.
 */
public final class AppInfoPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    public static final AppInfoPlugin.Companion Companion = new AppInfoPlugin.Companion(null);
    public Context context;
    public MethodChannel channel;

    public AppInfoPlugin() {
        super();
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The lookup methods read this context, so it must be set before any call arrives.
        context = flutterPluginBinding.getApplicationContext();
        MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(),
                StringDecoder._se_v1("").intern());
        // Kept so that onDetachedFromEngine can unregister the handler from the same channel.
        this.channel = channel;
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            // Only one method name is served; any other name is answered with notImplemented.
            if (StringDecoder._se_v1("").intern().equals(call.method)) {
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 fetch only basic info; signing data is requested separately in
                // getSigningHash with its own flag.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                String signingHash = getSigningHash(packageManager);
                String installer = getInstallerPackage();
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecoder._se_v1("").intern(),
                        packageInfo.applicationInfo.loadLabel(packageManager).toString());
                map.put("", context.getPackageName());
                map.put("", packageInfo.versionName);
                // The long version code is turned into a string so that every map value stays a
                // String.
                map.put("", String.valueOf(getVersionCode(packageInfo)));
                // A null hash or installer is left out of the map instead of being stored as null.
                if (signingHash != null) {
                    map.put("", signingHash);
                }
                if (installer != null) {
                    map.put("", installer);
                }
                result.success(map);
            } else {
                result.notImplemented();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when getPackageInfo fails, or when getInstallerPackage rethrows its checked
            // lookup exception through sneakyThrow; the exception message goes back to Dart as the
            // error message.
            result.error(StringDecoder._se_v1("").intern(), e.getMessage(), null);
        }
    }

    /**
     * Hex digest of the first signing certificate, or null when it cannot be read.
     */
    public final String getSigningHash(PackageManager packageManager) {
        String hash = null;
        try {
            // API 28 and later expose SigningInfo; older releases only offer the signatures array.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                // With several signers the APK content signers are used; with one signer the
                // signing certificate history is used.
                if (signingInfo.hasMultipleSigners()) {
                    Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                    hash = digest(ArraySupport.first(apkContentsSigners).toByteArray());
                } else {
                    Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                    hash = digest(ArraySupport.first(signingCertificateHistory).toByteArray());
                }
            } else {
                Signature[] signatures = packageManager.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
                // Guards against a null array, an empty array and a null first element before
                // hashing.
                if (signatures != null && signatures.length != 0) {
                    if (ArraySupport.first(signatures) != null) {
                        hash = digest(ArraySupport.first(signatures).toByteArray());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // no hash is reported in this case
        }
        // Stays null when signing info is missing or when a lookup or digest exception was
        // swallowed.
        return hash;
    }

    /**
     * On API 30 and later this is the initiating package from the install source info; earlier it
     * is the installer package name. Checked exceptions escape undeclared through sneakyThrow.
     */
    public final String getInstallerPackage() {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            return Build.VERSION.SDK_INT >= 30
                    ? packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName()
                    : packageManager.getInstallerPackageName(packageName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Upper-case hex representation of the given bytes. */
    public final String toString(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = new char[bytes.length * 2];
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Masking undoes sign extension: byte -1 becomes 255, which gives "FF". Byte 0xAB
            // gives 171, so 171 >>> 4 = 10 maps to 'A' and 171 & 0xf = 11 maps to 'B'.
            int value = bytes[i] & 0xff;
            int index = i * 2;
            chars[index] = hexDigits[value >>> 4];
            chars[index + 1] = hexDigits[value & 0xf];
        }
        return new String(chars);
    }

    public final String digest(byte[] input) throws NoSuchAlgorithmException {
        // NoSuchAlgorithmException propagates to getSigningHash, which swallows it and reports no
        // hash.
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
        messageDigest.update(input);
        return toString(messageDigest.digest());
    }

    public final long getVersionCode(PackageInfo info) {
        // Below API 28 the int versionCode is widened to long.
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * The ConstructorMarker overload only delegates to the no-argument constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
