package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final MyCenterFragment owner;

    PhotoChoiceListener(MyCenterFragment mycenterfragment)
    {
        owner = mycenterfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog first, then opens ShearPicturesActivity with "type" set to "Photo".
        dialoginterface.dismiss();
        Intent photo = new Intent(owner.context,ShearPicturesActivity.class);
        photo.putExtra("type", "Photo");
        owner.startActivity(photo);
    }
}
