/*
 * Differs from FragmentAttentionKTV only in the type code it returns.
 */
package com.norrilia.nightclubpire.fragment;

/**
 * 我关注的水疗桑拿
 */
public class FragmentAttentionSPA extends FragmentAttentionKTV {

    @Override
    protected String type() {
        return "4";
    }
}
