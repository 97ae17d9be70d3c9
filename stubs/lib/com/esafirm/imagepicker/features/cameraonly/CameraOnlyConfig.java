/*
 * Stand-in for com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig (esafirm's Android
 * Image Picker), which no registry here serves. Its presence in the intent, under its simple class
 * name, tells the stand-in ImagePickerActivity to take one photo with the device's camera app.
 */
package com.esafirm.imagepicker.features.cameraonly;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraOnlyConfig implements Parcelable {

    public CameraOnlyConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CameraOnlyConfig> CREATOR = new Creator<CameraOnlyConfig>() {
        @Override
        public CameraOnlyConfig createFromParcel(Parcel source) {
            return new CameraOnlyConfig();
        }

        @Override
        public CameraOnlyConfig[] newArray(int size) {
            return new CameraOnlyConfig[size];
        }
    };
}
