package me.syviria.android.app.receivers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import me.syviria.android.app.util.LogUtil;

/**
 * Computes the app hash that the SMS Retriever API expects at the end of a verification SMS:
 * SHA-256 of "<package name> <signing certificate>", its first 9 bytes in Base64, which gives 11
 * characters. One hash per signing certificate; each is written to logcat.
 */
public class AppSignatureHelper {

    public static final String TAG = AppSignatureHelper.class.getSimpleName();
    private static final String HASH_TYPE = "SHA-256";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    private final Context context;

    public AppSignatureHelper(Context context) {
        this.context = context;
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(context).add(2, TAG, "getAppSignatures", e);
        }
        return appCodes;
    }

    private String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP)
                    .substring(0, NUM_BASE64_CHAR);
            Log.d(TAG, "pkg: " + packageName + " -- hash: " + base64Hash);
            return base64Hash;
        } catch (Exception e) {
            LogUtil.getInstance(context).add(2, TAG, "hash", e);
            return null;
        }
    }
}
