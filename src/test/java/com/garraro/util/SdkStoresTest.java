/*
 * Checks the SDK's shared stores. XenUtil setters and getters must work on copies, and
 * LicenseManager must persist licence flags so that a second instance on the same application
 * reads them. LoadingManager must show either its own dialog or the XCustomLoading taken from the
 * global config. The stores are static and outlive a single call, so each test sets the values it
 * reads.
 */
package com.garraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.garraro.util.dialog.XCustomLoading;
import com.garraro.util.models.XGlobalConfig;
import com.garraro.util.models.XLivenessConfig;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class SdkStoresTest {
    @Test
    public void configsAreCopiedInAndOut() {
        XNetworkConfig network = new XNetworkConfig();
        network.setApiKey("key-1");
        XenUtil.setNetworkConfig(network);
        // Changing the object after setNetworkConfig must not affect the stored value, and
        // changing what getNetworkConfig returns must not either.
        network.setApiKey("key-2");
        assertEquals("key-1", XenUtil.getNetworkConfig().getApiKey());
        XenUtil.getNetworkConfig().setApiKey("key-3");
        assertEquals("key-1", XenUtil.getNetworkConfig().getApiKey());

        XLivenessConfig liveness = new XLivenessConfig();
        liveness.setOnBoardingID("OB-1");
        liveness.setFaceImageRef("IMG-1");
        XenUtil.setLivenessConfig(liveness);
        assertEquals("OB-1", XenUtil.getLivenessConfig().getOnBoardingID());
        assertEquals("IMG-1", XenUtil.getLivenessConfig().getFaceImageRef());

        XScannerConfig scanner = new XScannerConfig();
        scanner.setReferenceID("REF-1");
        XenUtil.setScannerConfig(scanner);
        assertEquals("REF-1", XenUtil.getScannerConfig().getReferenceID());
        // Each getGlobalConfig call returns a different object.
        assertNotSame(XenUtil.getGlobalConfig(), XenUtil.getGlobalConfig());
        // Round-trips the IDV and gateway configs through copy; the test only needs these calls to
        // finish without throwing.
        XenUtil.setIDVConfig(XenUtil.getIDVConfig().copy());
        XenUtil.setGatewayConfig(XenUtil.getGatewayConfig().copy());
    }

    @Test
    public void licenceIsSavedLoadedAndCleared() {
        LicenseManager licence = LicenseManager.create(RuntimeEnvironment.getApplication());
        // A new store must report kbaStatus false before anything is saved.
        assertFalse(licence.getLicense().isKbaStatus());
        XenLicense flags = new XenLicense();
        flags.setKbaStatus(true);
        flags.setMaxMultiframe(5);
        licence.saveLicense(flags);
        // A second LicenseManager over the same application reads what the first saved, so the
        // flags are stored outside the instance.
        XenLicense loaded = LicenseManager.create(RuntimeEnvironment.getApplication()).getLicense();
        assertTrue(loaded.isKbaStatus());
        assertEquals(5, loaded.getMaxMultiframe());
        assertEquals("", licence.getPandoraToken());
        licence.saveModuleData();
        licence.clearLicense();
        assertFalse(licence.getLicense().isKbaStatus());
        // clearLicense resets the flags, yet after saveModuleData the token reads back as
        // module_data, where it was empty before.
        assertEquals("module_data", licence.getPandoraToken());
    }

    @Test
    public void loadingOverlayIsTheDefaultDialogOrTheCallersOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A global config with no custom loading dialog makes LoadingManager use its own Dialog.
        XenUtil.setGlobalConfig(new XGlobalConfig());
        LoadingManager.show(activity);
        ReactHost.idle();
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingManager.show(activity);
        ReactHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing twice leaves one dialog up: the first is no longer showing once the second
        // appears.
        assertTrue(LoadingManager.isShowing() && dialog.isShowing() && !first.isShowing());
        LoadingManager.dismiss();
        assertFalse(LoadingManager.isShowing() || dialog.isShowing());

        StringBuilder seen = new StringBuilder();
        XGlobalConfig global = new XGlobalConfig();
        global.setLoadingDialog(new XCustomLoading() {
            @Override
            public void showLoading(Activity parent) {
                seen.append("shown ");
            }

            @Override
            public void dismissLoading() {
                seen.append("dismissed");
            }
        });
        XenUtil.setGlobalConfig(global);
        // With a custom XCustomLoading set, show and dismiss go to it. No new Dialog is made,
        // since the latest dialog stays the earlier one.
        LoadingManager.show(activity);
        LoadingManager.dismiss();
        assertEquals("shown dismissed", seen.toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
