/*
 * Stand-in for com.esafirm.imagepicker.features.ImagePickerMode (esafirm's Android Image Picker),
 * which no registry here serves: whether one image or several may be picked.
 */
package com.esafirm.imagepicker.features;

public enum ImagePickerMode {
    SINGLE, MULTIPLE
}
