/*
 * Builds the app's hash strings from its signing certificates. getAppSignatures fetches the
 * certificates through the passed context's package manager and calls hash once for each. hash
 * joins the package name and the certificate's character form with a space, digests that with
 * SHA-256 and cuts the result to a short Base64 string. Strings that come back null are left out
 * of the list.
 */
package com.dalvono.funbox.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Makes the app's hash strings: one per signing certificate, the first 11 Base64 characters of the
 * SHA-256 of "package certificate".
 */
public class AppSignatureHelper extends ContextWrapper {
    public static final String tag = "AppSignatureHelper";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures(Context context) {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // A null signatures array is treated as empty, so the returned list can be empty.
            for (Signature signature : signatures == null ? new Signature[0] : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null)
                    appCodes.add(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, the error is logged and the list is returned as it
            // stands, which here is still empty.
            Log.e(tag, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            // Nine bytes are 72 bits, which Base64 writes as exactly 12 characters with no
            // padding; the line below then keeps the first 11 of them.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (Exception e) {
            // Any failure while hashing is caught here and logged, and the method returns null,
            // which getAppSignatures skips.
            Log.e(tag, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
