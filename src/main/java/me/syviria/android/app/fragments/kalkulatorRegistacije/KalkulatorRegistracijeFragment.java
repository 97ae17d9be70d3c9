/*
 * Builds a fragment screen that inflates its layout, binds views with ButterKnife and then resets
 * the ad image list kept in LocalCache to a new empty list. If binding throws, the exception is
 * logged and the inflated view is returned at once. In that case the cache reset, setLayout and
 * the options menu request are all skipped.
 */
package me.syviria.android.app.fragments.kalkulatorRegistacije;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import java.util.LinkedList;

import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.util.LogUtil;

public class KalkulatorRegistracijeFragment extends Fragment {

    public static final String TAG = KalkulatorRegistracijeFragment.class.getSimpleName();
    private LayoutInflater layoutInflater;


    public static KalkulatorRegistracijeFragment newInstance() {
        KalkulatorRegistracijeFragment fragment = new KalkulatorRegistracijeFragment();
        // An empty Bundle is attached so that getArguments() on an instance made here returns a
        // Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista_slika, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The binding failure path returns early, so every step after this block runs only when
        // binding succeeded.
        try {
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            System.out.println("ListaSlikaFragment onCreateView");
            LogUtil.getInstance(getActivity()).printException(e);
            return view;
        }

        // Each time the view is created, the ad images held in the shared LocalCache singleton are
        // replaced by a fresh empty LinkedList, dropping whatever was stored before.
        LocalCache.getInstance().setAdImages(new LinkedList<>());

        setLayout();

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setLayout(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any exception from the superclass handler is logged and swallowed, so a permission
        // result cannot end the fragment with an uncaught exception.
        try{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }catch (Exception e){
            LogUtil.printExceptions(e);
        }

    }
}
