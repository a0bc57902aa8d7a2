/*
 * Shows the licenses screen as a Fragment. It fills a scrollable text with the license description
 * followed by the Apache license text, sets the title and gives the dialog button an
 * Intro5ClickListener that holds this fragment. The host activity, captured as a Task in onAttach,
 * is reached through confirm().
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
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * classe per la gestione della videata sulle licenze
 */
public class Intro5 extends Fragment{

    private Task listener; //interfaccia per passare il clic da qui al main activity
    /**
     * Defaults to 1 and an "intro" argument overrides it. Only the value 1 changes the button
     * label, here to cancel.
     */
    private int introMode=1;

    /**
     * The host activity must implement Task, otherwise the cast fails at attach time
     * with a readable message.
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
            // Nulls the private mChildFragmentManager by reflection after detaching, as Intro4
            // does. A missing or inaccessible field turns into a RuntimeException.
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
        // listener is null until onAttach has run.
        listener.perform();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // No container means no view is created.
        if (container == null) {
            return null;
        }

        view = inflater.inflate(R.layout.alert_intro5, container, false);
        if(getArguments()!=null) {
            introMode=getArguments().getInt("intro");
        }

        TextView contenuto= (TextView) view.findViewById(R.id.testo);
        contenuto.setMovementMethod(new ScrollingMovementMethod());

        // The description and the license text are separated by three newlines.
        String stringaLicenze=getString(R.string.descrizione_licenze)+"\n\n\n"+getString(R.string.apache)+"\n";

        contenuto.setText(stringaLicenze);
        TextView titolo= (TextView) view.findViewById(R.id.textTitolo);
        titolo.setText(getString(R.string.licenze));
        Button dialogButton = (Button) view.findViewById(R.id.dialogButton);

        if(introMode==1) {
            dialogButton.setText(getString(R.string.cancel));
        }

        dialogButton.setOnClickListener(new Intro5ClickListener(this));
        return view;
    }
}
