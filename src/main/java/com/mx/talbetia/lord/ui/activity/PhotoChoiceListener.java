/*
 * Handles the photo button of the head-picture dialog. It closes the dialog and opens
 * ShearPicturesActivity with "type" set to "Photo", the counterpart of the camera listener's
 * "Camera".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoChoiceListener
    implements DialogInterface.OnClickListener
{
    final MyCenterFragment owner;

    PhotoChoiceListener(MyCenterFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent photo = new Intent(owner.context,ShearPicturesActivity.class);
        photo.putExtra("type", "Photo");
        owner.startActivity(photo);
    }
}
