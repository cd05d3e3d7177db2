/*
 * Differs from FragmentAttentionMaster only in its type code, and adds a factory.
 */
package com.norrilia.nightclubpire.fragment;

/**
 * 我关注的公主
 */
public class FragmentAttentionPrincess extends FragmentAttentionMaster {

    /**
     * Takes no arguments and sets none on the fragment.
     */
    public static FragmentAttentionPrincess newInstance() {
        return new FragmentAttentionPrincess();
    }

    @Override
    protected String type() {
        return "1";
    }
}
