/*
 * Hosts the FAQ list screen by giving BaseActivity the activity_faq_list layout; onCreate adds
 * nothing beyond the base call.
 */
package com.draretra.lotto649germany.presentation.faq.list;

import android.os.Bundle;

import com.draretra.lotto649germany.R;

import base.BaseActivity;

/**
 * Affichage de la liste des questions fréquentes
 */
public class FaqListActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_faq_list;
    }
}
