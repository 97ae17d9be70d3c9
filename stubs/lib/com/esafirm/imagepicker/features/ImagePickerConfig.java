/*
 * Stand-in for com.esafirm.imagepicker.features.ImagePickerConfig (esafirm's Android Image Picker),
 * which no registry here serves. The stand-in picker hands the choice to the platform's own picker,
 * so only the mode and the limit are kept. Titles, arrow colour, the camera tile, video and the
 * excluded files belong to the library's own grid; they are accepted and have no effect.
 */
package com.esafirm.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

public class ImagePickerConfig implements Parcelable {

    private ImagePickerMode mode = ImagePickerMode.MULTIPLE;
    /**
     * Zero or less: no limit.
     */
    private int limit;

    public ImagePickerConfig() {
    }

    public ImagePickerMode getMode() {
        return mode;
    }

    public void setMode(ImagePickerMode mode) {
        this.mode = mode;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFolderTitle(String folderTitle) {
    }

    public void setImageTitle(String imageTitle) {
    }

    public void setArrowColor(int arrowColor) {
    }

    public void setIncludeVideo(boolean includeVideo) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setExcludedImages(List<File> excludedImages) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode.name());
        dest.writeInt(limit);
    }

    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel source) {
            ImagePickerConfig config = new ImagePickerConfig();
            config.mode = ImagePickerMode.valueOf(source.readString());
            config.limit = source.readInt();
            return config;
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
