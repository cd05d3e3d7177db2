package com.norrilia.nightclubpire.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.card.CardFragment;

/**
 * 公主少爷：卡片页
 * support-v4 r7 has no child fragment manager, so the card deck goes into this view's container
 * through the activity's fragment manager (the transaction runs once this view is attached).
 */
public class MastertheprincessFragment extends BaseFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_mastertheprincess_main, null);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.container) == null) {
            fragmentManager.beginTransaction().add(R.id.container, new CardFragment()).commit();
        }
        return view;
    }

    /**
     * The card deck loads its own data.
     */
    @Override
    protected void lazyLoad() {

    }
}
