/*
 * Robolectric checks on the built app: launching MainActivity ends on AppTheme while the manifest
 * keeps the splash theme. The installed package must match BuildConfig. Every generated R id must
 * resolve back to its own type and name. Raw resources and node_modules_ drawables must hold real
 * content. The app, package manager and resources are taken from the Robolectric application and
 * shared by all tests.
 */
package lpg.red.lpjupyter.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final PackageManager pm = app.getPackageManager();
  private final Resources res = app.getResources();

  @Test
  public void launchesFromSplashThemeOntoAppTheme() throws Exception {
    // setup() drives the activity through create, start and resume, so the theme read below is the
    // one set in onCreate.
    var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(R.color.activityBackground, activity.getTheme()
        .obtainStyledAttributes(new int[] {android.R.attr.windowBackground}).getResourceId(0, 0));
    // The manifest still declares the splash theme; only the runtime theme changes.
    assertEquals(R.style.Theme_App_SplashScreen,
        pm.getActivityInfo(activity.getComponentName(), 0).theme);
    assertEquals(app.getString(R.string.app_name), pm.getApplicationLabel(app.getApplicationInfo()));
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
  }

  @Test
  public void installedPackageIsBuildConfigs() throws Exception {
    var info = pm.getPackageInfo(BuildConfig.APPLICATION_ID, 0);
    assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    // Debug builds must carry FLAG_DEBUGGABLE and release builds must not, so the two are compared
    // as booleans.
    assertEquals(BuildConfig.DEBUG,
        (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }

  @Test
  public void everyIdOfRIsPackedUnderItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
        // R turns the dots in style names into underscores, so the expected entry name turns them
        // back, e.g. Theme_App_SplashScreen expects Theme.App.SplashScreen.
        assertEquals(type == R.style.class ? name.replace('_', '.') : name,
            res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void npmFontsAndImagesAreReal() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        // Only the leading four bytes of each raw resource are compared, with the field name as
        // the failure message.
        assertArrayEquals(field.getName(), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
      }
    }
    for (Field field : R.drawable.class.getFields()) {
      if (field.getName().startsWith("node_modules_")) {
        assertTrue(field.getName(),
            BitmapFactory.decodeResource(res, field.getInt(null)).getWidth() > 0);
      }
    }
  }
}
