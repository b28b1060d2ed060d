/*
 * Shows the legal screen by inflating a fixed layout; the view does no other work beyond building
 * a Global helper and opening the app's private preferences. Like the other fragments, it requires
 * its host activity to implement OnNavigationListnetr and throws when attached to any other
 * context.
 */
package com.pritetix.tmgeotracker.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetix.tmgeotracker.OnNavigationListnetr;
import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.utils.AppConstant;
import com.pritetix.tmgeotracker.utils.Global;

public class LegalFragment extends Fragment
{

    private OnNavigationListnetr mListener;
    Global global;
    SharedPreferences mprefs;
    AppBarLayout app_bar_layout;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public LegalFragment() {
        // Required empty public constructor
    }
    /**
     * Puts the two strings into the argument bundle under "param1" and "param2", which the
     * framework keeps when it recreates the fragment.
     */
    public static LegalFragment newInstance(String param1, String param2)
    {
        LegalFragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_legal, container, false);
        global = new Global(getActivity());
        mprefs=getActivity().getSharedPreferences(AppConstant.PREFS_NAME, getActivity().MODE_PRIVATE);
        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener check runs at attach time, so a wrong host fails immediately with a
        // RuntimeException.
        if (context instanceof OnNavigationListnetr)
        {
            mListener = (OnNavigationListnetr) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the fragment no longer refers to the activity once detached.
        mListener = null;
    }
}
