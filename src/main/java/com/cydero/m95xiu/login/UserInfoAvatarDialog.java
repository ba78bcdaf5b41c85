/*
 * Avatar choice dialog for UserInfoActivity: each option lets HeadPhotoDialog handle the tap
 * first, then starts PhotoPicker's camera or gallery flow on the activity.
 */
package com.cydero.m95xiu.login;

import android.content.Context;
import android.view.View;

import com.cydero.m95xiu.View.HeadPhotoDialog;
import com.cydero.m95xiu.img.PhotoPicker;

class UserInfoAvatarDialog extends HeadPhotoDialog {
    final UserInfoActivity activity;

    UserInfoAvatarDialog(UserInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onTakePhoto(View view) {
        super.onTakePhoto(view);
        // The activity, not the dialog's context, is given to the picker.
        PhotoPicker.takePhoto(activity);
    }

    @Override
    public void onSelectFromPhone(View view) {
        super.onSelectFromPhone(view);
        PhotoPicker.pickFromGallery(activity);
    }
}
