/*
 * Handles the camera button of the head-picture dialog. It closes the dialog and opens
 * ShearPicturesActivity from the owning fragment's context, with extra "type" set to "Camera".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CameraChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final MyCenterFragment owner;

    CameraChoiceListener(MyCenterFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent camera = new Intent(owner.context,ShearPicturesActivity.class);
        camera.putExtra("type", "Camera");
        owner.startActivity(camera);
    }
}
