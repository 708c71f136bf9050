package common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HexFormat;

import common.synth.Settings;

/**
 * The licence: a key is the signature of the serial number, verified against the application's
 * public key. Unlicensed, File Save and MIDI Export are disabled.
 */
public final class License {
    private static boolean licensed = false;
    /**
     * The key that was last verified.
     */
    private static String verifiedKey = "";

    public static boolean isLicensed() {
        return licensed;
    }

    /**
     * Check the key kept in the settings, if any.
     */
    public static void check() {
        MainWindow app = MainWindow.getApplication();
        if (app != null && !Settings.licenseKey.isEmpty()) {
            verify(app, Settings.licenseKey);
        }
    }

    /**
     * Verify a key against the application's serial number and public key; the application is
     * licensed only when the key is a valid signature.
     */
    public static boolean verify(MainWindow app, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(HexFormat.of().parseHex(app.getPublicKey())));
            Signature signature = Signature.getInstance("SHA512withRSA");
            signature.initVerify(publicKey);
            signature.update(app.getSerialNumber().getBytes(StandardCharsets.UTF_8));
            licensed = signature.verify(HexFormat.of().parseHex(key));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            AppLog.logError("Licence key refused: " + e.getMessage());
            licensed = false;
        }
        if (licensed) {
            verifiedKey = key;
        }
        return licensed;
    }

    /**
     * Keep the verified key in the settings.
     */
    public static void activate() {
        if (licensed) {
            Settings.licenseKey = verifiedKey;
        }
    }
}
