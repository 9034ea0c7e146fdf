/*
 * Checks on a plain Robolectric activity, without Device, that the package's launcher intent names
 * SplashActivity and that starting it shows a dialog whose content_tv holds
 * common_disclaimer_content.
 */
package com.tortano.ui.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tortano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Test
    public void launcherOpensSplashWithDisclaimer() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so the dialog is
        // already shown when it is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_tv);
        assertEquals(splash.getString(R.string.common_disclaimer_content), content.getText().toString());
    }
}
