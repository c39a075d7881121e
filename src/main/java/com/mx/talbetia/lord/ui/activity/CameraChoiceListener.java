package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CameraChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final MyCenterFragment owner;

    CameraChoiceListener(MyCenterFragment mycenterfragment)
    {
        owner = mycenterfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog first, then opens ShearPicturesActivity with "type" set to "Camera".
        dialoginterface.dismiss();
        Intent camera = new Intent(owner.context,ShearPicturesActivity.class);
        camera.putExtra("type", "Camera");
        owner.startActivity(camera);
    }
}
