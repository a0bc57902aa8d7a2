/*
 * Shows the privacy notice as a Fragment. onCreateView joins the privacy string resources into one
 * scrollable text, then sets up the dialog button and two image buttons according to the "intro"
 * argument. The button gets an Intro4ClickListener that holds this fragment. confirm() forwards to
 * perform() on the host activity, which onAttach captured as a Task.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * classe per la gestione della videata dell'informativa sulla privacy
 */
public class Intro4 extends Fragment{

    private Task listener; //interfaccia per passare il clic da qui al main activity
    /**
     * Defaults to 1 and is replaced by the "intro" argument. The value 1 relabels the button as
     * cancel, and 2 hides both the button and the button1 image.
     */
    private int introMode=1;

    /**
     * The host activity must implement Task. The cast fails here at attach time with
     * a readable message, instead of failing later when the button is used.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            listener = (Task) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Task");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detaching. If the field is absent or cannot be written, the detach ends in a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    final void confirm() {
        // listener is set only in onAttach, so this must run while the fragment is attached;
        // before that it is null.
        listener.perform();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // Without a parent container nothing is inflated and the fragment has no view.
        if (container == null) {
            return null;
        }

        view = inflater.inflate(R.layout.alert_intro4, container, false);
        if(getArguments()!=null) {
            // getInt returns 0 when the key is missing, and 0 takes the path used for neither mode
            // 1 nor mode 2 below.
            introMode=getArguments().getInt("intro");
        }

        TextView contenuto= (TextView) view.findViewById(R.id.testo);
        // ScrollingMovementMethod lets the long text scroll inside the TextView itself.
        contenuto.setMovementMethod(new ScrollingMovementMethod());

        // Three newlines separate groups of paragraphs, and one or two newlines separate lines
        // within a group.
        String stringaPrivacy=getString(R.string.privacy_testo_1)+"\n\n\n"+getString(R.string.privacy_testo_2)+"\n\n"+ getString(R.string.privacy_testo_3) + "\n\n\n" +
                getString(R.string.privacy_testo_4) + "\n\n" +  getString(R.string.privacy_testo_5) +
                "\n\n\n" +  getString(R.string.privacy_testo_6) + "\n\n"+ getString(R.string.privacy_testo_7) + "\n"
                +  getString(R.string.privacy_testo_8)  +"\n\n"+ getString(R.string.privacy_testo_9) + "\n\n" +  getString(R.string.privacy_testo_10) +
                "\n\n\n" + getString(R.string.privacy_testo_11) + "\n\n" + getString(R.string.privacy_testo_12)+
                "\n\n\n" +  getString(R.string.privacy_testo_14)+"\n\n" + getString(R.string.privacy_testo_15) + "\n\n" + getString(R.string.privacy_testo_16) + "\n\n"
                +  getString(R.string.privacy_testo_17) + "\n"+ getString(R.string.privacy_testo_18) +
                "\n\n\n" +  getString(R.string.privacy_testo_19)+ "\n\n\n\n" + getString(R.string.privacy_testo_20) + "\n" + getString(R.string.privacy_testo_21) + "\n" +
                getString(R.string.privacy_testo_22 )+"\n";


        contenuto.setText(stringaPrivacy);
        Button dialogButton = (Button) view.findViewById(R.id.dialogButton);

        if(introMode==1) {
            dialogButton.setText(getString(R.string.cancel));
        }

        dialogButton.setOnClickListener(new Intro4ClickListener(this));

        // Mode 2 hides both the dialog button and the button1 image. Every other mode keeps them
        // and hides the button5 image instead.
        if(introMode==2) {
            //imposto le visibilità pulsanti
            ImageView dialogButton2 = (ImageView) view.findViewById(R.id.button1);
            dialogButton2.setVisibility(View.GONE);
            dialogButton.setVisibility(View.GONE);
        }
        else {
            ImageView dialogButton2 = (ImageView) view.findViewById(R.id.button5);
            dialogButton2.setVisibility(View.GONE);
        }
        return view;
    }
}
