/*
 * Checks, under Robolectric on the JVM, that the app's compiled resources match what its res
 * folder and manifest declare. Every test reads through the application Context and its Resources:
 * reflection over the generated R class checks that each id maps back to its name, the manifest
 * entries point at the expected ids, literal values compare exactly, files open by id, and both
 * themes resolve to the shared colour resources. The tests share no state beyond these two fields.
 */
package com.taltetor.ministock_mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application, manifest and resources without a device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdResolvesToItsTypeAndName() throws Exception {
        int count = 0;
        // Each nested class of R is one resource type, such as string or color, and each of its
        // static int fields is one id.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Style field names use underscores where resource names use dots, so the field
                // Theme_App_SplashScreen must resolve to style/Theme.App.SplashScreen.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.taltetor.ministock_mobil:" + type.getSimpleName() + "/" + name,
                        res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total number of generated ids, so adding or removing any resource requires
        // updating this count.
        assertEquals(52, count);
    }

    @Test
    public void appStartsFromItsManifest() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals("com.taltetor.ministock_mobil", context.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void valuesHoldWhatResSets() {
        assertEquals("ministock_mobil", res.getString(R.string.app_name));
        assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
        assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
        assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
        assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
        for (int id : new int[] {R.string.gcm_defaultSenderId, R.string.google_api_key, R.string.google_app_id,
                R.string.google_crash_reporting_api_key, R.string.google_storage_bucket, R.string.project_id}) {
            assertEquals("", res.getString(id));
        }
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
        for (int id : new int[] {R.color.colorPrimary, R.color.notification_icon_color}) {
            // getColor returns packed ARGB, so both ids must hold exactly this opaque value.
            assertEquals(0xff023c69, res.getColor(id, null));
        }
        for (int id : new int[] {R.color.colorPrimaryDark, R.color.iconBackground, R.color.splashscreen_background}) {
            assertEquals(0xffffffff, res.getColor(id, null));
        }
    }

    @Test
    public void filesLoadById() throws Exception {
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getDeclaredFields()) {
                // The field name is the failure message, so a drawable that isn't a bitmap, such
                // as a vector, fails here by name.
                assertTrue(field.getName(), res.getDrawable(field.getInt(null), null) instanceof BitmapDrawable);
            }
        }
        for (Field field : R.raw.class.getDeclaredFields()) {
            try (InputStream in = res.openRawResource(field.getInt(null))) {
                // Every raw resource is expected to be empty, since the first read must already
                // hit end of stream; try-with-resources closes each stream.
                assertEquals(field.getName(), -1, in.read());
            }
        }
    }

    @Test
    public void themesApplyTheAppColours() {
        // The order here fixes the indexes read below: 0 is colorPrimary, 1 colorPrimaryDark, 2
        // windowBackground.
        int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark, android.R.attr.windowBackground};
        TypedArray app = context.obtainStyledAttributes(R.style.AppTheme, attrs);
        TypedArray splash = context.obtainStyledAttributes(R.style.Theme_App_SplashScreen, attrs);
        for (TypedArray theme : new TypedArray[] {app, splash}) {
            assertEquals(res.getColor(R.color.colorPrimary, null), theme.getColor(0, 0));
            assertEquals(res.getColor(R.color.colorPrimaryDark, null), theme.getColor(1, 0));
        }
        // The cast requires the splash theme's window background to be a plain colour; any other
        // drawable throws ClassCastException.
        assertEquals(res.getColor(R.color.splashscreen_background, null),
                ((ColorDrawable) splash.getDrawable(2)).getColor());
    }
}
