package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boom menu library: told which boom button was clicked.
 */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
