/*
 * Differs from FragmentAttentionKTV only in the type code it returns.
 */
package com.norrilia.nightclubpire.fragment;

/**
 * 我关注的夜店
 */
public class FragmentAttentionNightCulb extends FragmentAttentionKTV {

    @Override
    protected String type() {
        return "3";
    }
}
