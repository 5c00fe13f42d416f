package com.brabetix.core.data.entity;

/**
 * The choices made in the photo-submit dialog of the chat.
 */
public class DialogSubmitPhotoModel {
    public boolean uploadImage;
    public boolean saveHideDialogToSharedPrefs;
}
