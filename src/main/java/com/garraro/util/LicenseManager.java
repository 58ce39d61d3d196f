/*
 * Creates one LicenseStorage from the given context and forwards every call to it unchanged, so
 * the fallback preferences, default license and key handling all live in LicenseStorage.
 */
package com.garraro.util;

import android.content.Context;

import com.garraro.util.models.XenLicense;

public class LicenseManager {

    private LicenseStorage licenseStorage;

    public LicenseManager(Context context) {
        licenseStorage = LicenseStorage.create(context);
    }

    public static LicenseManager create(Context context) {
        return new LicenseManager(context);
    }

    public void saveLicense(XenLicense license) {
        licenseStorage.save(license);
    }

    public XenLicense getLicense() {
        return licenseStorage.load();
    }

    /**
     * After saveModuleData has run, this returns module_data.
     */
    public String getPandoraToken() {
        return licenseStorage.getPandoraToken();
    }

    public void saveModuleData() {
        licenseStorage.saveModuleData();
    }

    public void clearLicense() {
        licenseStorage.clear();
    }

}
