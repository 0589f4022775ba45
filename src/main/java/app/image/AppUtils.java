package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared helpers: logging, screen security, assets, the signature and certificate checks,
 * files, the password rules, phone numbers, time labels, bitmaps and the soft keyboard.
 */
public class AppUtils {
    /** Password rule codes, as ChangePasswordActivity reads them. */
    private static final int LENGTH_RULE = 1;
    private static final int UPPERCASE_RULE = 2;
    private static final int LOWERCASE_RULE = 3;
    private static final int DIGIT_RULE = 4;
    private static final int SPECIAL_CHAR_RULE = 5;
    private static final int MIN_PASSWORD_LENGTH = 8;

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logWarningWithError(String tag, String message, Throwable error) {
        Log.w(tag, String.valueOf(message), error);
    }

    /** Keeps the window out of screenshots and the recent-apps preview. */
    public static void setSecureFlag(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static String deviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The text of an asset, or null when it cannot be read. */
    public static String loadAssetDecrypted(Context context, String name) {
        return readFile(context, name);
    }

    /** The text of an asset, or null when it cannot be read. */
    public static String readFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logWarningWithError("AppUtils", "readFile " + name, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * True when the SHA-256 (Base64) of the installed package's signing certificate equals the text
     * of the named asset; false when either is missing or they differ.
     */
    @SuppressWarnings("deprecation")
    public static boolean verifyAppSignature(Context context, String assetName) {
        String expected = readFile(context, assetName);
        if (expected == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                String actual = Base64.encodeToString(digest.digest(signature.toByteArray()), Base64.NO_WRAP);
                if (actual.equals(expected.trim())) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            logWarningWithError("AppUtils", "verifyAppSignature", e);
        }
        return false;
    }

    /**
     * The pin of the certificate in a raw resource: the Base64 (with its line break, as
     * PinnedTrustManager compares it) of the SHA-256 of its public key.
     */
    public static String certificatePublicKeyHash(int rawRes, Context context) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            byte[] spki = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return new String(Base64.encode(spki, Base64.DEFAULT));
        } catch (IOException | CertificateException | NoSuchAlgorithmException e) {
            logWarningWithError("AppUtils", "certificatePublicKeyHash", e);
            return null;
        }
    }

    /** Creates each directory under the app's files directory; true when all of them exist. */
    public static boolean createDirectories(Context context, String[] directories) {
        boolean created = true;
        for (String directory : directories) {
            File dir = new File(context.getFilesDir(), directory);
            created &= dir.isDirectory() || dir.mkdirs();
        }
        return created;
    }

    public static String formatFileTimestamp(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date(timeMillis));
    }

    /** Has logcat write the app's log to the file in the given directory. */
    public static void writeLogcatToFile(Context context, String directory, String fileName) {
        File file = new File(new File(context.getFilesDir(), directory), fileName + ".txt");
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-f", file.getAbsolutePath()});
        } catch (IOException e) {
            logWarningWithError("AppUtils", "writeLogcatToFile", e);
        }
    }

    /**
     * The codes of the password rules that the password breaks: 1 fewer than 8 characters, 2 no
     * uppercase letter, 3 no lowercase letter, 4 no digit, 5 no special character. Empty when it
     * keeps them all.
     */
    public static ArrayList<Integer> validatePasswordRules(String password) {
        ArrayList<Integer> broken = new ArrayList<>();
        String text = password == null ? "" : password;
        if (text.length() < MIN_PASSWORD_LENGTH) {
            broken.add(LENGTH_RULE);
        }
        if (!text.matches(".*\\p{Lu}.*")) {
            broken.add(UPPERCASE_RULE);
        }
        if (!text.matches(".*\\p{Ll}.*")) {
            broken.add(LOWERCASE_RULE);
        }
        if (!text.matches(".*\\d.*")) {
            broken.add(DIGIT_RULE);
        }
        if (!text.matches(".*[^\\p{L}\\d\\s].*")) {
            broken.add(SPECIAL_CHAR_RULE);
        }
        return broken;
    }

    /** The number without white space and visual separators ( - ( ) . / ); letters stay. */
    /**
     * The last extension of a router range that manual profiles may take: the range start plus the
     * local range, within the router's end; the rest is left to auto-discovery.
     */
    public static int getExtensionRangeEnd(int start, int end, int localRange, String routerName) {
        return Math.min(end, start + localRange - 1);
    }

    /** the stored old Wi-Fi SSID takes the current one; true when the network changed */
    public static boolean syncStoredValue() {
        String current = AppPrefs.getWifiCurrentSsid();
        String old = AppPrefs.getWifiOldSsid();
        AppPrefs.setWifiOldSsid(current);
        return old != null && current != null && !old.equals(current);
    }

    /** the file's bytes as Base64, or null when it cannot be read */
    public static String encodeFileToBase64(File file) {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** the image scaled into 512x512 as a JPEG in Base64, or null when it is not an image */
    public static String encodeImageBase64(InputStream in) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
        if (bitmap == null) return null;
        float scale = Math.min(1f, 512f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** writes a received file (Base64) into the app's downloads folder; its URI, or null */
    public static Uri saveFileToDownloads(Context context, String filename, String base64) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || base64 == null) return null;
        File file = new File(dir, new File(filename).getName());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return Uri.fromFile(file);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String normalizePhoneNumber(String number) {
        return number == null ? null : number.replaceAll("[\\s\\-().\\/]", "");
    }

    /** The dialable characters of the number (digits, +, *, #, pause and wait). */
    public static String stripPhoneFormatting(String number) {
        return PhoneNumberUtils.stripSeparators(number);
    }

    /** The digits of the text alone. */
    public static String digitsOnly(String text) {
        return text == null ? null : text.replaceAll("\\D", "");
    }

    /** Each word with its first letter upper case and the rest lower case; null stays null. */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder titled = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            titled.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return titled.toString();
    }

    /**
     * A dial string of digits (with + * #) formatted for display in the device's country; any
     * other text comes back as it is.
     */
    public static String encryptIfNumeric(String text, Context context) {
        if (text == null || !text.matches("[0-9+*#]+")) {
            return text;
        }
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        String formatted = PhoneNumberUtils.formatNumber(text, country.isEmpty() ? "US" : country);
        return formatted != null ? formatted : text;
    }

    /** Opens the app's page of the system settings, where its permissions are granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** The drawable drawn on a bitmap of its own size (1 x 1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** A duration in seconds as minutes and seconds, e.g. 75 as "01:15". */
    public static String formatMinutesSecondsLabel(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in seconds as hours, minutes and seconds, e.g. 3725 as "01:02:05". */
    public static String formatHoursMinutesSeconds(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** A time in seconds since the epoch as the day it fell on, e.g. "Monday, January 05, 2026". */
    public static String formatLongDate(long seconds) {
        return new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** A time in seconds since the epoch as the device locale's short time of day. */
    public static String formatTimeLocale(long seconds) {
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** A time in seconds since the epoch on a 12-hour clock, e.g. "03:07 PM". */
    public static String formatTime12Hour(long seconds) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** "Today", "Yesterday" or the date, for a time in seconds since the epoch. */
    public static String relativeDayLabel(long seconds) {
        long millis = seconds * 1000;
        if (DateUtils.isToday(millis)) {
            return "Today";
        }
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** Hides the soft keyboard of an activity: from its focused view, else from its window. */
    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /** Loads the image at the URI (a contact photo) into the view, off the main thread. */
    public static void loadImageInto(Uri uri, ImageView view) {
        Picasso.get().load(uri).into(view);
    }

    /** Seconds since the epoch. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
